/*
 * Checks that only playing time reaches the study archive. A course is opened from its class and
 * plays for half an hour. It is then stopped, either by the controller's pause button or by the
 * video's completion, and another half hour passes before the screen pauses. Both tests expect the
 * same archive total, 4.0 hours, so the second half hour must not count. SystemClock.sleep
 * advances Robolectric's simulated clock instead of blocking.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.TadyjyTesting;
import com.zcolin.gui.ZViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TADYJYCourseVideoPlayActivityTest {

    /** Opens 党的基本知识 from its class, as the user does, and starts playing it. */
    private static ActivityController<TADYJYCourseVideoPlayActivity> playClassCourse() {
        Backend.start();
        TadyjyTesting.login();
        Intent classIntent = new Intent();
        classIntent.putExtra("classId", "301");
        TADYJYClassActivity activity = Robolectric.buildActivity(TADYJYClassActivity.class, classIntent).setup().get();
        View root = activity.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("2026年度发展对象培训班"));
        ((ZViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        Backend.await(() -> texts(root).contains("党的基本知识"));
        row(find(root, "党的基本知识")).performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TADYJYCourseVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TADYJYCourseVideoPlayActivity> player = Robolectric.buildActivity(TADYJYCourseVideoPlayActivity.class, intent).setup();
        assertEquals("党的基本知识", ((TextView) player.get().findViewById(R.id.tv_title)).getText().toString());
        shadowOf((VideoView) player.get().findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(null);
        return player;
    }

    private static void assertArchiveHours(String hours) {
        TADYJYMainActivity main = Robolectric.buildActivity(TADYJYMainActivity.class).setup().get();
        ((ZViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        TextView total = main.findViewById(R.id.tv_total_lesson);
        Backend.await(() -> hours.equals(total.getText().toString()));
    }

    @Test
    public void aClassCourseOpensItsVideoAndPlayingCountsInTheArchive() {
        ActivityController<TADYJYCourseVideoPlayActivity> player = playClassCourse();
        SystemClock.sleep(Duration.ofMinutes(30).toMillis());
        // paused with the media controller, the next half hour is not studied
        VideoView video = player.get().findViewById(R.id.video_view);
        // VideoView keeps its controller in the private field mMediaController, so it is read by
        // reflection.
        MediaController controller = ReflectionHelpers.getField(video, "mMediaController");
        // as VideoView attaches it once its media player is open
        controller.setMediaPlayer(video);
        controller.setAnchorView(video);
        // The pause button is found by Android's own id "pause" in the controller's layout. Its
        // click must stop the count after the first half hour.
        controller.findViewById(Resources.getSystem().getIdentifier("pause", "id", "android")).performClick();
        SystemClock.sleep(Duration.ofMinutes(30).toMillis());
        // Pausing the screen sends the studied time, and the test waits for RESULT_OK before
        // reading the archive.
        player.pause();
        Backend.await(() -> shadowOf(player.get()).getResultCode() == Activity.RESULT_OK);
        assertArchiveHours("4.0");
    }

    @Test
    public void theTimeAfterTheVideoEndsIsNotStudied() {
        ActivityController<TADYJYCourseVideoPlayActivity> player = playClassCourse();
        SystemClock.sleep(Duration.ofMinutes(30).toMillis());
        // The completion is fired by hand after the first half hour, so the half hour that follows
        // must not count.
        shadowOf((VideoView) player.get().findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        SystemClock.sleep(Duration.ofMinutes(30).toMillis());
        player.pause();
        Backend.await(() -> shadowOf(player.get()).getResultCode() == Activity.RESULT_OK);
        assertArchiveHours("4.0");
    }
}
