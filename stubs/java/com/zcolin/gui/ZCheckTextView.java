// Stand-in for com.zcolin.gui.ZCheckTextView (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/** An on/off switch drawn as a text ("开" green / "关" grey) that toggles on a tap. */
public class ZCheckTextView extends AppCompatTextView {
    private boolean           isChecked;
    private OnCheckedListener listener;

    /** Told of a toggle; status is 1 when checked, 0 when not. */
    public interface OnCheckedListener {
        void onChecked(ZCheckTextView view, int status);
    }

    /** Short-name form of OnCheckedListener. */
    public interface a {
        void a(ZCheckTextView view, int status);
    }

    public ZCheckTextView(Context context) {
        this(context, null);
    }

    public ZCheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padH = (int) (12 * getResources().getDisplayMetrics().density);
        int padV = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!isChecked);
                if (listener != null) {
                    listener.onChecked(ZCheckTextView.this, isChecked ? 1 : 0);
                }
            }
        });
        showState();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        showState();
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    private void showState() {
        setText(isChecked ? "开" : "关");
        setBackgroundColor(isChecked ? 0xFF2E9E4F : 0xFF9E9E9E);
    }
}
