// Stand-in for com.zcolin.gui.ZKeySwitchView (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A key text (android:text) with an on/off ZCheckTextView at its right. */
public class ZKeySwitchView extends LinearLayout {
    private final TextView       tvKey;
    private final ZCheckTextView checkView;

    public ZKeySwitchView(Context context) {
        this(context, null);
    }

    public ZKeySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        tvKey = new TextView(context);
        tvKey.setTextColor(0xFF333333);
        checkView = new ZCheckTextView(context);
        addView(tvKey, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            tvKey.setText(a.getText(0));
            a.recycle();
        }
    }

    public void setKeyText(String text) {
        tvKey.setText(text);
    }

    public boolean isChecked() {
        return checkView.isChecked();
    }

    public boolean a() {
        return isChecked();
    }

    public void setChecked(boolean checked) {
        checkView.setChecked(checked);
    }

    public void setOncheckedListener(ZCheckTextView.OnCheckedListener listener) {
        checkView.setOnCheckedListener(listener);
    }

    public void setOncheckedListener(final ZCheckTextView.a listener) {
        setOncheckedListener(listener == null ? null : new ZCheckTextView.OnCheckedListener() {
            @Override
            public void onChecked(ZCheckTextView view, int status) {
                listener.a(view, status);
            }
        });
    }
}
