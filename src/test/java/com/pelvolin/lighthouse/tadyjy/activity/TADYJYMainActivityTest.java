/*
 * Exercises the party-education home screen and the pages it opens, with Robolectric and the local
 * Backend after TadyjyTesting.login. The home ZViewPager is switched by index: 1 for classes, 2
 * for exams and 3 for the archive. Each check waits in Backend.await for text that only appears
 * once a request has answered. Pages started from home are rebuilt from the Intent the activity's
 * shadow recorded. Rows are located with the find, row and texts helpers.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.above;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.dialog;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.TadyjyTesting;
import com.zcolin.gui.ZViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TADYJYMainActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        TadyjyTesting.login();
    }

    @Test
    public void homeShowsBannerRecommendedCoursesSectionsAndRanks() {
        TADYJYMainActivity activity = Robolectric.buildActivity(TADYJYMainActivity.class).setup().get();
        View rank = activity.findViewById(R.id.layout_texttoppart);
        // When the rank block shows 党的纪律, the home data has loaded, so the banner and the other
        // sections are read after this without waiting.
        Backend.await(() -> texts(rank).contains("党的纪律"));
        assertTrue(texts(activity.findViewById(R.id.view_banner)).contains("入党誓词的内涵"));
        View library = activity.findViewById(R.id.layout_xxzyk_fourItem);
        // The home data splits courses between blocks: 党的组织制度 belongs in layout_xxzyk_fourItem,
        // while 发展党员工作流程 appears only in layout_ztyd_fourItem.
        assertTrue(texts(library).contains("党的组织制度") && !texts(library).contains("发展党员工作流程"));
        assertTrue(texts(activity.findViewById(R.id.layout_ztyd_fourItem)).contains("发展党员工作流程"));
    }

    @Test
    public void homeOpensTheCourseRankAndTheSearchableLibrary() {
        TADYJYMainActivity activity = Robolectric.buildActivity(TADYJYMainActivity.class).setup().get();
        View rank = activity.findViewById(R.id.layout_texttoppart);
        Backend.await(() -> texts(rank).contains("党的纪律"));
        rank.findViewById(R.id.tv_more).performClick();
        // getNextStartedActivity gives the Intent that tv_more fired, and building the rank page
        // from it carries over whatever extras home put in.
        TADYJYCourseRankActivity ranks = Robolectric.buildActivity(TADYJYCourseRankActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Backend.await(() -> above(ranks.getWindow().getDecorView(), "入党誓词的内涵", "党的基本知识"));
        // The right toolbar button under view_pager starts the course library, which is taken from
        // the shadow in the same way.
        activity.findViewById(R.id.view_pager).findViewById(R.id.toolbar_btn_right).performClick();
        TADYJYCourseFilterActivity library = Robolectric.buildActivity(TADYJYCourseFilterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View list = library.getWindow().getDecorView();
        Backend.await(() -> texts(list).contains("入党誓词的内涵"));
        // the filter opens once the classifications have come
        Backend.await(() -> library.findViewById(R.id.tv_filter).performClick() && dialog() != null);
        // Picking 党的理论 and then 不限 narrows by one classification and leaves the other open. After
        // commit, the list drops 发展党员工作流程 and keeps 入党誓词的内涵.
        find(dialog(), "党的理论").performClick();
        find(dialog(), "不限").performClick();
        dialog().findViewById(R.id.tv_commit).performClick();
        Backend.await(() -> !texts(list).contains("发展党员工作流程") && texts(list).contains("入党誓词的内涵"));
        ((EditText) library.findViewById(R.id.et_keyword)).setText("组织");
        library.findViewById(R.id.tv_search).performClick();
        // Waiting for the old course to disappear first makes sure the assertion below reads the
        // searched list, not the list from before the search.
        Backend.await(() -> !texts(list).contains("入党誓词的内涵"));
        assertTrue(texts(list).contains("党的组织制度"));
    }

    @Test
    public void theLibrarysCompulsoryCoursesAddToMyCourses() {
        // The library is built directly with only a title extra, without going through home.
        TADYJYCourseFilterActivity library = Robolectric.buildActivity(TADYJYCourseFilterActivity.class, new Intent().putExtra("title", "学习资源库")).setup().get();
        View list = library.getWindow().getDecorView();
        Backend.await(() -> texts(list).contains("党员的义务和权利"));
        Backend.await(() -> library.findViewById(R.id.tv_filter).performClick() && dialog() != null);
        // 必修 keeps only compulsory courses, and when 党员的义务和权利 disappears the filtered list has
        // arrived.
        find(dialog(), "必修").performClick();
        dialog().findViewById(R.id.tv_commit).performClick();
        Backend.await(() -> !texts(list).contains("党员的义务和权利"));
        // icon_dyjy_course_add_s marks a course already in my courses, and icon_dyjy_course_add
        // marks one that can still be added. Tapping iv_add turns the second icon into the first.
        assertEquals(R.drawable.icon_dyjy_course_add_s, addIcon(list, "党的基本知识"));
        assertEquals(R.drawable.icon_dyjy_course_add, addIcon(list, "党的组织制度"));
        row(find(list, "党的组织制度")).findViewById(R.id.iv_add).performClick();
        Backend.await(() -> addIcon(list, "党的组织制度") == R.drawable.icon_dyjy_course_add_s);
    }

    /**
     * Reads which drawable resource the row's add icon was created from, through Robolectric's
     * drawable shadow, so icons can be compared as resource ids.
     */
    private static int addIcon(View list, String course) {
        return shadowOf(((ImageView) row(find(list, course)).findViewById(R.id.iv_add)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void applyingToAClassMarksItPending() {
        TADYJYMainActivity activity = Robolectric.buildActivity(TADYJYMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ((ZViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        Backend.await(() -> texts(root).contains("入党积极分子培训班"));
        // The row's commit button sends the application, and the row itself then shows 等待审核.
        row(find(root, "入党积极分子培训班")).findViewById(R.id.tv_commit).performClick();
        Backend.await(() -> texts(row(find(root, "入党积极分子培训班"))).contains("等待审核"));
    }

    @Test
    public void ongoingClassOpensTheClassPage() {
        TADYJYMainActivity activity = Robolectric.buildActivity(TADYJYMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ((ZViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        Backend.await(() -> texts(root).contains("入党积极分子培训班"));
        // R.id.viewpager is the class page's own tab pager, separate from the home view_pager. Its
        // tab 1 lists 2026年度发展对象培训班.
        ZViewPager tabs = activity.findViewById(R.id.viewpager);
        tabs.setCurrentItem(1);
        Backend.await(() -> texts(root).contains("2026年度发展对象培训班"));
        row(find(root, "2026年度发展对象培训班")).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The class id travels as a String extra, so it is compared as "301".
        assertEquals("301", intent.getStringExtra("classId"));
    }

    @Test
    public void examsAndArchiveShowTheUsersState() {
        TADYJYMainActivity activity = Robolectric.buildActivity(TADYJYMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ZViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        Backend.await(() -> texts(root).contains("发展对象入党知识测试"));
        pager.setCurrentItem(3);
        TextView done = activity.findViewById(R.id.tv_done_lesson);
        // When tv_done_lesson reads 1, the archive counts for the logged-in user have loaded.
        Backend.await(() -> "1".equals(done.getText().toString()));
    }

    @Test
    public void archiveOpensMyStudyingCoursesWhereOneIsRemoved() {
        TADYJYMainActivity activity = Robolectric.buildActivity(TADYJYMainActivity.class).setup().get();
        ((ZViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        TextView done = activity.findViewById(R.id.tv_done_lesson);
        Backend.await(() -> "1".equals(done.getText().toString()));
        ((View) find(activity.getWindow().getDecorView(), "学习中的课程").getParent()).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("0", intent.getStringExtra("studyStatus"));
        TADYJYArchivesResourcesActivity studying = Robolectric.buildActivity(TADYJYArchivesResourcesActivity.class, intent).setup().get();
        View list = studying.getWindow().getDecorView();
        Backend.await(() -> texts(list).contains("党的基本知识"));
        // In the studying list, iv_add removes the course instead of adding it, and its row leaves
        // the list.
        row(find(list, "党的基本知识")).findViewById(R.id.iv_add).performClick();
        Backend.await(() -> !texts(list).contains("党的基本知识"));
        // studyStatus "1" lists finished courses, and 党员的义务和权利 must not be among them.
        View finished = Robolectric.buildActivity(TADYJYArchivesResourcesActivity.class, new Intent().putExtra("studyStatus", "1")).setup().get().getWindow().getDecorView();
        Backend.await(() -> texts(finished).contains("入党誓词的内涵"));
        assertFalse(texts(finished).contains("党员的义务和权利"));
    }
}
