/*
 * Opens a course for study. openCourse fetches the course detail by id, then either plays a video
 * directly or goes through a user sync and, if needed, the login screen before opening the web
 * course page. Control passes from the fetch callback to showCourseDetail, then to
 * openCourseAfterLogin, and finally to openCourseWeb, with each step starting an activity from the
 * caller's Activity. The same CourseDetailReply travels through every step and is attached to the
 * started activity as the "data" extra.
 */
package com.pelvolin.lighthouse.ebranch.course;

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
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseVideoPlayActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchCourseWebActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.master.account.LoginHelper;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;

import okhttp3.Response;

/**
 * 课程启动器
 */
public class CourseLauncher {

    /**
     * 根据courseId查询资源详情，打开课程学习
     * @param title 页面标题
     * @param courseId 课程id
     */
    public static void openCourse(final Activity activity, final String title, String courseId) {
        // The callback is given the reply class to parse into, along with the activity and a
        // progress message.
        BranchApi.fetchCourseDetail(courseId, new ResultCallback(CourseDetailReply.class, activity, "正在获取……") {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                showCourseDetail(response, (CourseDetailReply) reply);
            }

            public void showCourseDetail(Response response, final CourseDetailReply reply) {
                // The request may finish after the screen has closed, so a null, finishing or
                // destroyed activity stops here; isDestroyed is checked only on API 17 and up,
                // where it exists.
                if (activity == null || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && activity.isDestroyed()) || activity.isFinishing()) {
                    return;
                }
                // Writing "0".equals keeps a null scormFlag from throwing. A course plays in the
                // native video screen only when scormFlag is "0" and sdPath is non-empty; every
                // other case opens the web page after login.
                if ("0".equals(reply.scormFlag) && !TextUtils.isEmpty(reply.sdPath)) {
                    Intent intent = new Intent(activity, DYJYCourseVideoPlayActivity.class);
                    intent.putExtra("data", reply);
                    activity.startActivity(intent);
                } else {
                    openCourseAfterLogin(activity, title, reply);
                }
            }
        });
    }

    private static void openCourseAfterLogin(final Activity activity, final String title, final CourseDetailReply reply) {
        // The sync result picks one of three outcomes: success opens the course page, a failure
        // after the token fetch finished only shows a retry toast, and any other failure sends the
        // user to the login screen.
        LoginHelper.syncUserInfo(activity, new LoginHelper.LoginResultCallback() {
            @Override
            public void onLoginResult(boolean success, boolean fetchTokenCompleted, String errMsg) {
                if (activity == null) return;
                if (success) {
                    openCourseWeb(activity, title, reply);
                } else {
                    if (fetchTokenCompleted) {
                        ToastUtils.show("token获取失败，请重试");
                    } else {
                        Intent intent1 = new Intent(activity, LoginActivity.class);
                        ((BaseActivity) activity).startActivityWithCallback(intent1, new ActivityResultHelper.ActivityResultCallback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    openCourseWeb(activity, title, reply);
                                } else {
                                    // A login that does not return RESULT_OK, including the user
                                    // backing out, leads to MainActivity instead of the course.
                                    ActivityStack.startActivity(activity, MainActivity.class);
                                }
                            }
                        });
                    }

                }
            }
        });
    }

    private static void openCourseWeb(Context context, String title, CourseDetailReply reply) {
        Intent intent = new Intent(context, NewEBranchCourseWebActivity.class);
        intent.putExtra("title", title);
        // The course id is appended to the resource detail URL with no separator, so a null
        // courseId ends the URL with the text "null".
        intent.putExtra("url", ApiUrls.getResourceDetailUrl() + reply.courseId);
        intent.putExtra("isshowclose", false);
        intent.putExtra("isneedlogin", true);
        intent.putExtra("data", reply);
        context.startActivity(intent);
    }

}
