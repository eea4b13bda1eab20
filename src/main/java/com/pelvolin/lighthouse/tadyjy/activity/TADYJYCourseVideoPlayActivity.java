/*
 * Plays one course video and reports how long it was watched. onCreate reads the
 * CourseResourceReply from the "data" extra, which must be present. It shows the course name,
 * notes the start time and loads the video; playback begins once the player is prepared. Every
 * onPause pauses playback and, if any time was played, sends that time in hours together with the
 * start time. A successful report marks the result OK for the calling screen.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.common.widget.PlayTimeMediaController;
import com.pelvolin.lighthouse.tadyjy.api.ApiUrls;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.CourseResourceReply;

import okhttp3.Response;

/**
 * 课程播放: plays the video of the course in the extra "data" and, when the screen is left,
 * reports the time played (in hours) as study time.
 */
public class TADYJYCourseVideoPlayActivity extends ToolbarActivity {

    private CourseResourceReply course;
    private VideoView           videoView;
    private PlayTimeMediaController controller;
    private long                startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_course_video_play);
        course = (CourseResourceReply) getIntent().getSerializableExtra("data");
        setToolbarTitle(course.name);
        ((TextView) getView(R.id.tv_title)).setText(course.name);
        videoView = getView(R.id.video_view);
        controller = new PlayTimeMediaController(this, videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                controller.play();
            }
        });
        // Taken once per creation, so every report from this screen carries the same start time.
        startTime = System.currentTimeMillis();
        videoView.setVideoURI(Uri.parse(ApiUrls.videoUrl(course.videoUrl)));
    }

    @Override
    protected void onPause() {
        controller.pause();
        // The report runs on every pause, not only on finish, so leaving the screen in any way
        // sends the time watched so far.
        reportStudyTime();
        super.onPause();
    }

    private void reportStudyTime() {
        long playedMillis = controller.takePlayedMillis();
        // Nothing is sent when no time was played.
        if (playedMillis <= 0) {
            return;
        }
        // Example: 90000 ms played gives 90000 / 3600000 = 0.025 hours.
        double hours = playedMillis / 3600000.0;
        // resourceId must be a numeric string, since it is parsed to a long here.
        RequestBuilder.reportLearnTime(Long.parseLong(course.resourceId), startTime, hours, new ResultCallback<CommonReplyState85>(CommonReplyState85.class) {
            @Override
            public void onSuccess(Response response, CommonReplyState85 reply) {
                setResult(RESULT_OK);
            }
        });
    }
}
