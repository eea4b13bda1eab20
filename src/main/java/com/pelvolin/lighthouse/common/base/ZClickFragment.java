/*
 * Binds the fragment's ZClick methods against its own root view, so only views inside that layout
 * are found, not those of the hosting activity.
 */
package com.pelvolin.lighthouse.common.base;

import android.view.View;

import com.pelvolin.frame.app.TabFragment;

/**
 * TabFragment whose {@link ZClick} methods are bound to the views of its root layout before
 * createView runs.
 */
public abstract class ZClickFragment extends TabFragment {

    @Override
    protected void onRootViewCreated(View root) {
        ToolbarActivity.bindZClick(this, root);
    }
}
