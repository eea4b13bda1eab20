/*
 * A MessageDialog fixed to the dlg_alert layout, which leaves only the OK button.
 */
package com.pelvolin.lighthouse.competition.widget;

import android.content.Context;

import com.pelvolin.lighthouse.R;

/**
 * 只带确定的消息提示框
 */
public class SimpleAlertDialog extends MessageDialog {
    public SimpleAlertDialog(Context context) {
        super(context, R.layout.dlg_alert);
    }
}
