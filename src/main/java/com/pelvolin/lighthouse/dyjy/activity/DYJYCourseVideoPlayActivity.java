/*
 * Reads the CourseDetailReply parcelled under "data", shows its courseName and maker, and plays
 * the address ApiUrls.getVideoUrl builds from its sdPath. A PlayTimeMediaController wraps the
 * VideoView, starts playback and keeps the played-time count. onPause pauses it, and then
 * reportStudyTime takes that count and sends it through DyjyRequests.recordLearnTime.
 */
package com.pelvolin.lighthouse.dyjy.activity;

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
import com.pelvolin.lighthouse.dyjy.api.ApiUrls;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseDetailReply;

import okhttp3.Response;

/**
 * 课程播放: plays the video of the course in the extra "data" and, when the screen is left,
 * reports the time played to the server as study time (in hours).
 */
public class DYJYCourseVideoPlayActivity extends ToolbarActivity {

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
        // Playback begins through the controller, not the VideoView, once the media is prepared.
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
        controller.pause();
        reportStudyTime();
        super.onPause();
    }

    private void reportStudyTime() {
        // The count is taken from the controller on each pause; a count of zero or less sends no
        // request.
        long playedMillis = controller.takePlayedMillis();
        if (playedMillis <= 0) {
            return;
        }
        // Example: 90,000 ms played gives 90000 / 3600000.0 = 0.025 hours; the double divisor
        // keeps the fraction.
        double hours = playedMillis / 3600000.0;
        // A null versionStudyRecord is sent as 0; any other value must parse as a long.
        long version = course.versionStudyRecord == null ? 0 : Long.parseLong(course.versionStudyRecord);
        DyjyRequests.recordLearnTime(course.courseId, version, hours, new ResultCallback<CommonReplyState85>(CommonReplyState85.class) {
            @Override
            public void onSuccess(Response response, CommonReplyState85 reply) {
                // RESULT_OK is set only after a successful report; nothing is set when the report
                // fails.
                setResult(RESULT_OK);
            }
        });
    }
}
