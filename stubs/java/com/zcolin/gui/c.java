// Stand-in for com.zcolin.gui.c, the base of the library's dialogs (com.zcolin.gui library).
package com.zcolin.gui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * A dialog showing a layout: c(id) finds its views, a(width, height) / b(gravity) / a(animStyle)
 * place its window. Setters return the dialog itself (T) so calls chain.
 */
@SuppressWarnings("unchecked")
public class c<T extends c> {
    /** Confirm / submit: true closes the dialog. */
    public interface c_2 {
        boolean a();
    }

    /** Cancel: true closes the dialog. */
    public interface a {
        boolean a();
    }

    /** Result (item, filter ...): true closes the dialog. */
    public interface b<R> {
        boolean a(R result);
    }

    protected final Dialog dialog;

    public c(Context context, int layoutId) {
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(layoutId);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public Context getContext() {
        return dialog.getContext();
    }

    public <V extends View> V findViewById(int id) {
        return (V) dialog.findViewById(id);
    }

    public <V extends View> V c(int id) {
        return findViewById(id);
    }

    public T a(int width, int height) {
        dialog.getWindow().setLayout(width, height);
        return (T) this;
    }

    public T b(int gravity) {
        dialog.getWindow().setGravity(gravity);
        return (T) this;
    }

    /** Window animation style. */
    public T a(int animationStyle) {
        dialog.getWindow().setWindowAnimations(animationStyle);
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    public void show() {
        dialog.show();
    }

    public void cancel() {
        dialog.cancel();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
