// Stand-in for com.zcolin.gui.callback.CancelCallback (com.zcolin.gui library).
package com.zcolin.gui.callback;

/** Cancel of a dialog: true closes it. */
public interface CancelCallback {
    boolean onCancel();
}
