// Stand-in for com.zcolin.gui.ZDialog (com.zcolin.gui library): the submit listener types.
package com.zcolin.gui;

/** Submit listeners of ZConfirm; true closes the dialog. */
public final class ZDialog {
    private ZDialog() {
    }

    public interface ConfirmCallback {
        boolean onSubmit();
    }

    public interface ZDialogSubmitInterface {
        boolean a();
    }
}
