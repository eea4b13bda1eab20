/*
 * Password reset screen: the user asks for an SMS verification code for a phone number, then sends
 * that code with a new password. A code request starts a sixty-second countdown only once the
 * server reply succeeds, and the countdown keeps the code button disabled until it ends. The phone
 * number may arrive as an intent extra, which locks the field, and it is kept across recreation
 * under the same key. Both requests go through HttpRequestUtils with a ResultCallback, and a
 * successful reset closes the screen.
 */
package com.pelvolin.lighthouse.master.amodule.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.KeyboardUtil;
import com.pelvolin.frame.util.PhoneUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.http.entity.ForgetPwdApply;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;
import com.pelvolin.lighthouse.master.http.entity.VerifyCodeApply;
import com.pelvolin.lighthouse.master.http.entity.VerifyCodeReply;

import okhttp3.Response;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends ToolbarActivity implements View.OnClickListener {
    private EditText verifyCodeEdit, passwordEdit, passwordConfirmEdit, phoneEdit;
    private Button getCodeButton;
    /**
     * A single 60-second timer ticking once a second, shared by every code request and cancelled
     * in onDestroy.
     */
    private CountDownTimer countDownTimer = new CodeCountDownTimer(60 * 1000,
            1 * 1000);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        setToolbarTitle("忘记密码");
        initInputViews();
        String phoneNumber = getIntent().getStringExtra("phone_number");//获取手机号
        if (phoneNumber != null) {

            // When a number is handed in, the field is locked and focus goes to the code field,
            // since only the code is left to type.
            phoneEdit.setEnabled(false);
            phoneEdit.setText(phoneNumber);
            verifyCodeEdit.requestFocus();//获取输入焦点
            KeyboardUtil.showKeyboardDelayed(this, verifyCodeEdit);

        } else {
            phoneEdit.requestFocus();//获取输入焦点
            KeyboardUtil.showKeyboardDelayed(this, phoneEdit);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onTick and onFinish from touching the button after the activity is
        // gone.
        countDownTimer.cancel();//销毁倒计时器
        super.onDestroy();
    }

    private void initInputViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verifycode);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordConfirmEdit = (EditText) findViewById(R.id.et_password_confirm);

        getCodeButton = (Button) findViewById(R.id.btn_getverifycode);
        Button submitButton = (Button) findViewById(R.id.btn_submit);

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        String phoneNum = phoneEdit.getText().toString().trim();

        // Empty input is checked apart from the format so the user sees a separate message.
        if (phoneNum.length() == 0) {
            ToastUtils.show("手机号不能为空！");
        } else if (!PhoneUtil.isMobileNumber(phoneNum)) {
            ToastUtils.show("手机号格式不正确！");
        } else {
            VerifyCodeApply reqParams = new VerifyCodeApply();
            reqParams.phone = phoneNum;//发送的手机号码
            reqParams.type = "2001";
            // onSuccess casts the reply to VerifyCodeReply, the same class given to this
            // callback's constructor.
            HttpRequestUtils.post("https://portal.example/app/getmessage.jspx", reqParams, new ResultCallback(VerifyCodeReply.class, activity, "正在获取……") {
                @Override
                public void onSuccess(Response response, BaseReply reply) {
                    handleReply(response, (VerifyCodeReply) reply);
                }

                public void handleReply(Response response, VerifyCodeReply reply) {
                    // The countdown begins only on a successful reply, so after a failed request
                    // the button stays usable.
                    countDownTimer.start();//发送验证码并开启定时器
                }

            });
        }
    }


    /**
     * 提交密码修改
     */
    private void submitNewPassword() {
        String mPhoneNum = phoneEdit.getText().toString().trim();
        String mPassword = passwordEdit.getText().toString().trim();
        String confirmPassword = passwordConfirmEdit.getText().toString();// 确认密码
        String verifyCode = verifyCodeEdit.getText().toString().trim();

        // Checks run in order and stop at the first failure: phone format, a non-empty code, a
        // trimmed password of at least 6 characters, then a match with the confirmation.
        if (!PhoneUtil.isMobileNumber(mPhoneNum)) {
            ToastUtils.show("手机号格式错误!");
        } else if (verifyCode.length() == 0) {
            ToastUtils.show("验证码不能为空!");
        } else if (mPassword.length() < 6) {
            ToastUtils.show("密码长度至少6位!");
        } else if (!mPassword.equals(confirmPassword)) {//密码确认
            ToastUtils.show("两次输入的密码不一致!");
        } else {
            ForgetPwdApply reqParams = new ForgetPwdApply();
            reqParams.newPassword = mPassword;
            // The phone number is sent as the username.
            reqParams.username = mPhoneNum;
            reqParams.newVeriCode = verifyCode;

            HttpRequestUtils.post("https://portal.example/app/forgetpwd.jspx", reqParams, new ResultCallback(HttpCommonReply.class, activity, "正在提交……") {
                @Override
                public void onSuccess(Response response, BaseReply reply) {
                    handleReply(response, (HttpCommonReply) reply);
                }

                public void handleReply(Response response, HttpCommonReply reply) {
                    ToastUtils.show("密码修改成功!");
                    // Finishing returns to the screen that opened this one.
                    activity.finish();//结束当前的Activity
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_getverifycode:
                requestVerifyCode();//获取验证码逻辑
                break;

            case R.id.btn_submit:
                submitNewPassword();//提交
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same key as the intent extra that onCreate reads.
        outState.putString("phone_number", phoneEdit.getText().toString().trim());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // onRestoreInstanceState runs after onCreate, so the saved text replaces whatever
            // onCreate put in the field.
            phoneEdit.setText(savedInstanceState.getString("phone_number"));
        }
    }

    @SuppressLint("HandlerLeak")
    class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            // Integer division drops the fraction: with 59400 ms left the button shows 59.
            getCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            getCodeButton.setTextColor(getResources().getColor(R.color.gray_mid));
        }

        @Override
        public void onFinish() {
            // When the count ends the button is enabled again and gets its normal color back.
            getCodeButton.setEnabled(true);
            getCodeButton.setText("重新获取");
            getCodeButton.setTextColor(getResources().getColor(R.color.white));
        }

    }
}
