package com.pelvolin.lighthouse.common.base;

/**
 * Base of the screens that show a page in a web view under the title bar; the subclasses set up
 * and load the web view themselves.
 */
public class WebBaseActivity extends ToolbarActivity {
}
