/*
 * Requests a course resource's details by resourceId and, once the reply arrives, either opens the
 * video play screen or shows a notice, depending on the reply's type. The work runs in the
 * callback after the request returns, so the activity is checked again before it is used.
 */
package com.pelvolin.lighthouse.tadyjy.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.tadyjy.activity.TADYJYCourseVideoPlayActivity;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.CourseResourceReply;

import okhttp3.Response;

/**
 * 功能：获取课程资源并打开视频播放页的辅助类
 */
public class CourseVideoOpener {
    public static void openCourseVideo(final Activity activity, String courseId, String resourceId) {
        // The callback is given the reply class, the activity and a progress text; onSuccess casts
        // the reply to CourseResourceReply.
        RequestBuilder.getCourseResourceDetail(resourceId, new ResultCallback(CourseResourceReply.class, activity, "正在获取……") {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (CourseResourceReply) reply);
            }

            public void handleReply(Response response, CourseResourceReply reply) {
                // The activity may have closed while the request ran; isDestroyed exists only from
                // API 17, so older versions rely on isFinishing alone.
                if (activity != null && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) && !activity.isFinishing()) {
                    // Type "0" with a non-empty videoUrl opens playback and passes the whole reply
                    // under key "data"; type "1" only shows a toast; any other type, or type "0"
                    // without a URL, does nothing.
                    if ("0".equals(reply.type) && !TextUtils.isEmpty(reply.videoUrl)) {
                        Intent intent = new Intent(activity, TADYJYCourseVideoPlayActivity.class);
                        intent.putExtra("data", reply);
                        activity.startActivity(intent);
                    } else if ("1".equals(reply.type)) {
                        ToastUtils.show("此为三分屏视频，请在电脑端查看。");
                    }
                }
            }
        });
    }
}
