/*
 * Sends a message with a title and a body to the branch mailbox. bindZClickMethods finds the
 * fields and wires the submit view to onClick. onClick checks both fields after trimming and only
 * then calls readActivityParams, which sends the message with a fresh random UUID. A successful
 * reply sets RESULT_OK and closes the screen; otherwise the server's message is shown.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.LeaveMessageReply;

import java.util.UUID;

/**
 * 支部信箱
 */
public class NewEBranchLeaveMessageActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText titleEdit;
    private EditText contentEdit;
    private TextView commitView;

    /**
     * Holds the single send request so that onDestroy can cancel it.
     */
    private String[] requestIds = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        setToolbarTitle("支部信箱");
        bindZClickMethods();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestIds);
        super.onDestroy();
    }

    private void bindZClickMethods() {
        titleEdit = (EditText) findView(R.id.et_title);
        contentEdit = (EditText) findView(R.id.et_content);
        commitView = (TextView) findView(R.id.tv_commit);

        commitView.setOnClickListener(this);
    }

    public void readActivityParams() {
        // The content goes before the title in the createBlog arguments, and each send creates a
        // new UUID, so two taps send two different ids.
        requestIds[0] = EBranchApi.createBlog(contentEdit.getText().toString().trim(), titleEdit.getText().toString().trim(), UUID.randomUUID().toString(), new ResultCallback<LeaveMessageReply>(LeaveMessageReply.class, activity) {
            @Override
            public void onSuccess(okhttp3.Response t, LeaveMessageReply leaveMessageReply) {
                handleReply(t, leaveMessageReply);
            }

            public void handleReply(okhttp3.Response t, LeaveMessageReply reply) {
                // Here code is a boolean, unlike the integer codes the other replies use.
                if (reply.code == true) {
                    ToastUtils.show("留言成功");
                    activity.setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.show(reply.msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // The title is checked before the content, so when both are empty only the title
                // prompt appears; text that is only whitespace counts as empty because of trim.
                if (!TextUtils.isEmpty(titleEdit.getText().toString().trim())) {

                    if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                        readActivityParams();

                    }else {
                        ToastUtils.show("详细描述您的主题");
                    }
                }else {
                    ToastUtils.show("输入您要留言的主题");
                }
                break;
            default:
                break;
        }
    }

}
