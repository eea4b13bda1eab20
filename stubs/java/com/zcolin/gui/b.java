// Stand-in for com.zcolin.gui.b, the confirm dialog (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;

/**
 * Confirm dialog: title, message, OK and cancel buttons (ids dialog_tilte, dialog_message,
 * dialog_okbutton, dialog_cancelbutton of its layout). A button's callback returning true, or no
 * callback, closes the dialog. Short names: a(title), b(message), c(OK text), d(cancel text),
 * a(OK callback), b(cancel callback).
 */
public class b extends c<com.zcolin.gui.b> {
    protected final TextView titleView;
    protected final TextView messageView;
    protected final TextView okButton;
    protected final TextView cancelButton;
    private c_2 positiveCallback;
    private c.a negativeCallback;

    public b(Context context) {
        this(context, R.layout.gui_dlg_confirm);
    }

    public b(Context context, int layoutId) {
        super(context, layoutId);
        titleView = c(R.id.dialog_tilte);
        messageView = c(R.id.dialog_message);
        okButton = c(R.id.dialog_okbutton);
        cancelButton = c(R.id.dialog_cancelbutton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveCallback == null || positiveCallback.a()) {
                    cancel();
                }
            }
        });
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeCallback == null || negativeCallback.a()) {
                        cancel();
                    }
                }
            });
        }
    }

    public static com.zcolin.gui.b a(Context context) {
        return new com.zcolin.gui.b(context);
    }

    public com.zcolin.gui.b setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public com.zcolin.gui.b a(String title) {
        return setTitle(title);
    }

    public com.zcolin.gui.b setContent(String message) {
        messageView.setText(message);
        return this;
    }

    public com.zcolin.gui.b b(String message) {
        return setContent(message);
    }

    public com.zcolin.gui.b setPositiveText(String text) {
        okButton.setText(text);
        return this;
    }

    public com.zcolin.gui.b c(String text) {
        return setPositiveText(text);
    }

    public com.zcolin.gui.b setNegativeText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public com.zcolin.gui.b d(String text) {
        return setNegativeText(text);
    }

    public com.zcolin.gui.b setPositiveCallback(c_2 callback) {
        positiveCallback = callback;
        return this;
    }

    public com.zcolin.gui.b a(c_2 callback) {
        return setPositiveCallback(callback);
    }

    public com.zcolin.gui.b setNegativeCallback(c.a callback) {
        negativeCallback = callback;
        return this;
    }

    public com.zcolin.gui.b b(c.a callback) {
        return setNegativeCallback(callback);
    }

    public com.zcolin.gui.b a(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /** The title shows only when it has text. */
    @Override
    public void show() {
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
        super.show();
    }
}
