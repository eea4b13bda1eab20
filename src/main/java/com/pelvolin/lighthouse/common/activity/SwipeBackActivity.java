/*
 * Closes the screen on an edge swipe by watching touches before any child sees them. The down
 * point decides whether the gesture began within 24dp of the left edge. The up point must then lie
 * far enough to the right and mostly sideways.
 */
package com.pelvolin.lighthouse.common.activity;

import android.view.MotionEvent;

import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;

/**
 * ToolbarActivity that closes on a swipe to the right which starts at the left edge and crosses
 * a third of the screen.
 */
public class SwipeBackActivity extends ToolbarActivity {
    private float   downX;
    private float   downY;
    private boolean fromEdge;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            fromEdge = downX < DensityUtils.dp2px(this, 24);
        } else if (ev.getAction() == MotionEvent.ACTION_UP && fromEdge) {
            float dx = ev.getX() - downX;
            // With a 1080px window, dx must exceed 360; dx 400 with dy 150 passes because 400 >
            // 300.
            if (dx > getWindow().getDecorView().getWidth() / 3f && dx > 2 * Math.abs(ev.getY() - downY)) {
                onLeftButtonClick();
                // Consuming the up event keeps it from reaching the view under the finger.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
