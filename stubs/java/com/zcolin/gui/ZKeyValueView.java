// Stand-in for com.zcolin.gui.ZKeyValueView (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A settings row: key text (android:text), value text (android:hint as its hint) and an arrow. */
public class ZKeyValueView extends RelativeLayout {
    private final TextView  tvKey;
    private final TextView  tvValue;
    private final ImageView ivArrow;

    public ZKeyValueView(Context context) {
        this(context, null);
    }

    public ZKeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        tvKey = new TextView(context);
        tvKey.setId(View.generateViewId());
        tvKey.setTextColor(0xFF333333);
        tvValue = new TextView(context);
        tvValue.setTextColor(0xFF888888);
        tvValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        ivArrow = new ImageView(context);
        ivArrow.setId(View.generateViewId());
        ivArrow.setImageResource(android.R.drawable.ic_media_play);
        LayoutParams keyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        keyParams.addRule(CENTER_VERTICAL);
        addView(tvKey, keyParams);
        LayoutParams arrowParams = new LayoutParams(pad * 2, pad * 2);
        arrowParams.addRule(ALIGN_PARENT_RIGHT);
        arrowParams.addRule(CENTER_VERTICAL);
        addView(ivArrow, arrowParams);
        LayoutParams valueParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        valueParams.addRule(RIGHT_OF, tvKey.getId());
        valueParams.addRule(LEFT_OF, ivArrow.getId());
        valueParams.addRule(CENTER_VERTICAL);
        valueParams.leftMargin = pad;
        addView(tvValue, valueParams);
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
