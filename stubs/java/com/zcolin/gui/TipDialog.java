// Stand-in for com.zcolin.gui.TipDialog (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;

/** A message with one closing button. */
public class TipDialog {
    private final a_2 dialog;

    public TipDialog(Context context) {
        dialog = new a_2(context);
    }

    public static TipDialog create(Context context) {
        return new TipDialog(context);
    }

    public TipDialog setMessage(String message) {
        dialog.setContent(message);
        return this;
    }

    public TipDialog setButtonText(String text) {
        dialog.setPositiveText(text);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
