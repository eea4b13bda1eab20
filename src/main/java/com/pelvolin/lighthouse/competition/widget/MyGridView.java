/*
 * A GridView that measures itself tall enough for all of its rows instead of scrolling, so it can
 * be placed inside another scrolling container.
 */
package com.pelvolin.lighthouse.competition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    /**
     * MeasureSpec packs the mode into the top two bits, so the size must fit in the remaining 30
     * bits. Integer.MAX_VALUE >> 2 is the largest such size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以AT_MOST模式给出极大的高度，使GridView展开显示全部条目
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
