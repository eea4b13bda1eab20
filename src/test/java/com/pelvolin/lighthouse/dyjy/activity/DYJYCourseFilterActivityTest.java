/*
 * Exercises the course library screen: keyword search, adding a course to My Courses, the
 * compulsory filter, playback counted as study time, and a three-screen course that is not played.
 * library opens the screen titled "学习资源库" and waits for the first course list. record reads the
 * mycourses table of the Store that the Backend serves, so tests can check what the screen
 * reported to it.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.dialog;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.DyjyTesting;
import com.pelvolin.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class DYJYCourseFilterActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Waits for a known course so the list is loaded before the test starts.
     */
    private static DYJYCourseFilterActivity library() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DYJYCourseFilterActivity.class);
        intent.putExtra("title", "学习资源库");
        DYJYCourseFilterActivity activity = Robolectric.buildActivity(DYJYCourseFilterActivity.class, intent).setup().get();
        Backend.await(() -> texts(activity.getWindow().getDecorView()).contains("新时代党的建设总要求"));
        return activity;
    }

    /** The stand-in's record of the user's course, else null. */
    private static JsonObject record(String user, String courseId) {
        for (JsonElement e : Store.table("learning.service.example", "mycourses")) {
            JsonObject r = e.getAsJsonObject();
            if (user.equals(r.get("userId").getAsString()) && courseId.equals(r.get("courseId").getAsString())) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void searchFindsACourseAndItsButtonAddsItToMyCourses() {
        DyjyTesting.login("zhangsan");
        DYJYCourseFilterActivity activity = library();
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.et_keyword)).setText("党章");
        find(root, "搜索").performClick();
        // A non-matching course going away shows the search result has replaced the full list.
        Backend.await(() -> !texts(root).contains("新时代党的建设总要求"));
        assertTrue(texts(root).contains("党章学习导读"));

        row(find(root, "党章学习导读")).findViewById(R.id.iv_add).performClick();
        // First the record must exist in the Store; then the add icon must switch to the selected
        // drawable.
        Backend.await(() -> record("zhangsan", "102") != null);
        Backend.await(() -> {
            // The row is looked up again on every poll, since the list may rebind its views when
            // the state changes.
            ImageView add = row(find(root, "党章学习导读")).findViewById(R.id.iv_add);
            return shadowOf(add.getDrawable()).getCreatedFromResId() == R.drawable.icon_dyjy_course_add_s;
        });
    }

    @Test
    public void theFilterKeepsTheCompulsoryCourses() {
        DyjyTesting.login("zhangsan");
        DYJYCourseFilterActivity activity = library();
        View root = activity.getWindow().getDecorView();
        // the filter opens once the classifications have come
        Backend.await(() -> find(root, "筛选").performClick() && dialog() != null);
        // dialog() is read again for each click, so it finds the latest showing dialog.
        find(dialog(), "必修").performClick();
        find(dialog(), "确定").performClick();
        // The elective course disappearing shows the filter was applied; the compulsory one stays.
        Backend.await(() -> !texts(root).contains("党史中的重要会议"));
        assertTrue(texts(root).contains("新时代党的建设总要求"));
    }

    @Test
    public void aCourseOpensInThePlayerAndPlayingCountsAsStudyTime() {
        // lisi is used here, so the study-time check reads that user's record.
        DyjyTesting.login("lisi");
        DYJYCourseFilterActivity activity = library();
        row(find(activity.getWindow().getDecorView(), "党章学习导读")).performClick();
        // Peek waits for the start without removing it; getNextStartedActivity then takes the
        // intent.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(DYJYCourseVideoPlayActivity.class.getName(), play.getComponent().getClassName());

        ActivityController<DYJYCourseVideoPlayActivity> player = Robolectric.buildActivity(DYJYCourseVideoPlayActivity.class, play).setup();
        VideoView video = player.get().findViewById(R.id.video_view);
        // Robolectric's VideoView never prepares media itself, so the prepared listener is called
        // by hand to start playback.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // Under Robolectric SystemClock.sleep moves the clock forward without waiting, so thirty
        // minutes pass at once.
        SystemClock.sleep(Duration.ofMinutes(30).toMillis());
        // Pausing the player is what the test expects to report the played time, awaited below on
        // the record's hours.
        player.pause();
        Backend.await(() -> record("lisi", "102").get("hours").getAsDouble() >= 1.0);
    }

    @Test
    public void aThreeScreenCourseIsNotPlayed() {
        DyjyTesting.login("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DYJYCourseFilterActivity.class);
        intent.putExtra("title", "专题园地");
        // typeId "21" with queryflag 1 lists only that topic's courses, so a general course must
        // be absent.
        intent.putExtra("typeId", "21");
        intent.putExtra("queryflag", 1);
        DYJYCourseFilterActivity activity = Robolectric.buildActivity(DYJYCourseFilterActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("三分屏课件：组织生活会"));
        assertFalse(texts(root).contains("新时代党的建设总要求"));
        row(find(root, "三分屏课件：组织生活会")).performClick();
        // Clicking a three-screen course shows a toast instead of starting the player.
        Backend.await(() -> "此为三分屏视频，请在电脑端查看。".equals(ShadowToast.getTextOfLatestToast()));
    }
}
