// Stand-in for com.zcolin.gui.callback.ConfirmCallback (com.zcolin.gui library).
package com.zcolin.gui.callback;

/** OK of a dialog: true closes it. */
public interface ConfirmCallback {
    boolean onConfirm();
}
