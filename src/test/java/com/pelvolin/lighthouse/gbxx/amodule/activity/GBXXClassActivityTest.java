/*
 * Tests the class screens as a cadre. The first test builds the class page and waits for its info,
 * top scores and courses. It then takes the intent the score-rank icon fires, checks its target,
 * and builds that activity from it to check the rank order. The second test goes from the
 * announcement list to the detail in the same way. Building each next screen from the captured
 * intent proves the extras the app passes are enough.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.above;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.GbxxTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The class page (info, top scores, courses), its score rank and its announcements. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class GBXXClassActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        GbxxTesting.login(true);
    }

    @Test
    public void classPageShowsInfoTopScoresAndCourses() {
        GBXXClassActivity activity = Robolectric.buildActivity(GBXXClassActivity.class,
                new Intent().putExtra("classId", "601").putExtra("openFlag", "0")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The three texts come from the class name, a date formatted as year, month and day, and a
        // top scorer. All three must show before the icon is used.
        Backend.await(() -> texts(root).contains("2026年处级干部进修班") && texts(root).contains("2026年03月01日")
                && texts(root).contains("王五"));
        activity.findViewById(R.id.iv_score_rank).performClick();
        Intent rank = shadowOf(activity).getNextStartedActivity();
        // Only the intent's target class is asserted here. The intent is then launched for real on
        // the next line.
        assertEquals(GBXXClassScoreRankActivity.class.getName(), rank.getComponent().getClassName());
        View ranks = Robolectric.buildActivity(GBXXClassScoreRankActivity.class, rank).setup().get().getWindow().getDecorView();
        // The order is awaited instead of asserted once, because the rank rows arrive
        // asynchronously.
        Backend.await(() -> above(ranks, "张三", "王五"));
    }

    @Test
    public void announcementListOpensTheDetail() {
        GBXXClassAnnouncementListActivity list = Robolectric.buildActivity(GBXXClassAnnouncementListActivity.class,
                new Intent().putExtra("classId", "601")).setup().get();
        View root = list.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("必修课程提醒"));
        // The click goes to the whole row, not to its title text.
        row(find(root, "必修课程提醒")).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        View detail = Robolectric.buildActivity(GBXXClassAnnouncementDetailActivity.class, next).setup().get().getWindow().getDecorView();
        Backend.await(() -> texts(detail).contains("请月底前完成必修课程。"));
    }
}
