/*
 * Lets a user bind a new mobile number with an SMS code. Sending a code checks the typed number,
 * posts it, and on success starts a 60-second countdown that disables the "get code" button and
 * shows the seconds left. Submit checks the number and code and posts them. On success, a dialog
 * that cannot be cancelled ends the session either way: both buttons drop the session cookie, log
 * out, clear the saved login name, close this screen and the settings screen, and set
 * Flags.enabled, and then they go on to login or to the main screen. The countdown is cancelled in
 * onDestroy.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.KeyboardUtil;
import com.pelvolin.frame.util.PhoneUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.storage.Flags;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;
import com.pelvolin.lighthouse.master.http.entity.VerifyCodeApply;
import com.pelvolin.lighthouse.master.http.entity.VerifyCodeReply;
import com.pelvolin.lighthouse.master.http.entity.VerifyingPhoneApply;
import com.zcolin.gui.DialogCallbacks.CancelCallback;
import com.zcolin.gui.ConfirmDialogBuilder;
import com.zcolin.gui.DialogCallbacks.ConfirmCallback;

import okhttp3.Response;

/**
 * <p>
 * 函数说明:验证手机号
 */

public class VerifyingPhoneActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private Button getCodeButton;
    private Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verifying_phone);
        setToolbarTitle("更换手机号");

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button of a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initViews() {
        phoneEdit = findView(R.id.et_phone);
        verifyCodeEdit = findView(R.id.et_verifycode);
        getCodeButton = findView(R.id.btn_getverifycode);
        commitButton = findView(R.id.btn_commit);

        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE); // 0x00000003表示数字手机键盘

        getCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // The keyboard is shown after a delay so the phone field can take focus once the layout is
        // up.
        KeyboardUtil.showKeyboardDelayed(App.instance, phoneEdit);
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // The number is not trimmed, so a space makes it fail the format check.
        String phone = phoneEdit.getText().toString();
        if (phone.length() == 0) {
            ToastUtils.show("手机号不能为空！");
        } else if (!PhoneUtil.isMobileNumber(phone)) {
            ToastUtils.show("手机号格式不正确！");
        } else {
            VerifyCodeApply requestBody = new VerifyCodeApply();
            requestBody.phone = phone;
            // 绑定新手机号
            requestBody.type = "2003";
            // The two checks match the first two rules of checkInput, so a code is never requested
            // for a number that submit would reject.
            HttpRequestUtils.post("https://app.portal.example/app/getmessage.jspx", requestBody, new ResultCallback(VerifyCodeReply.class, activity, "正在获取……") {

                @Override
                public void onSuccess(Response response, BaseReply r) {
                    onReply(response, (VerifyCodeReply) r);
                }

                public void onReply(Response response, final VerifyCodeReply reply) {
                    // The countdown starts only after the server replies successfully; a failed
                    // request leaves the button enabled.
                    countDownTimer.start();
                }
            });
        }
    }

    /**
     * It is built with the activity but ticks only after start, which runs after initViews has
     * bound getCodeButton.
     */
    private CountDownTimer countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);

    @SuppressLint("HandlerLeak")
    class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // CountDownTimer fires the first tick right after start, so the button is disabled at
            // once.
            getCodeButton.setEnabled(false);
            // The seconds are whole-second truncation: 59,400 ms left shows "重新获取(59)".
            getCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            getCodeButton.setTextColor(getResources().getColor(R.color.gray_mid));
        }

        @Override
        public void onFinish() {
            // After 60 seconds the button is enabled again under the label "重新获取", so another code
            // can be requested.
            getCodeButton.setEnabled(true);
            getCodeButton.setText("重新获取");
            getCodeButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Returns true only if the number is non-empty, passes PhoneUtil.isMobileNumber and a code was
     * typed; the first failure is shown as a toast.
     */
    private boolean checkInput(String newPhone, String verifyCode) {
        if (newPhone.length() == 0) {
            ToastUtils.show("新手机号不能为空！");
        } else if (!PhoneUtil.isMobileNumber(newPhone)) {
            ToastUtils.show("手机号格式不正确！");
        } else if (verifyCode.length() == 0) {
            ToastUtils.show("验证码不能为空！");
        } else {
            return true;
        }
        return false;
    }

    private void submit() {
        // Both values are sent as typed, without trimming.
        String newPhone = phoneEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();

        if (checkInput(newPhone, verifyCode)) {
            VerifyingPhoneApply apply = new VerifyingPhoneApply();
            apply.userId = UserSession.getUsername();
            apply.newPhone = newPhone;
            apply.vericode = verifyCode;

            // Posted through HttpHeaderUtil, while the code request above goes through
            // HttpRequestUtils.
            HttpHeaderUtil.post("https://app.portal.example/member/dtapp/bindNewphone", apply, new ResultCallback(HttpCommonReply.class, activity, "正在提交……") {

                @Override
                public void onSuccess(Response response, BaseReply r) {
                    onReply(response, (HttpCommonReply) r);
                }

                public void onReply(Response response, HttpCommonReply reply) {
                    // The success toast text is fixed here; the server message in the reply is not
                    // shown.
                    ToastUtils.show("更换手机号成功!");
                    new ConfirmDialogBuilder(VerifyingPhoneActivity.this.activity)
                            .setTitle("提示")
                            .setMessage("更换手机号后需重新登录")
                            .setCancelable(false)
                            .setConfirmCallback(new ConfirmCallback() {
                                @Override
                                public boolean onConfirm() {
                                    CookieManager.getInstance().removeSessionCookie();
                                    // 将session 无效化
                                    UserSession.logout();
                                    // Beyond the logout in the password flow, the saved login name
                                    // is cleared too, since it may no longer match the account.
                                    UserSession.clearLoginName();
                                    ActivityStack.finishActivities(VerifyingPhoneActivity.class);
                                    ActivityStack.finishActivities(SettingActivity.class);
                                    // Confirm sends the user to the login screen and also finishes
                                    // this activity directly.
                                    ActivityStack.startActivity(VerifyingPhoneActivity.this.activity, LoginActivity.class);
                                    Flags.enabled = true;
                                    VerifyingPhoneActivity.this.activity.finish();
                                    return true;
                                }
                            })
                            .setCancelCallback(new CancelCallback() {
                                @Override
                                public boolean onCancel() {
                                    CookieManager.getInstance().removeSessionCookie();
                                    // 将session 无效化
                                    UserSession.logout();
                                    UserSession.clearLoginName();
                                    ActivityStack.finishActivities(VerifyingPhoneActivity.class);
                                    ActivityStack.finishActivities(SettingActivity.class);
                                    // Cancel runs the same teardown but opens the main screen
                                    // instead of login.
                                    ActivityStack.startActivity(VerifyingPhoneActivity.this.activity, MainActivity.class);
                                    Flags.enabled = true;
                                    return true;
                                }
                            })
                            .show();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // The two buttons are told apart by view id; any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_commit:
                submit();
                break;
            case R.id.btn_getverifycode:
                sendVerifyCode();
                break;
            default:
                break;
        }
    }

}
