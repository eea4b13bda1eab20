/*
 * Gates actions behind a valid login and keeps the stored user in step with the server.
 * ensureLogin either runs an AfterLoginAction at once or opens LoginActivity and runs it only on
 * RESULT_OK. syncUserInfo re-posts the stored session to the login endpoint and stores the
 * returned user. login does the same with a username and password. Both report through
 * LoginResultCallback and write the user into UserSession.
 */
package com.pelvolin.lighthouse.master.account;

import android.app.Activity;
import android.content.Intent;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.app.BaseActivity;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DeviceUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.pelvolin.lighthouse.master.http.entity.LoginInfoApply;

import okhttp3.Response;

public class LoginHelper {
    /**
     * Reports whether the request succeeded, the loginDataInval flag as each caller sets it, and
     * the server message (null on success).
     */
    public interface LoginResultCallback {
        void onLoginResult(boolean success, boolean loginDataInval, String error);
    }

    /**
     * 强制登录后执行action操作
     *
     * @return 是否已经是有效登录用户
     */
    public static boolean requireLogin(final Activity activity, final AppsCatalog.AfterLoginAction action) {
        // checkOnly is true, so the login screen opens only when UserSession.isNotDomainUser()
        // returns false.
        return ensureLogin(true, activity, action);
    }

    /**
     * 尝试检测用户登录，登录后执行action操作
     *
     * @param checkOnly 为 false 时直接打开登录页
     * @return 是否已经登录
     */
    public static boolean ensureLogin(boolean checkOnly, final Activity activity, final AppsCatalog.AfterLoginAction action) {
        // 用户账号无效时先登录
        if (!checkOnly || !UserSession.isNotDomainUser()) {
            // Reached when checkOnly is false or isNotDomainUser() is false. The cast requires the
            // activity to be a BaseActivity, since it alone provides startActivityWithCallback.
            Intent in = new Intent(activity, LoginActivity.class);
            ((BaseActivity) activity).startActivityWithCallback(in, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // Any other result, such as backing out of login, drops the action silently.
                    if (resultCode == Activity.RESULT_OK) {
                        action.run();
                    }
                }
            });
            // False means the action was deferred to the login screen's result, not that it will
            // never run.
            return false;
        } else {
            // Already acceptable: the action runs synchronously before this method returns.
            action.run();
            return true;
        }
    }

    // 更新用户信息
    public static void syncUserInfo(LoginResultCallback callback) {
        // With no activity the request callback is built without one.
        syncUserInfo(null, callback);
    }

    public static void syncUserInfo(Activity activity, final LoginResultCallback callback) {
        // Without a stored token no request is made, and the callback gets (false, false, "").
        if (UserSession.getStoredLoginToken() != null) {
            LoginInfoApply apply = new LoginInfoApply();
            apply.device_id = DeviceUtil.getDeviceUuid();

            HttpHeaderUtil.post("https://app.partyportal.example/app/login.jspx", apply, new ResultCallback<UserInfo>(UserInfo.class, activity, "正在同步信息……") {

                @Override
                public void onSuccess(Response response, UserInfo data) {
                    // isdomain is forced to "0" before the user is stored.
                    data.isdomain = "0";
                    UserSession.setUser(data);
                    if (callback != null) {
                        callback.onLoginResult(true, true, null);
                    }
                }

                @Override
                public void onError(int resultCode, String resultMsg) {
                    // 403 clears the session. Code 0 is reported without a toast, and any other
                    // code shows the server message.
                    if (resultCode == 403) {
                        UserSession.logout();
                    } else if (resultCode != 0) {
                        ToastUtils.show(resultMsg);
                    }

                    if (callback != null) {
                        // loginDataInval is false only for 403. Example: 500 gives (false, true,
                        // msg), while 403 gives (false, false, msg).
                        callback.onLoginResult(false, resultCode != 403, resultMsg);
                    }
                }
            });
        } else if (callback != null) {
            callback.onLoginResult(false, false, "");
        }
    }

    /**
     * Credential login with the same request shape as syncUserInfo plus username and password. On
     * success the returned user becomes the session.
     */
    public static void login(String userName, String password, Activity activity, final LoginResultCallback callback) {
        LoginInfoApply apply = new LoginInfoApply();
        apply.password = password;
        apply.username = userName;
        apply.device_id = DeviceUtil.getDeviceUuid();

        HttpRequestUtils.post("https://app.partyportal.example/app/login.jspx", apply, new ResultCallback<UserInfo>(UserInfo.class, activity) {
            @Override
            public void onSuccess(Response response, UserInfo data) {
                data.isdomain = "0";
                UserSession.setUser(data);
                if (callback != null) {
                    callback.onLoginResult(true, true, null);
                }
            }

            @Override
            public void onError(int resultCode, String resultMsg) {
                // The base class's error handling runs first; the callback then always gets
                // (false, false, msg).
                super.onError(resultCode, resultMsg);
                if (callback != null) {
                    callback.onLoginResult(false, false, resultMsg);
                }
            }
        });
    }
}
