// Stand-in for com.zcolin.gui.BaseDialog (com.zcolin.gui library): the dialog listener types.
package com.zcolin.gui;

/** Listener types of the dialogs; a listener returning true closes its dialog. */
public final class BaseDialog {
    private BaseDialog() {
    }

    public interface OnSubmitListener {
        boolean onSubmit();
    }

    public interface ConfirmCallback extends com.zcolin.gui.callback.ConfirmCallback {
    }

    public interface OnItemClickListener<T> {
        boolean onItemClick(T item);
    }
}
