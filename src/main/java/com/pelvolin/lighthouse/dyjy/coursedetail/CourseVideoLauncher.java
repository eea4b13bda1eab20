/*
 * Fetches a course's detail by id and, if the activity is still alive, opens the video player with
 * the whole reply or shows a notice for a three-screen course; any other flag value does nothing.
 */
package com.pelvolin.lighthouse.dyjy.coursedetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseVideoPlayActivity;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseDetailReply;

import okhttp3.Response;

/**
 * 点击课程items 之前的准备工作
 */

public class CourseVideoLauncher {
    public static void launchCourse(final Activity activity, final String path, final String courseId) {
        DyjyRequests.loadCourseDetail(courseId, new ResultCallback(CourseDetailReply.class, activity, "正在获取……") {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (CourseDetailReply) reply);
            }

            void handleReply(Response response, CourseDetailReply entityResult) {
                // The reply comes back asynchronously, so the activity may have closed in the
                // meantime; isDestroyed exists only from API 17, which is why the version check
                // comes first, and in that case nothing is started.
                if (activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) || activity.isFinishing()) {
                    return;
                }
                // Flag "0" with an empty sdPath matches neither branch, so no player opens and no
                // notice is shown.
                if ("0".equals(entityResult.scormFlag) && !TextUtils.isEmpty(entityResult.sdPath)) {
                    Intent intent = new Intent(activity, DYJYCourseVideoPlayActivity.class);
                    intent.putExtra("data", entityResult);
                    activity.startActivity(intent);
                } else if ("1".equals(entityResult.scormFlag)) {
                    ToastUtils.show("此为三分屏视频，请在电脑端查看。");
                }
            }
        });
    }
}
