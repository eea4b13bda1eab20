// Stand-in for com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout (com.zcolin.gui library).
package com.zcolin.gui.zrecyclerview.swiperefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that takes a b.a listener and, with setIsProceeConflict(true), leaves
 * sideways drags to its children (banners, pagers).
 */
public class ZSwipeRefreshLayout extends SwipeRefreshLayout {
    private boolean isProceeConflict;
    private boolean isHorizontalDrag;
    private float   startX, startY;
    private final int touchSlop;

    public ZSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ZSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(final b.a listener) {
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.h_();
            }
        });
    }

    public void setIsProceeConflict(boolean isProceeConflict) {
        this.isProceeConflict = isProceeConflict;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isProceeConflict) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    startY = ev.getY();
                    isHorizontalDrag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isHorizontalDrag) {
                        return false;
                    }
                    float dx = Math.abs(ev.getX() - startX);
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                        isHorizontalDrag = true;
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
