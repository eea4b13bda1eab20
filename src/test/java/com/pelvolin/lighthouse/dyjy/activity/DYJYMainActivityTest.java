/*
 * Exercises the dyjy home screen and its tabs with zhangsan logged in: recommended courses,
 * classes with their filter and apply button, exams, and the study archive. From the archive it
 * follows the studying-courses, my-exams and my-comments entries. Activities started by a click
 * are taken from the shadow's started intents and built by hand from those intents.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.DyjyTesting;
import com.zcolin.gui.ZViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class DYJYMainActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        DyjyTesting.login("zhangsan");
    }

    @Test
    public void homeShowsRecommendedLibraryTopicsAndCourseRank() {
        DYJYMainActivity activity = Robolectric.buildActivity(DYJYMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Two course titles from different home sections are awaited before the tab labels are
        // checked.
        Backend.await(() -> texts(root).contains("乡村振兴政策解读") && texts(root).contains("党史中的重要会议"));
        assertTrue(texts(root).contains("理论学习"));
        assertTrue(texts(root).contains("首页"));
        assertTrue(texts(root).contains("参学档案"));
    }

    @Test
    public void tabsShowClassesExamsAndArchive() {
        DYJYMainActivity activity = Robolectric.buildActivity(DYJYMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ZViewPager pager = activity.findViewById(R.id.view_pager);
        // Pager pages are 1 classes, 2 exams and 3 archive.
        pager.setCurrentItem(1);
        Backend.await(() -> texts(root).contains("入党积极分子培训班"));
        ((View) find(root, "进行中").getParent()).performClick();
        Backend.await(() -> texts(root).contains("2人"));
        pager.setCurrentItem(2);
        Backend.await(() -> texts(root).contains("2026年度党员应知应会测试"));
        pager.setCurrentItem(3);
        // The archive shows the current year by default, so the expected text is built from
        // Year.now().
        Backend.await(() -> texts(root).contains("年份：" + java.time.Year.now()));
    }

    @Test
    public void applyingToAClassMarksItPending() {
        DYJYMainActivity activity = Robolectric.buildActivity(DYJYMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ((ZViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        Backend.await(() -> texts(root).contains("乡村振兴专题班"));
        // tv_commit is the apply button in that class's row; the row's own texts then show the
        // pending state.
        row(find(root, "乡村振兴专题班")).findViewById(R.id.tv_commit).performClick();
        Backend.await(() -> texts(row(find(root, "乡村振兴专题班"))).contains("等待审核"));
    }

    @Test
    public void archiveOpensMyStudyingCoursesWhereOneIsRemoved() {
        DYJYMainActivity activity = Robolectric.buildActivity(DYJYMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ((ZViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        Backend.await(() -> texts(root).contains("年份：" + java.time.Year.now()));
        ((View) find(root, "正在学习的课程").getParent()).performClick();
        // The studying entry passes studyStatus "0".
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("0", intent.getStringExtra("studyStatus"));
        // Robolectric does not launch the started activity, so it is built from the captured
        // intent.
        DYJYArchivesResourcesActivity studying = Robolectric.buildActivity(DYJYArchivesResourcesActivity.class, intent).setup().get();
        View list = studying.getWindow().getDecorView();
        Backend.await(() -> texts(list).contains("党史中的重要会议"));
        // In this list iv_add removes the course, and the row goes away.
        row(find(list, "党史中的重要会议")).findViewById(R.id.iv_add).performClick();
        Backend.await(() -> !texts(list).contains("党史中的重要会议"));
    }

    @Test
    public void archiveOpensMyExamsAndMyComments() {
        DYJYMainActivity activity = Robolectric.buildActivity(DYJYMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ((ZViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        Backend.await(() -> texts(root).contains("年份：" + java.time.Year.now()));
        ((View) find(root, "我的考试").getParent()).performClick();
        Intent exams = shadowOf(activity).getNextStartedActivity();
        View list = Robolectric.buildActivity(DYJYMyExamListActivity.class, exams).setup().get().getWindow().getDecorView();
        Backend.await(() -> texts(list).contains("2025年度党史知识测试"));
        ((View) find(root, "我的评论").getParent()).performClick();
        assertEquals(DYJYMyCommentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
