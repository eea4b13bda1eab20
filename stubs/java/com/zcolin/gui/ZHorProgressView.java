// Stand-in for com.zcolin.gui.ZHorProgressView (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A thin horizontal bar filled to progress / max; b(dp) sets the bar height, a(max) the maximum. */
public class ZHorProgressView extends View {
    private final Paint backPaint = new Paint();
    private final Paint forePaint = new Paint();
    private int max = 100;
    private int progress;
    private int barHeight;

    public ZHorProgressView(Context context) {
        this(context, null);
    }

    public ZHorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(0xFFDDDDDD);
        forePaint.setColor(0xFFD8322B);
        barHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public ZHorProgressView b(int heightDp) {
        barHeight = (int) (heightDp * getResources().getDisplayMetrics().density);
        requestLayout();
        return this;
    }

    public ZHorProgressView a(int max) {
        this.max = Math.max(max, 1);
        invalidate();
        return this;
    }

    public ZHorProgressView setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(barHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), backPaint);
        canvas.drawRect(0, 0, getWidth() * (float) progress / max, getHeight(), forePaint);
    }
}
