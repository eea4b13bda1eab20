/*
 * Runs sign-up in three steps: the user asks for a code by SMS, fills the form and submits, and
 * the app then logs in at once. onGetCodeClick checks the phone number and posts a code request.
 * onSubmitClick checks the form in a fixed order and posts the registration. When that succeeds it
 * logs in with the same phone and password, saves the login name, returns RESULT_OK to the caller
 * and closes.
 */
package com.pelvolin.lighthouse.master.amodule.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.PhoneUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.master.account.LoginHelper;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.http.entity.ForgetPwdApply;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;
import com.pelvolin.lighthouse.master.http.entity.VerifyCodeApply;
import com.pelvolin.lighthouse.master.http.entity.VerifyCodeReply;

import okhttp3.Response;

/**
 * 注册：手机号、验证码和密码，注册成功后直接登录
 */
public class RegisterActivity extends ToolbarActivity {
    /**
     * Bound once in onCreate; both click handlers read these fields, so they must not be used
     * before setContentView has run.
     */
    private EditText phoneEdit, verifyCodeEdit, passwordEdit, passwordConfirmEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with another form, so the only change made here is the submit
        // button's text.
        setContentView(R.layout.activity_changepassword);
        setToolbarTitle("注册");
        phoneEdit = (EditText) getView(R.id.et_phone);
        verifyCodeEdit = (EditText) getView(R.id.et_verifycode);
        passwordEdit = (EditText) getView(R.id.et_password);
        passwordConfirmEdit = (EditText) getView(R.id.et_password_confirm);
        ((Button) getView(R.id.btn_submit)).setText("注册");
    }

    @ZClick(R.id.btn_getverifycode)
    public void onGetCodeClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        // The phone is checked before any request, so a malformed number never reaches the server.
        if (!PhoneUtil.isMobileNumber(phone)) {
            ToastUtils.show("手机号格式不正确！");
            return;
        }
        VerifyCodeApply apply = new VerifyCodeApply();
        apply.phone = phone;
        apply.type = "2002";
        // Only success is handled here and the user gets a toast. Nothing restricts how often the
        // button can be pressed.
        HttpRequestUtils.post("https://portal.example/app/getmessage.jspx", apply, new ResultCallback<VerifyCodeReply>(VerifyCodeReply.class, activity, "正在获取……") {
            @Override
            public void onSuccess(Response response, VerifyCodeReply reply) {
                ToastUtils.show("验证码已发送");
            }
        });
    }

    @ZClick(R.id.btn_submit)
    public void onSubmitClick(View v) {
        final String phone = phoneEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        // The checks run in order and only the first failure is shown. For example, a valid phone
        // with an empty code reports the code and never looks at the password.
        if (!PhoneUtil.isMobileNumber(phone)) {
            ToastUtils.show("手机号格式错误!");
        } else if (verifyCode.length() == 0) {
            ToastUtils.show("验证码不能为空!");
        } else if (password.length() < 6) {
            ToastUtils.show("密码长度至少6位!");
        } else if (!password.equals(passwordConfirmEdit.getText().toString())) {
            ToastUtils.show("两次输入的密码不一致!");
        } else {
            // The registration reuses the forgot-password request body: the phone goes in as
            // username, with the new password and the code.
            ForgetPwdApply apply = new ForgetPwdApply();
            apply.username = phone;
            apply.newPassword = password;
            apply.newVeriCode = verifyCode;
            HttpRequestUtils.post("https://portal.example/app/register.jspx", apply, new ResultCallback<HttpCommonReply>(HttpCommonReply.class, activity, "正在提交……") {
                @Override
                public void onSuccess(Response response, HttpCommonReply reply) {
                    // Logs in with the trimmed password that was just registered, so the user does
                    // not have to type the credentials again.
                    LoginHelper.login(phone, password, activity, new LoginHelper.LoginResultCallback() {
                        @Override
                        public void onLoginResult(boolean success, boolean loginDataInval, String error) {
                            // The activity may be gone by the time the login reply arrives, so the
                            // null check comes first. A failed login leaves this screen open and
                            // shows no message from this code.
                            if (success && activity != null) {
                                UserSession.setLoginName(phone);
                                activity.setResult(RESULT_OK);
                                activity.finish();
                            }
                        }
                    });
                }
            });
        }
    }
}
