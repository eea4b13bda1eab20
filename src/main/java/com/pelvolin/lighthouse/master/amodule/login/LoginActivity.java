/*
 * Login screen that checks that both fields are filled and logs in through LoginHelper. On success
 * it records the login name and a city chosen from the user's org code, then closes with
 * RESULT_OK. Registration can be opened from the toolbar button or from the register text. Only
 * the register text waits for a result, and it closes this screen with RESULT_OK when registration
 * reports success. A forgotten-password link opens ForgetPwdActivity.
 */
package com.pelvolin.lighthouse.master.amodule.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DeviceUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.storage.Flags;
import com.pelvolin.lighthouse.master.account.LoginHelper;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.ZEditTextWithPassword;

/**
 * 登录Activity
 */
public class LoginActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText usernameEdit;

    private ZEditTextWithPassword passwordEdit;

    private TextView loginButton;

    private TextView registerText, forgetPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setToolbarTitle("登录");
        setRightText("注册");
        initLoginViews();
        initLoginName();
    }

    @Override
    protected void onRightButtonClick() {
        // The toolbar route starts registration without a result callback, so it never closes this
        // screen.
        ActivityStack.startActivity(activity, RegisterActivity.class);
    }

    private void initLoginViews() {
        loginButton = (TextView) findViewById(R.id.actylogin_login);
        registerText = (TextView) findViewById(R.id.actylogin_register);
        usernameEdit = (EditText) findViewById(R.id.actylogin_username);
        passwordEdit = (ZEditTextWithPassword) findViewById(R.id.actylogin_password);
        forgetPasswordText = (TextView) findView(R.id.actylogin_forgetpassword);

        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        // The text is built as HTML so the question and the underlined link get their own colors
        // in one TextView.
        registerText.setText(Html.fromHtml("<font color='#949494'>没有帐号?  </font><u><font color='#6b6b6b'>立即注册</u>"));
    }

    private void initLoginName() {
        passwordEdit.setHint("请输入密码");
        // A stored name fills the field and moves focus to the password, since only that is left
        // to type.
        String lastUsername = UserSession.getStoredLoginName();//读取上次登录的用户名

        if (lastUsername != null) {//有上次登录的用户名
            usernameEdit.setText(lastUsername);
            passwordEdit.requestFocus();
        } else {//第一次使用
            usernameEdit.requestFocus();
        }
    }

    /**
     * 验证输入完整性
     */
    private boolean checkInput(String username, String password) {
        boolean isCheckPass = false;

        // The username is checked first, so with both fields empty only its message shows.
        if (username.length() == 0) {
            ToastUtils.show("用户名不能为空！");
        } else if (password.length() == 0) {
            ToastUtils.show("密码不能为空！");
        } else {
            isCheckPass = true;
        }
        return isCheckPass;
    }

    private void doLogin(final String username, String password, String deviceId) {
        if (!checkInput(username, password)) {
            return;
        }

        LoginHelper.login(username, password, this, new LoginHelper.LoginResultCallback() {

            @Override
            public void onLoginResult(final boolean isSuccess, boolean syncImei, String userInfoJson) {
                // On a failed login nothing happens here and the screen stays open.
                if (isSuccess && activity != null) {
                    UserSession.setLoginName(username);/* 保存登录用户名 */

                    // Users whose org code starts with this prefix get one fixed city name; all
                    // others get a generic one.
                    if (UserSession.getUser().org_code.startsWith("000002000008000004")) {
                        UserSession.setLoginCity("枣庄市");
                    } else {
                        UserSession.setLoginCity("其他城市");
                    }
                    // RESULT_OK tells the caller the login succeeded before the screen closes.
                    activity.setResult(RESULT_OK);//登陆成功标识
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the result as RESULT_CANCELED for the caller.
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actylogin_forgetpassword://忘记密码
                ActivityStack.startActivity(activity, ForgetPwdActivity.class);
                break;
            case R.id.actylogin_login:
                // Both fields are trimmed before checking, so input made only of spaces counts as
                // empty.
                doLogin(usernameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), DeviceUtil.getDeviceUuid());
                // The flag is set on every tap, whether or not the input passed the checks or the
                // login later succeeds.
                Flags.enabled = true;
                break;
            case R.id.actylogin_register://注册
                // A successful registration closes the login screen too and passes RESULT_OK on to
                // this screen's own caller.
                startActivityWithCallback(new Intent(activity, RegisterActivity.class), new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            activity.setResult(RESULT_OK);
                            activity.finish();
                        }
                    }
                });
                break;
        }
    }
}
