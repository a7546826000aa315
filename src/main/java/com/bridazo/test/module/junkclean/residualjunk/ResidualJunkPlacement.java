/*
 * A PriorityList entry for the uninstall alert that creates the content for its slot.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import com.bridazo.test.content.PriorityList;

/**
 * A source of content for the uninstall alert, ordered by its module name in the UninstallAlert
 * Priority list.
 */
public interface ResidualJunkPlacement extends PriorityList.Entry {
    ResidualJunkContent createContent();
}
