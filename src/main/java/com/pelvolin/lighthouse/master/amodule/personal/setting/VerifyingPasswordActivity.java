/*
 * Lets a signed-in user change their password. On submit, the three fields are trimmed and checked
 * in order, and the first failing rule is shown as a toast. A valid form is then posted with the
 * session's user id. On success it shows the server message and a dialog that cannot be cancelled.
 * Both buttons of that dialog drop the session cookie, log out, close this screen and the settings
 * screen, and set Flags.enabled; confirm then opens the login screen, and cancel opens the main
 * screen.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.storage.Flags;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;
import com.pelvolin.lighthouse.master.http.entity.VerifyingPasswordApply;
import com.zcolin.gui.DialogCallbacks.CancelCallback;
import com.zcolin.gui.ConfirmDialogBuilder;
import com.zcolin.gui.DialogCallbacks.ConfirmCallback;

import java.util.regex.Pattern;

import okhttp3.Response;

/**
 * <p>
 * 函数说明:修改密码
 */

public class VerifyingPasswordActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * The three edit texts hold the old password, the new one and its repeat; they are bound in
     * initViews, which onCreate calls.
     */
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText newPasswordAgainEdit;
    private Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verifying_password);
        setToolbarTitle("修改密码");

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        oldPasswordEdit = findView(R.id.et_old_password);
        newPasswordEdit = findView(R.id.et_new_password);
        newPasswordAgainEdit = findView(R.id.et_new_password_again);
        commitButton = findView(R.id.btn_commit);

        commitButton.setOnClickListener(this);
    }

    /**
     * Returns true only when all four checks pass. The new password must be 8 to 18 characters,
     * letters and digits only, with at least one of each: "abc12345" passes, while "12345678"
     * fails for having no letter.
     */
    private boolean checkInput(String oldPwd, String newPwd, String newPwdAgain) {
        if (oldPwd.length() == 0) {
            ToastUtils.show("请输入原密码！");
        } else if (!Pattern.matches("^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]{8,18}$", newPwd)) {
            ToastUtils.show("请输入新密码，字母与数字的组合，且密码长度在8~18之间！");
        } else if (newPwdAgain.length() == 0) {
            ToastUtils.show("请确认新密码");
        } else if (!newPwd.equals(newPwdAgain)) {
            ToastUtils.show("两次输入的新密码不一致！");
        } else {
            return true;
        }
        return false;
    }

    private void submit() {
        // Because of the trim, input made only of spaces counts as empty, and surrounding spaces
        // are never sent.
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String newPasswordAgain = newPasswordAgainEdit.getText().toString().trim();

        if (checkInput(oldPassword, newPassword, newPasswordAgain)) {
            // The request carries the user id from the session plus the old and new passwords; the
            // repeated entry is only used for the local check.
            VerifyingPasswordApply apply = new VerifyingPasswordApply();
            apply.userId = UserSession.getUserId();
            apply.oldPassword = oldPassword;
            apply.newPassword = newPassword;

            // The progress text "正在提交……" is passed to the callback, which is given this activity.
            HttpHeaderUtil.post("https://app.portal.example/app/modifypwd.jspx", apply, new ResultCallback(HttpCommonReply.class, activity, "正在提交……") {

                @Override
                public void onSuccess(Response response, BaseReply r) {
                    // The cast matches the reply class handed to the ResultCallback constructor.
                    onReply(response, (HttpCommonReply) r);
                }

                public void onReply(Response response, final HttpCommonReply reply) {
                    ToastUtils.show(reply.message);

                    // Cancellable is false, so the user must choose a button, and both choices end
                    // the session.
                    new ConfirmDialogBuilder(VerifyingPasswordActivity.this.activity)
                            .setTitle("提示")
                            .setMessage("修改密码后需重新登录")
                            .setCancelable(false)
                            .setConfirmCallback(new ConfirmCallback() {
                                @Override
                                public boolean onConfirm() {
                                    // The session cookie is removed before logout so that no stale
                                    // web session outlives the password change.
                                    CookieManager.getInstance().removeSessionCookie();
                                    // 将session 无效化
                                    UserSession.logout();
                                    // The settings screen is finished too, so that returning does
                                    // not land on a screen of the old session.
                                    ActivityStack.finishActivities(VerifyingPasswordActivity.class);
                                    ActivityStack.finishActivities(SettingActivity.class);
                                    ActivityStack.startActivity(VerifyingPasswordActivity.this.activity, LoginActivity.class);
                                    Flags.enabled = true;
                                    // Only the confirm path finishes this activity directly; both
                                    // paths already ask ActivityStack to finish it.
                                    VerifyingPasswordActivity.this.activity.finish();
                                    return true;
                                }
                            })
                            .setCancelCallback(new CancelCallback() {
                                @Override
                                public boolean onCancel() {
                                    // The same teardown as confirm, except that the user lands on
                                    // the main screen instead of the login screen.
                                    CookieManager.getInstance().removeSessionCookie();
                                    // 将session 无效化
                                    UserSession.logout();
                                    ActivityStack.finishActivities(VerifyingPasswordActivity.class);
                                    ActivityStack.finishActivities(SettingActivity.class);
                                    ActivityStack.startActivity(VerifyingPasswordActivity.this.activity, MainActivity.class);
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
        switch (view.getId()) {
            case R.id.btn_commit:
                submit();
                break;
            default:
                break;
        }
    }
}
