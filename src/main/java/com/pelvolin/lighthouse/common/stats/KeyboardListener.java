/*
 * Resizes a screen's content view to the visible window area on every layout pass. The content
 * shrinks above an open soft keyboard and grows back when the keyboard closes. Create the listener
 * after setContentView, then call register once.
 */
package com.pelvolin.lighthouse.common.stats;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏界面中软键盘弹出时，把内容区缩到键盘以上，避免输入框被遮挡
 */
public class KeyboardListener {

    private final View content;
    private int lastHeight;

    public KeyboardListener(Activity activity) {
        FrameLayout root = (FrameLayout) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the view set by setContentView, so that view
        // must already be set.
        content = root.getChildAt(0);
    }

    public void register() {
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                // The bottom of the visible frame serves as the height: on a 1920px screen with an
                // 800px keyboard it is 1120.
                int height = visible.bottom;
                // requestLayout triggers this listener again, and comparing with lastHeight stops
                // that from looping. A height of 0 means no frame yet and is ignored.
                if (height != lastHeight && height > 0) {
                    ViewGroup.LayoutParams params = content.getLayoutParams();
                    params.height = height;
                    content.requestLayout();
                    lastHeight = height;
                }
            }
        });
    }
}
