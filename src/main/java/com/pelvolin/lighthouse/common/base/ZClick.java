/*
 * Runtime-visible marker that bindZClick reads by reflection. Each listed id gets a listener that
 * calls the marked method with the clicked view.
 */
package com.pelvolin.lighthouse.common.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method taking one View as the click listener of the views with these ids.
 * ToolbarActivity binds it after setContentView, ZClickFragment after createView.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ZClick {
    int[] value();
}
