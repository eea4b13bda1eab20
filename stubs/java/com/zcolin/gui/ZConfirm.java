// Stand-in for com.zcolin.gui.ZConfirm (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;

/** Confirm dialog with a message and a submit listener; short names a(message), a(cancelable), a(listener). */
public class ZConfirm {
    private final com.zcolin.gui.b dialog;

    public ZConfirm(Context context) {
        dialog = new com.zcolin.gui.b(context);
    }

    public static ZConfirm instance(Context context) {
        return new ZConfirm(context);
    }

    public static ZConfirm a(Context context) {
        return instance(context);
    }

    public ZConfirm setMessage(String message) {
        dialog.setContent(message);
        return this;
    }

    public ZConfirm a(String message) {
        return setMessage(message);
    }

    public ZConfirm setIsCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ZConfirm a(boolean cancelable) {
        return setIsCancelable(cancelable);
    }

    public ZConfirm addSubmitListener(final ZDialog.ConfirmCallback listener) {
        dialog.setPositiveCallback(new c.c_2() {
            @Override
            public boolean a() {
                return listener.onSubmit();
            }
        });
        return this;
    }

    public ZConfirm a(final ZDialog.ZDialogSubmitInterface listener) {
        dialog.setPositiveCallback(new c.c_2() {
            @Override
            public boolean a() {
                return listener.a();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
