/*
 * Draws an exam score gauge: a grey 270-degree track, a coloured arc over it whose length follows
 * the score, the score number with a unit glyph in the middle, and a pass/fail label below.
 * setProgress stores the score, derives the sweep angle and the display text, then invalidates.
 * onDraw compares the score against passScore to choose both the arc colour and the label. Nothing
 * is drawn until setProgress has set the text.
 */
package com.pelvolin.lighthouse.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.pelvolin.frame.util.DensityUtils;

public class ExamCircleChart extends View {
    private double progress;
    private double sweepAngle;
    /**
     * Scores at or above this value count as passing. setPassScore changes it, but the chart only
     * shows the change on its next redraw.
     */
    private double passScore = 60;//默认60分为通过分数线
    private String text;
    private Paint paint = new Paint();
    private RectF rect = new RectF();
    private int backColor = Color.parseColor("#8d8d8d");
    private int passColor = Color.parseColor("#00760E");
    private int failColor = Color.parseColor("#f94551");
    private int textColor = Color.BLACK;
    private float strokeWidth = DensityUtils.dp2px(getContext(), 3f);
    private int scoreTextSize = 16;
    private int unitTextSize = 10;
    private int statusTextSize = 10;

    public ExamCircleChart(Context context) {
        this(context, null);
    }

    public ExamCircleChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamCircleChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public void setPassScore(double passScore) {
        this.passScore = passScore;
    }

    public void setProgress(final double progress) {
        this.progress = progress;
        // Maps the score onto the 270-degree track: 80 gives 270 * 80 / 100 = 216 degrees. The
        // text casts to int, so 79.9 shows as 79.
        this.sweepAngle = 270 * progress / 100;
        text = String.valueOf((int) this.progress);
        invalidate();
    }

    /**
     * Stores the argument as the sweep angle and starts a 700 ms accelerate-decelerate animator on
     * the property named "progress", running from 0 to that value.
     */
    public void setProgressWithAnimation(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0f, sweepAngle);
        animator.setDuration(700);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Returns the sweep angle in degrees, not the score.
     */
    public double getProgress() {
        return sweepAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only setProgress assigns text, so the view stays empty until the first score arrives.
        if (text == null) {
            return;
        }
        float centre = getWidth() / 2;
        float radius = centre - strokeWidth / 2;
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND); //圆角效果
        rect.set(centre - radius, centre - radius, centre + radius, centre + radius);
        // Starting at -225 degrees and sweeping 270 leaves a 90-degree gap centred at the bottom
        // of the circle.
        canvas.drawArc(rect, -225, 270, false, paint);
        // Uses the same comparison as the status label further down, so the arc colour and the
        // label always agree.
        paint.setColor(progress >= passScore ? passColor : failColor);
        rect.set(centre - radius, centre - radius, centre + radius, centre + radius);
        canvas.drawArc(rect, -225, (float) sweepAngle, false, paint);

        paint.setStrokeWidth(0);
        paint.setTextSize(DensityUtils.sp2px(getContext(), unitTextSize));
        paint.setTypeface(Typeface.DEFAULT);
        // Measures the unit glyph at its own smaller size first, so the score can be shifted left
        // by half that width and the score and unit sit roughly centred as a group.
        float unitWidth = paint.measureText("分");
        paint.setColor(textColor);
        paint.setTextSize(DensityUtils.sp2px(getContext(), scoreTextSize));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float width = paint.measureText(text);
        // The baseline offset of 7 here, and the 45 used for the status line, are raw pixels that
        // are not scaled for density.
        canvas.drawText(text, centre - width / 2 - unitWidth / 2, centre + 7, paint);

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(DensityUtils.sp2px(getContext(), unitTextSize));
        paint.setTypeface(Typeface.DEFAULT);
        // The unit starts at the centre plus half the score width, which leaves a gap of half the
        // unit width after the shifted score.
        canvas.drawText("分", centre + width / 2, centre + 7, paint);

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(DensityUtils.sp2px(getContext(), statusTextSize));
        paint.setTypeface(Typeface.DEFAULT);
        String status = progress >= passScore ? "通过" : "未通过";
        canvas.drawText(status, centre - paint.measureText(status) / 2, centre + 45, paint);

    }
}
