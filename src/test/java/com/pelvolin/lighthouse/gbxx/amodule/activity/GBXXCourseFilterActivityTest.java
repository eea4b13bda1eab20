/*
 * Tests the gbxx course library, its two rank screens and CoursePlayHelper.openCourse, all as a
 * cadre. Search is checked by a matching course appearing while a non-matching one disappears.
 * Adding a course is checked twice: by the row's icon changing, and by the course appearing on a
 * new in-progress list. openCourse runs three times on one activity, and each started intent is
 * consumed so that the next check sees only the next start.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.above;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.GbxxTesting;
import com.pelvolin.lighthouse.gbxx.navigation.CoursePlayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The course library (search, add to my courses), the ranks, and opening a course. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class GBXXCourseFilterActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        GbxxTesting.login(true);
    }

    @Test
    public void searchFindsTheCoursesAndAddsOneToMyCourses() {
        GBXXCourseFilterActivity activity = Robolectric.buildActivity(GBXXCourseFilterActivity.class,
                new Intent().putExtra("title", "学习资源库")).setup().get();
        View root = activity.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("党章学习导读"));
        ((EditText) activity.findViewById(R.id.et_keyword)).setText("依法");
        activity.findViewById(R.id.tv_search).performClick();
        // The result must contain the match and drop the course seen before, so a search that adds
        // to the list without replacing it fails.
        Backend.await(() -> texts(root).contains("依法行政案例") && !texts(root).contains("党章学习导读"));
        ImageView add = row(find(root, "依法行政案例")).findViewById(R.id.iv_add);
        add.performClick();
        // The row is looked up again on every poll, since the adapter may rebind it. The added
        // state is read as the drawable's source resource id.
        Backend.await(() -> shadowOf(((ImageView) row(find(root, "依法行政案例")).findViewById(R.id.iv_add)).getDrawable())
                .getCreatedFromResId() == R.drawable.icon_dyjy_course_add_s);
        // An in-progress list built after the add shows the course was stored by the backend, not
        // only marked on the icon.
        View archive = Robolectric.buildActivity(GBXXArchivesResourcesActivity.class,
                new Intent().putExtra("studyStatus", "0")).setup().get().getWindow().getDecorView();
        Backend.await(() -> texts(archive).contains("依法行政案例"));
    }

    @Test
    public void ranksListTheCoursesAndTheHours() {
        View courses = Robolectric.buildActivity(GBXXCourseRankActivity.class).setup().get().getWindow().getDecorView();
        Backend.await(() -> texts(courses).contains("行政法三分屏课件"));
        // The course rank must put the first title above the second.
        assertTrue(above(courses, "理论著作精读", "党章学习导读"));
        View hours = Robolectric.buildActivity(GBXXTimeRankActivity.class).setup().get().getWindow().getDecorView();
        Backend.await(() -> texts(hours).contains("王五"));
        // The hours rank is awaited by one user and then checked for the order of two others.
        assertTrue(above(hours, "张三", "李四"));
    }

    @Test
    public void aCourseOpensAsVideoAsPageOrNotAtAll() {
        GBXXCourseRankActivity activity = Robolectric.buildActivity(GBXXCourseRankActivity.class).setup().get();
        // The three ids are three kinds of course. 501 starts the video activity, 503 starts the
        // web activity with its detail URL, and 504 starts nothing and only shows a toast.
        CoursePlayHelper.openCourse(activity, "课件排行", "501");
        // Opening is asynchronous, so peek waits without consuming the intent.
        // getNextStartedActivity then consumes it, so the next open starts from an empty queue.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GBXXCourseVideoPlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CoursePlayHelper.openCourse(activity, "课件排行", "503");
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(GBXXCourseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://gbxx.partyportal.example/app/resourcedetailed/503", web.getStringExtra("url"));
        CoursePlayHelper.openCourse(activity, "课件排行", "504");
        Backend.await(() -> "此为三分屏视频，请在电脑端查看。".equals(ShadowToast.getTextOfLatestToast()));
        // No activity may start for the third course; the toast is its only outcome.
        assertFalse(shadowOf(activity).peekNextStartedActivity() != null);
    }
}
