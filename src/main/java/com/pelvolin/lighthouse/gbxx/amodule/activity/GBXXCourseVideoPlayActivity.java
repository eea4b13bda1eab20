package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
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
    /** When the current stretch of playing began (elapsed realtime), 0 while not playing. */
    private long              playingSince;
    private long              playedMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_course_video_play);
        course = getIntent().getParcelableExtra("data");
        setToolbarTitle(course.courseName);
        ((TextView) getView(R.id.tv_title)).setText(course.courseName);
        ((TextView) getView(R.id.tv_time)).setText(course.maker);
        videoView = getView(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                playingSince = SystemClock.elapsedRealtime();
            }
        });
        videoView.setVideoURI(Uri.parse(ApiUrls.getVideoUrl(course.sdPath)));
    }

    @Override
    protected void onPause() {
        if (playingSince != 0) {
            playedMillis += SystemClock.elapsedRealtime() - playingSince;
            playingSince = 0;
            videoView.pause();
        }
        reportStudyTime();
        super.onPause();
    }

    private void reportStudyTime() {
        if (playedMillis <= 0) {
            return;
        }
        course.studyTimes += playedMillis / 1000;
        playedMillis = 0;
        GbxxApi.recordLearnTime(course.courseId, course.studyTimes, course.courseDuration, new ResultCallback<CommonReplyState85>(CommonReplyState85.class) {
            @Override
            public void onSuccess(Response response, CommonReplyState85 reply) {
                setResult(RESULT_OK);
            }
        });
    }
}
