package com.bridazo.test.recommend;

import com.bridazo.test.content.PriorityList;

/**
 * A source of recommended cards, ordered by its module name in a placement's Priority list.
 */
public interface CardSource extends PriorityList.Entry {
}
