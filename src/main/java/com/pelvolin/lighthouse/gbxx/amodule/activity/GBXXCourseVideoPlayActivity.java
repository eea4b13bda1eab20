/*
 * Plays a course video and reports the study time. onCreate fills the title views and loads the
 * address ApiUrls builds from sdPath, and onPrepared starts playback through
 * PlayTimeMediaController. Every onPause pauses playback and sends the accumulated studyTimes
 * through GbxxApi.recordLearnTime. The same course object is kept across pauses, so each report
 * adds to the total sent before.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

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
import com.pelvolin.lighthouse.gbxx.api.ApiUrls;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.http.entity.CourseDetailReply;

import okhttp3.Response;

/**
 * 课程播放: plays the video of the course in the extra "data" and, when the screen is left,
 * reports the seconds studied so far (those of the reply plus the time played) to the server.
 */
public class GBXXCourseVideoPlayActivity extends ToolbarActivity {

    private CourseDetailReply course;
    private VideoView         videoView;
    private PlayTimeMediaController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_course_video_play);
        course = getIntent().getParcelableExtra("data");
        setToolbarTitle(course.courseName);
        ((TextView) getView(R.id.tv_title)).setText(course.courseName);
        ((TextView) getView(R.id.tv_time)).setText(course.maker);
        videoView = getView(R.id.video_view);
        controller = new PlayTimeMediaController(this, videoView);
        videoView.setMediaController(controller);
        // The prepared listener is registered before setVideoURI, so it is in place when loading
        // begins; playback starts only once the media is ready.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                controller.play();
            }
        });
        videoView.setVideoURI(Uri.parse(ApiUrls.getVideoUrl(course.sdPath)));
    }

    @Override
    protected void onPause() {
        // Pausing before the report means the played time taken covers playback up to this point.
        controller.pause();
        reportStudyTime();
        super.onPause();
    }

    private void reportStudyTime() {
        long playedMillis = controller.takePlayedMillis();
        // Nothing is sent when the controller reports no played time, so a pause before playback
        // makes no request.
        if (playedMillis <= 0) {
            return;
        }
        // Integer division drops leftover milliseconds. For example, 95,500 ms adds 95 seconds to
        // studyTimes.
        course.studyTimes += playedMillis / 1000;
        GbxxApi.recordLearnTime(course.courseId, course.studyTimes, course.courseDuration, new ResultCallback<CommonReplyState85>(CommonReplyState85.class) {
            @Override
            public void onSuccess(Response response, CommonReplyState85 reply) {
                // RESULT_OK is set only after the server accepts a report, so the calling screen
                // gets it only when at least one report went through.
                setResult(RESULT_OK);
            }
        });
    }
}
