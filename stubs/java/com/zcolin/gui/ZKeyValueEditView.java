// Stand-in for com.zcolin.gui.ZKeyValueEditView (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A form row: key text (android:text) and an edit field (android:hint as its hint). */
public class ZKeyValueEditView extends LinearLayout {
    private final TextView tvKey;
    private final EditText etValue;

    public ZKeyValueEditView(Context context) {
        this(context, null);
    }

    public ZKeyValueEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        tvKey = new TextView(context);
        tvKey.setTextColor(0xFF333333);
        etValue = new EditText(context);
        addView(tvKey, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        valueParams.leftMargin = pad;
        addView(etValue, valueParams);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            tvKey.setText(a.getText(0));
            etValue.setHint(a.getText(1));
            a.recycle();
        }
    }

    public void setKeyText(String text) {
        tvKey.setText(text);
    }

    public void setValueText(String text) {
        etValue.setText(text);
    }

    public void setValueHintText(String hint) {
        etValue.setHint(hint);
    }

    public String getValueText() {
        return etValue.getText().toString();
    }

    public EditText getEtValue() {
        return etValue;
    }

    public void setSelection(int index) {
        etValue.setSelection(index);
    }
}
