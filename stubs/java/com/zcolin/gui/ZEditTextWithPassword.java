// Stand-in for com.zcolin.gui.ZEditTextWithPassword (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A password EditText with an eye mark at its right; a tap on the mark shows or hides the text. */
public class ZEditTextWithPassword extends AppCompatEditText {
    private final Drawable eyeDrawable;
    private boolean        isShown;

    public ZEditTextWithPassword(Context context) {
        this(context, null);
    }

    public ZEditTextWithPassword(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        eyeDrawable = getResources().getDrawable(android.R.drawable.ic_menu_view);
        int size = (int) getTextSize() + 8;
        eyeDrawable.setBounds(0, 0, size, size);
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], eyeDrawable, d[3]);
        showPassword(false);
    }

    private void showPassword(boolean show) {
        isShown = show;
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT
                | (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        eyeDrawable.setAlpha(show ? 255 : 110);
        if (selection >= 0) {
            setSelection(Math.min(selection, length()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - eyeDrawable.getBounds().width()) {
            showPassword(!isShown);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
