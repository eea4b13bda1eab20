/*
 * Draws a ring chart: a full background circle in one colour and, on top, an arc in a second
 * colour that starts at twelve o'clock and runs clockwise. setProgress takes a percentage, turns
 * it into degrees for onDraw, and redraws. setProgressWithAnimation drives the same setter through
 * an ObjectAnimator on the "progress" property name. getProgress returns the stored degrees.
 */
package com.pelvolin.lighthouse.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.pelvolin.frame.util.DensityUtils;

public class CircleChart extends View {
    private float progress;
    private String text;
    private Paint paint = new Paint();
    private RectF rect = new RectF();
    private int backColor = Color.parseColor("#294953");
    private int foreColor = Color.parseColor("#bf3639");
    private int progressColor = foreColor;
    private float strokeWidth = DensityUtils.dp2px(getContext(), 9f);
    private int textSize = 16;

    public CircleChart(Context context) {
        this(context, null);
    }

    public CircleChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    /**
     * Converts percent to degrees: 25 gives 360 * 25 / 100 = 90, a quarter ring. Values above 100
     * ask for more than a full turn.
     */
    public void setProgress(final float progress) {
        this.progress = 360 * progress / 100;
        text = String.valueOf(progress);
        invalidate();
    }

    /**
     * The animator calls setProgress(float) on each frame with values from 0 up to the given
     * percentage over 700 ms, so the first assignment is replaced once the first frame runs.
     */
    public void setProgressWithAnimation(float progress){
        this.progress = progress;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0f, progress);
        animator.setDuration(700);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Returns degrees, not the percentage that was passed to setProgress.
     */
    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width serves as both the x and the y centre, so the ring is laid out for a
        // square view. The radius pulls in by half the stroke so the stroke's outer edge meets the
        // view edge: a width of 200 px with a 27 px stroke gives a radius of 86.5.
        float centre = getWidth() / 2;
        float radius = centre - strokeWidth / 2;
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND); //圆角效果
        canvas.drawCircle(centre, centre, radius, paint);
        paint.setColor(foreColor);
        rect.set(centre - radius, centre - radius, centre + radius, centre + radius);
        // -90 degrees is the top of the circle, and the sweep is the degree value set by
        // setProgress.
        canvas.drawArc(rect, -90, progress, false, paint);
    }
}
