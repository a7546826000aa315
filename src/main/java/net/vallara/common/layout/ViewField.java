/*
 * Kept at run time and allowed only on fields, so a holder field can be found by reflection and
 * matched by its name value.
 */
package net.vallara.common.layout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a holder field that LayoutTemplate fills with the template's view of that name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewField {
    String name();
}
