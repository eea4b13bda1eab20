// Stand-in for com.zcolin.gui.ZTagLayout (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** Tags laid out in lines that wrap; a tap on a tag is reported with its position and item. */
public class ZTagLayout extends ViewGroup {
    private a tagClickListener;

    /** Tap on a tag. */
    public interface a {
        void a(int position, c item);
    }

    /** One tag: text, attached data, background, text colours and checked state (setters chain). */
    public static class c {
        final String text;
        Object   data;
        Drawable background;
        int      backgroundRes;
        boolean  hasBackground;
        int      textColor        = 0xFF333333;
        int      borderColor      = 0xFFCCCCCC;
        int      checkedTextColor = 0xFFD8322B;
        boolean  checked;

        c(String text) {
            this.text = text;
        }

        /** The data attached to the tag. */
        public Object a() {
            return data;
        }

        public c a(Object data) {
            this.data = data;
            return this;
        }

        /** Background drawable (null: a bordered box in the border colour). */
        public c a(Drawable background) {
            this.background = background;
            this.hasBackground = background != null;
            return this;
        }

        public c a(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public c b(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public c c(int checkedTextColor) {
            this.checkedTextColor = checkedTextColor;
            return this;
        }

        public c d(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public c a(boolean checked) {
            this.checked = checked;
            return this;
        }
    }

    public ZTagLayout(Context context) {
        super(context);
    }

    public ZTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new tag with this text (not yet shown). */
    public c a(String text) {
        return new c(text);
    }

    /** Shows these tags in place of the ones shown. */
    public void a(final List<c> items) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final c item = items.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(item.text);
            tv.setTextColor(item.checked ? item.checkedTextColor : item.textColor);
            tv.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
            if (item.backgroundRes != 0) {
                tv.setBackgroundResource(item.backgroundRes);
            } else if (item.hasBackground) {
                tv.setBackground(item.background);
            } else {
                GradientDrawable box = new GradientDrawable();
                box.setCornerRadius(4 * density);
                box.setStroke((int) density, item.checked ? item.checkedTextColor : item.borderColor);
                tv.setBackground(box);
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.a(position, item);
                    }
                }
            });
            addView(tv);
        }
    }

    /** Removes all tags. */
    public void a() {
        removeAllViews();
    }

    public void setOnTagClickListener(a listener) {
        tagClickListener = listener;
    }

    private int gap() {
        return (int) (8 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (!unbounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + gap();
                lineHeight = 0;
            }
            x += w + gap();
            widest = Math.max(widest, x - gap());
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gap();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + gap();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
