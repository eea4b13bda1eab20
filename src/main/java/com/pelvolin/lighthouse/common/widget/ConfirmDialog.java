/*
 * Builds the dialog by passing the confirm layout resource to the superclass constructor.
 */
package com.pelvolin.lighthouse.common.widget;

import android.content.Context;

import com.pelvolin.lighthouse.R;
import com.zcolin.gui.b;

/**
 * Description :统一设置Dialog的样式
 */
public class ConfirmDialog extends b {
    public ConfirmDialog(Context context) {
        super(context, R.layout.y_gui_dlg_confirm);
    }
}
