/*
 * Lets the user bind an existing account by username and password, and reports the outcome to the
 * caller through the "issuccess" extra. Tapping bind validates both fields and then calls
 * GbxxApi.bindOldUser. Only a reply with success set returns RESULT_OK with issuccess true and
 * closes the screen. Tapping cancel saves the "isskip_bindolduser" preference and returns
 * RESULT_OK with issuccess false, so callers must read the extra rather than the result code. The
 * toolbar's right button opens RegisterActivity, and the single stored request handle is cancelled
 * in onDestroy.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.master.amodule.login.RegisterActivity;
import com.zcolin.gui.ZEditTextWithPassword;

import okhttp3.Response;

public class GBXXBindOldUserActivity extends ToolbarActivity implements View.OnClickListener {
    private EditText usernameEdit;
    private ZEditTextWithPassword passwordEdit;
    private TextView bindButton;
    private TextView cancelButton;

    /**
     * Holds the latest bind request; a second tap on bind overwrites it, so onDestroy cancels only
     * the newest one.
     */
    private String[] requestHandles = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gbxx_bindolduser);
        setToolbarTitle("绑定老用户");
        readActivityParams();
        bindZClickMethods();
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    //开启界面完成跳转
    @Override
    protected void onRightButtonClick() {
        ActivityStack.startActivity(activity, RegisterActivity.class);
    }

    private void readActivityParams() {
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (ZEditTextWithPassword) findViewById(R.id.zet_password);
        bindButton = (TextView) findViewById(R.id.tv_bind);
        cancelButton = getView(R.id.tv_cancel);

        bindButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    private void bindZClickMethods() {
        // Focus starts in the username field, which is also the first field validateInput checks.
        usernameEdit.requestFocus();
    }


    /**
     * Checks the username before the password and stops at the first empty one, so with both empty
     * only the username toast appears. Values are not trimmed, so spaces count as input.
     */
    private boolean validateInput(String etGoName, String etGoPsw) {
        boolean isInputOk = false;

        if (etGoName.length() == 0) {
            ToastUtils.show("用户名不能为空！");
        } else if (etGoPsw.length() == 0) {
            ToastUtils.show("密码不能为空！");
        } else {
            isInputOk = true;
        }
        return isInputOk;

    }

    /**
     * 绑定旧用户
     *
     * @param etGoName 用户名
     * @param etGoPsw  登录密码
     */
    private void bindOldUser(final String etGoName, final String etGoPsw) {
        if (validateInput(etGoName, etGoPsw)) {
            requestHandles[0] = GbxxApi.bindOldUser(etGoName, etGoPsw, new ResultCallback<CommonReplyState85>(CommonReplyState85.class, activity) {
                @Override
                public void onSuccess(Response response, CommonReplyState85 reply) {
                    // A reply without success keeps the screen open and sets no result.
                    if (reply.success) {
                        setResult(Activity.RESULT_OK, new Intent().putExtra("issuccess", true));
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Backing out sets no result, so the caller gets RESULT_CANCELED, unlike the cancel button,
     * which returns RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bind:
                bindOldUser(usernameEdit.getText().toString(), passwordEdit.getText().toString());
                break;
            case R.id.tv_cancel:
                // Saved as a preference so the skip choice outlasts this screen.
                SpUtil.putBoolean("isskip_bindolduser", true);
                setResult(Activity.RESULT_OK, new Intent().putExtra("issuccess", false));
                activity.finish();
                break;
        }
    }
}
