// Stand-in for com.zcolin.gui.ZKeyValueView (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings row: key text (android:text), value text (android:hint as its hint) and an arrow. */
public class ZKeyValueView extends LinearLayout {
    private final TextView  tvKey;
    private final TextView  tvValue;
    private final ImageView ivArrow;

    public ZKeyValueView(Context context) {
        this(context, null);
    }

    public ZKeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        tvKey = new TextView(context);
        tvKey.setTextColor(0xFF333333);
        tvValue = new TextView(context);
        tvValue.setTextColor(0xFF888888);
        tvValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        ivArrow = new ImageView(context);
        ivArrow.setImageResource(android.R.drawable.ic_media_play);
        addView(tvKey, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        valueParams.leftMargin = pad;
        addView(tvValue, valueParams);
        addView(ivArrow, new LayoutParams(pad * 2, pad * 2));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            tvKey.setText(a.getText(0));
            tvValue.setHint(a.getText(1));
            a.recycle();
        }
    }

    public void setKeyText(String text) {
        tvKey.setText(text);
    }

    public void setValueText(String text) {
        tvValue.setText(text);
    }

    public TextView getTvKey() {
        return tvKey;
    }

    public TextView getTvValue() {
        return tvValue;
    }

    public ImageView getIvArrow() {
        return ivArrow;
    }
}
