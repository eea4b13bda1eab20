// Stand-in for com.zcolin.gui.ZViewPager (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swiping can be turned off and whose touch errors can be swallowed. */
public class ZViewPager extends ViewPager {
    private boolean canScroll = true;
    private boolean catchTouchException;

    public ZViewPager(Context context) {
        super(context);
    }

    public ZViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCatchTouchException(boolean catchTouchException) {
        this.catchTouchException = catchTouchException;
    }

    public void a(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            if (!catchTouchException) {
                throw e;
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            if (!catchTouchException) {
                throw e;
            }
            return false;
        }
    }
}
