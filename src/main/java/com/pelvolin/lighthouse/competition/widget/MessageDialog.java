/*
 * Builds a confirmation dialog on top of base class c. The constructor picks a layout id and then
 * runs initViews, which binds the title, message and OK views and hides the cancel button. Callers
 * use setMessage and setListener before show. show hides the title when its text is empty. Tapping
 * OK calls cancel() and then a() on the listener, if a listener is set.
 */
package com.pelvolin.lighthouse.competition.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.zcolin.gui.c;

/**
 * 带标题、消息和确定按钮的提示框
 */

public class MessageDialog extends c<MessageDialog> implements View.OnClickListener {
    /**
     * Static, so every instance shares it. It stays 0 here, so callers that pass 0 get the
     * gui_dlg_alert layout.
     */
    private static int defaultLayoutId = 0;
    protected c.c_2 listener;
    protected TextView messageView;
    protected TextView okButton;
    protected TextView titleView;

    /**
     * @param context  上下文
     * @param layoutId 布局id，为0时使用默认布局
     */
    public MessageDialog(Context context, @LayoutRes int layoutId) {
        // Layout choice: a non-zero layoutId wins. A 0 falls back to defaultLayoutId, and when
        // that is also 0, to R.layout.gui_dlg_alert.
        super(context, layoutId == 0 ? (defaultLayoutId == 0 ? R.layout.gui_dlg_alert : defaultLayoutId) :
                layoutId);
        // Runs once per instance, only after the chosen layout id has been handed to the base
        // constructor.
        initViews();
    }

    public MessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialog setListener(c.c_2 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // Title visibility is decided at show time, so a title set any time before show still
        // counts. An empty title uses GONE, so it takes no space.
        if (titleView.getText().length() == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Only the OK button has this listener. cancel() runs before the callback.
        if (v == okButton) {
            cancel();
            if (listener != null) {
                listener.a();
            }
        }
    }

    private void initViews() {
        ((TextView) c(R.id.dialog_cancelbutton)).setVisibility(View.GONE);
        okButton = c(R.id.dialog_okbutton);
        messageView = c(R.id.dialog_message);
        titleView = c(R.id.dialog_tilte);

        // Long messages scroll inside the TextView instead of being cut off.
        messageView.setMovementMethod(new ScrollingMovementMethod());
        okButton.setOnClickListener(this);
    }
}
