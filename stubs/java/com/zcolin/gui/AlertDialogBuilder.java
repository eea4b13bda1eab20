// Stand-in for com.zcolin.gui.AlertDialogBuilder (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;

import com.zcolin.gui.callback.ConfirmCallback;

/** Builds and shows a one-button alert (message, button text, confirm callback). */
public class AlertDialogBuilder {
    private final a_2 dialog;

    public AlertDialogBuilder(Context context) {
        dialog = new a_2(context);
    }

    public static AlertDialogBuilder instance(Context context) {
        return new AlertDialogBuilder(context);
    }

    public AlertDialogBuilder setMessage(String message) {
        dialog.setContent(message);
        return this;
    }

    public AlertDialogBuilder setOkText(String text) {
        dialog.setPositiveText(text);
        return this;
    }

    public AlertDialogBuilder setOnConfirmListener(final ConfirmCallback callback) {
        dialog.setPositiveCallback(callback == null ? null : new c.c_2() {
            @Override
            public boolean a() {
                return callback.onConfirm();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
