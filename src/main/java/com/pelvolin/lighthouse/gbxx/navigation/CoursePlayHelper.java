/*
 * Opens a course given its resource id: it first requests the course detail, and when the reply
 * arrives it chooses between a video player screen, a web page screen and a toast. The choice
 * depends only on the reply's scormFlag and sdPath, and the title passed in is forwarded only to
 * the web page screen.
 */
package com.pelvolin.lighthouse.gbxx.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseVideoPlayActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseWebActivity;
import com.pelvolin.lighthouse.gbxx.api.ApiUrls;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.http.entity.CourseDetailReply;

import okhttp3.Response;

public class CoursePlayHelper {

    /**
     * 打开课程播放页
     */
    public static void openCourse(final Activity activity, final String title, String resourcesId) {
        // The request is asynchronous, so the activity may have been closed by the time the reply
        // is handled below.
        GbxxApi.requestCourseResourceDetail(resourcesId,
                new ResultCallback(CourseDetailReply.class, activity, "正在获取……") {
                    @Override
                    public void onSuccess(Response response, BaseReply result) {
                        onCourseDetail(response, (CourseDetailReply) result);
                    }

                    public void onCourseDetail(Response response, CourseDetailReply data) {
                        // isDestroyed is only available from API 17, hence the version check; on
                        // older releases only isFinishing guards against starting a screen from a
                        // dead activity.
                        if (activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) || activity.isFinishing()) {
                            return;
                        }
                        // Only a reply with scormFlag "0" and a non-empty sdPath opens the player; a
                        // scormFlag "0" course without a video opens as an H5 page. Any other value,
                        // including a null scormFlag, shows the toast.
                        if ("0".equals(data.scormFlag) && !TextUtils.isEmpty(data.sdPath)) {//不是三分屏课程才能播放
                            Intent intent = new Intent(activity, GBXXCourseVideoPlayActivity.class);
                            intent.putExtra("data", data);
                            activity.startActivity(intent);
                        } else if ("0".equals(data.scormFlag)) {
                            Intent intent = new Intent(activity, GBXXCourseWebActivity.class);
                            intent.putExtra("title", title);
                            // The page address is the resource detail URL with the course id
                            // appended directly, with no separator added here.
                            intent.putExtra("url", ApiUrls.getResourceDetailUrl() + data.courseId);
                            intent.putExtra("isneedlogin", true);
                            // The web screen also receives the full reply alongside its title, URL
                            // and login flag.
                            intent.putExtra("data", data);
                            activity.startActivity(intent);
                        } else {
                            ToastUtils.show("此为三分屏视频，请在电脑端查看。");
                        }
                    }
                });
    }
}
