/*
 * Collects a feedback text and an optional contact string and posts them to the server. A watcher
 * on the content box recolours the submit button as text appears or clears. A click on that button
 * checks the content, builds a FeedBackApply and sends it, and a successful reply shows a toast
 * and closes the screen.
 */
package com.pelvolin.lighthouse.master.amodule.personal.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.http.entity.FeedBackApply;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;

import okhttp3.Response;

/**
 * <b>功能描述： </b>意见反馈
 */
public class FeedBackActivity extends ToolbarActivity implements View.OnClickListener {
    private EditText   contentEdit;
    private EditText   contactEdit;
    private TextView   commitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setToolbarTitle("意见反馈");

        this.contentEdit = (EditText) getView(R.id.et_content);
        this.contactEdit = (EditText) getView(R.id.et_contact);
        this.commitView = (TextView) getView(R.id.tv_commit);
        // The activity itself handles the submit click, in onClick below.
        commitView.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only empty versus non-empty matters: typing one character gives the primary
                // style, and deleting the last one brings back the gray style. The button stays
                // clickable either way, so onClick does the real check.
                if (s.length() > 0) {
                    commitView.setBackgroundResource(R.drawable.btn_primary_selector);
                } else {
                    commitView.setBackgroundResource(R.drawable.btn_gray_selector);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A length of zero is the only rejected case, so content made only of spaces is still
        // sent.
        if (contentEdit.getText().length() == 0) {
            ToastUtils.show("内容不能为空");
            return;
        }
        FeedBackApply feedBackApply = new FeedBackApply();
        feedBackApply.content = contentEdit.getText().toString();
        // The username is attached only when UserSession reports a non-domain user; otherwise the
        // field stays null.
        feedBackApply.username = UserSession.isNotDomainUser() ? UserSession.getUsername() : null;
        feedBackApply.contact = contactEdit.getText().toString();
        // The callback gets the activity and a progress text, so a waiting state tied to this
        // screen is shown while the post runs.
        HttpHeaderUtil.post("https://api.portal.example/app/addAppIdeas.jspx", feedBackApply, new ResultCallback<HttpCommonReply>(HttpCommonReply.class, activity, "正在提交……") {
            @Override
            public void onSuccess(Response response, HttpCommonReply reply) {
                ToastUtils.show("反馈成功");
                // Finishing returns the user to the previous screen, and no result is set for the
                // caller.
                FeedBackActivity.this.activity.finish();
            }
        });
    }
}
