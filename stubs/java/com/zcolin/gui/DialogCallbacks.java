// Stand-in for com.zcolin.gui.DialogCallbacks (com.zcolin.gui library).
package com.zcolin.gui;

/** The dialog callbacks under this class's name. */
public final class DialogCallbacks {
    private DialogCallbacks() {
    }

    public interface ConfirmCallback extends com.zcolin.gui.callback.ConfirmCallback {
    }

    public interface CancelCallback extends com.zcolin.gui.callback.CancelCallback {
    }
}
