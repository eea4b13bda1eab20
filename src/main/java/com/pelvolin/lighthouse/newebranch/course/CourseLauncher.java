/*
 * Opens a course by first fetching its detail, then choosing a video player or a web page. Courses
 * with scormFlag "0" and a non-empty sdPath go straight to the video screen. All others pass
 * through a login check before the web page opens, with a login screen in between if automatic
 * login fails.
 */
package com.pelvolin.lighthouse.newebranch.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.app.BaseActivity;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.dyjy.api.ApiUrls;
import com.pelvolin.lighthouse.master.account.LoginHelper;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseVideoPlayActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchCourseWebActivity;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseDetailReply;

import okhttp3.Response;

public class CourseLauncher {
    /**
     * Fetches the detail for resId; title is used only by the web page.
     */
    public static void open(final Activity activity, final String title, final String resId) {
        EBranchApi.getCourseDetail(resId,
            new ResultCallback(
                CourseDetailReply.class, activity, "正在获取……") {
                @Override
                public void onSuccess(Response response, BaseReply result) {
                    handleCourseDetail(response, (CourseDetailReply) result);
                }

                public void handleCourseDetail(Response response, final CourseDetailReply result) {
                    // Stops if the activity is gone before the reply arrives; isDestroyed exists
                    // only from API 17 (JELLY_BEAN_MR1), so older devices rely on isFinishing
                    // alone.
                    if (activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && activity.isDestroyed()) || activity.isFinishing()) {
                        return;
                    }
                    if ("0".equals(result.scormFlag) && !TextUtils.isEmpty(result.sdPath)) {
                        Intent intent = new Intent(activity,
                            DYJYCourseVideoPlayActivity.class);
                        intent.putExtra("data", result);
                        activity.startActivity(intent);
                    } else {
                        checkLoginAndOpen(activity, title, result);
                    }
                }
            });
    }

    /**
     * Syncs user info before opening the web course, which is marked as needing login. activity
     * must be a BaseActivity, since the login fallback casts it to one.
     */
    private static void checkLoginAndOpen(final Activity activity,
                                          final String title, final CourseDetailReply result) {
        LoginHelper.syncUserInfo(activity, new LoginHelper.LoginResultCallback() {
            @Override
            public void onLoginResult(boolean isAutoLoginSuc, boolean isErrorToken, String msg) {
                if (activity != null) {
                    if (isAutoLoginSuc) {
                        openWebCourse(activity, title, result);
                    } else if (isErrorToken) {
                        ToastUtils.show("token获取失败，请重试");
                    } else {
                        //自动登录失败
                        //跳转到登录
                        final Intent intent = new Intent(activity, LoginActivity.class);
                        ((BaseActivity) activity).
                            startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        openWebCourse(activity, title, result);
                                    } else {
                                        //登录失败，返回首页
                                        ActivityStack.startActivity(activity, MainActivity.class);
                                    }
                                }
                            });
                    }
                }
            }
        });
    }

    /**
     * The page URL is the resource detail base URL with courseId appended as text, so a base "B"
     * and courseId "42" give "B42". The close button is hidden, the page is flagged as needing
     * login, and the full detail goes along as "data".
     */
    private static void openWebCourse(Context context, String title, CourseDetailReply result) {
        Intent intent = new Intent(context, NewEBranchCourseWebActivity.class);

        intent.putExtra("title", title);
        intent.putExtra("url", ApiUrls.getResourceDetailUrl() + result.courseId);
        intent.putExtra("isshowclose", false);
        intent.putExtra("isneedlogin", true);
        intent.putExtra("data", result);

        context.startActivity(intent);
    }
}
