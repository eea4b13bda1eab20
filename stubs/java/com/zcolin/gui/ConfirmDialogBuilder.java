// Stand-in for com.zcolin.gui.ConfirmDialogBuilder (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;

import com.zcolin.gui.callback.CancelCallback;
import com.zcolin.gui.callback.ConfirmCallback;

/** Builds and shows a confirm dialog (title, message, button texts, confirm / cancel callbacks). */
public class ConfirmDialogBuilder {
    private final com.zcolin.gui.b dialog;

    public ConfirmDialogBuilder(Context context) {
        dialog = new com.zcolin.gui.b(context);
    }

    public static ConfirmDialogBuilder create(Context context) {
        return new ConfirmDialogBuilder(context);
    }

    public static ConfirmDialogBuilder with(Context context) {
        return create(context);
    }

    public static ConfirmDialogBuilder instance(Context context) {
        return create(context);
    }

    public ConfirmDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public ConfirmDialogBuilder setMessage(String message) {
        dialog.setContent(message);
        return this;
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialogBuilder setConfirmText(String text) {
        dialog.setPositiveText(text);
        return this;
    }

    public ConfirmDialogBuilder setPositiveText(String text) {
        return setConfirmText(text);
    }

    public ConfirmDialogBuilder setOkText(String text) {
        return setConfirmText(text);
    }

    public ConfirmDialogBuilder setCancelText(String text) {
        dialog.setNegativeText(text);
        return this;
    }

    public ConfirmDialogBuilder setNegativeText(String text) {
        return setCancelText(text);
    }

    public ConfirmDialogBuilder setConfirmCallback(final ConfirmCallback callback) {
        dialog.setPositiveCallback(callback == null ? null : new c.c_2() {
            @Override
            public boolean a() {
                return callback.onConfirm();
            }
        });
        return this;
    }

    public ConfirmDialogBuilder setOnConfirmListener(ConfirmCallback callback) {
        return setConfirmCallback(callback);
    }

    public ConfirmDialogBuilder setOkCallback(ConfirmCallback callback) {
        return setConfirmCallback(callback);
    }

    public ConfirmDialogBuilder setCancelCallback(final CancelCallback callback) {
        dialog.setNegativeCallback(callback == null ? null : new c.a() {
            @Override
            public boolean a() {
                return callback.onCancel();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
