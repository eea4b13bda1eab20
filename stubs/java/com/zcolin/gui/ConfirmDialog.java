// Stand-in for com.zcolin.gui.ConfirmDialog (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;

/** Confirm dialog with a message and a submit listener; also names the confirm / cancel callbacks. */
public class ConfirmDialog {
    private final com.zcolin.gui.b dialog;

    public interface ConfirmCallback extends com.zcolin.gui.callback.ConfirmCallback {
    }

    public interface CancelCallback extends com.zcolin.gui.callback.CancelCallback {
    }

    public ConfirmDialog(Context context) {
        dialog = new com.zcolin.gui.b(context);
    }

    public static ConfirmDialog instance(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog setMessage(String message) {
        dialog.setContent(message);
        return this;
    }

    public ConfirmDialog setIsCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setSubmitListener(final BaseDialog.OnSubmitListener listener) {
        dialog.setPositiveCallback(new c.c_2() {
            @Override
            public boolean a() {
                return listener.onSubmit();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
