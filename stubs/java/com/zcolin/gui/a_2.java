// Stand-in for com.zcolin.gui.a_2, the one-button alert dialog (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.view.View;

import com.pelvolin.lighthouse.R;

/** Alert dialog: a message and an OK button. Short names: a(message), b(OK text), a(OK callback). */
public class a_2 extends com.zcolin.gui.b {

    public a_2(Context context) {
        super(context, R.layout.gui_dlg_alert);
        cancelButton.setVisibility(View.GONE);
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    @Override
    public a_2 a(String message) {
        setContent(message);
        return this;
    }

    @Override
    public a_2 b(String okText) {
        setPositiveText(okText);
        return this;
    }
}
