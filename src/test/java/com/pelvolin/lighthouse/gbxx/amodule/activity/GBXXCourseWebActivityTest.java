/*
 * Opens the H5 course page and checks that 30 seconds of main-looper time are recorded by the
 * backend as 30 seconds studied. The activity receives a course reply as its data extra. The test
 * advances the looper clock, then keeps fetching the course detail through GbxxApi until
 * studyTimes reads 30.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.dyjy.DyjyTesting;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.http.entity.CourseDetailReply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.Response;

/** The H5 course page records the study time every 30 s. */
@RunWith(RobolectricTestRunner.class)
public class GBXXCourseWebActivityTest {

    @Test
    public void studyTimeIsRecordedEveryThirtySeconds() {
        Backend.start();
        DyjyTesting.login("lisi");
        CourseDetailReply course = new CourseDetailReply();
        course.courseId = 503;
        // Only the id and the duration are set on the reply the page receives.
        course.courseDuration = 20;
        Robolectric.buildActivity(GBXXCourseWebActivity.class, new Intent().putExtra("title", "依法行政案例")
                .putExtra("url", "https://gbxx.partyportal.example/app/resourcedetailed/503").putExtra("data", course)).setup();
        // Advancing the main looper by 30 seconds lets a 30-second timer in the page fire once.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // -1 marks that no reply has arrived yet. The array lets the callback write the value.
        final long[] studied = {-1};
        Backend.await(() -> {
            // A new request is sent only while the last value read was below 30. Each request is
            // followed by 200 ms of looper time so its callback can run.
            if (studied[0] < 30) {
                GbxxApi.requestCourseResourceDetail("503", new ResultCallback<CourseDetailReply>(CourseDetailReply.class) {
                    @Override
                    public void onSuccess(Response response, CourseDetailReply reply) {
                        studied[0] = reply.studyTimes;
                    }
                });
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            }
            // The wait ends only at exactly 30, so a value past it, such as 60 from a second
            // recording, never ends the wait and the test fails.
            return studied[0] == 30;
        });
        assertEquals(30, studied[0]);
    }
}
