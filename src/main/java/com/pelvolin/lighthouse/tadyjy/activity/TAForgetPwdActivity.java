/*
 * Changes a password through a form with username, old password, new password and confirmation
 * fields. On submit, the checks run in a fixed order and only the first failure is shown as a
 * toast. When all checks pass, the username and both passwords are posted to the server. A true
 * flag in the reply closes the screen; otherwise the server's message is shown.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.http.entity.TAForgetPwdApply;
import com.pelvolin.lighthouse.master.http.entity.TAForgetPwdReply;

import java.util.regex.Pattern;

import okhttp3.Response;

public class TAForgetPwdActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText usernameInput;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_changepassword);
        setToolbarTitle("修改密码");

        readActivityParams();
    }

    private void readActivityParams() {
        // Binds the four inputs and routes the submit button to onClick.
        usernameInput = (EditText) findViewById(R.id.et_username);
        oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
        newPasswordInput = (EditText) findViewById(R.id.et_password);
        confirmInput = (EditText) findViewById(R.id.et_password_confirm);

        Button submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * 重置密码
     */
    private void bindZClickMethods() {
        // Every field is trimmed, so input of only spaces counts as empty and leading or trailing
        // spaces are never sent.
        String username = usernameInput.getText().toString().trim();
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        String confirmPassword = confirmInput.getText().toString().trim();
        if (username.length() == 0) {
            ToastUtils.show("请输入用户名！");
        } else if (oldPassword.length() == 0) {
            ToastUtils.show("请输入原密码！");
        } else if (newPassword.length() == 0) {
            ToastUtils.show("请输入新密码！");
        } else if (!Pattern.matches("^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]{8,18}$", newPassword)) {
            ToastUtils.show("新密码为8-18位");
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtils.show("两次输入的密码不一致！");
        } else {

            TAForgetPwdApply resetPwdApply = new TAForgetPwdApply();
            resetPwdApply.username = username;
            // The username is sent both as the account and as the updateBy value.
            resetPwdApply.updateBy = username;
            resetPwdApply.oldPassword = oldPassword;
            resetPwdApply.newPassword = newPassword;

            // No onError override, so failures take ResultCallback's default handling.
            HttpRequestUtils.post("https://service.example/native/app/updatepassword", resetPwdApply, new ResultCallback<TAForgetPwdReply>(TAForgetPwdReply.class, activity, "正在提交……") {
                @Override
                public void onSuccess(Response call, TAForgetPwdReply response) {
                    if (response.flag) {
                        ToastUtils.show("密码修改成功!");
                        activity.finish();
                    } else {
                        ToastUtils.show(response.msg);
                    }
                }
            });

        }

    }


    @Override
    public void onClick(View v) {
        // Only the submit button is handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.btn_submit:
                bindZClickMethods();
                break;
        }
    }


}
