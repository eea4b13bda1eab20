/*
 * Placeholder screen that shows a fixed layout with a title from resources. It takes no extras,
 * and back is the title bar's default finish.
 */
package com.pelvolin.lighthouse.common.activity;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;

/**
 * Placeholder screen of the apps that are not open yet.
 */
public class ComingSoonActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon);
        setToolbarTitle(getString(R.string.ui_coming_soon_title));
    }
}
