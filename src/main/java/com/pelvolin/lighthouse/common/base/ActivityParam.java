package com.pelvolin.lighthouse.common.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Screen options of a {@link ToolbarActivity}, read in its onCreate.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityParam {
    /** Wraps the content under the title bar (include_toolbar). */
    boolean isShowToolBar() default true;

    /** Transparent status bar; the title bar is padded by its height. */
    boolean isImmerse() default true;

    /** Hides the status bar and the title bar. */
    boolean isFullScreen() default false;

    /** Reports the page to ActivityTracker in onResume/onPause. */
    boolean isAnalyzeAutoStart() default true;
}
