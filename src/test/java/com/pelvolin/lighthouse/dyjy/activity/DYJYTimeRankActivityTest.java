/*
 * Robolectric tests of two rank screens. Each test builds a rank activity against the local
 * backend with a logged-in user. It then polls until the last expected entry and the end-of-list
 * footer text are both shown, which proves that load-more fetched every page and then stopped. The
 * tall window qualifier lets every row lay out at once, so text searches reach all of them.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.above;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.dyjy.DyjyTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ranks: load-more stops after the last page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class DYJYTimeRankActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        DyjyTesting.login("zhangsan");
    }

    @Test
    public void studyTimeRankLoadsThePagesOfTheYearAndEnds() {
        View root = Robolectric.buildActivity(DYJYTimeRankActivity.class).setup().get().getWindow().getDecorView();
        // Both texts are required because either one alone proves little: the later page's entry
        // can appear before the footer, and the footer alone does not say which pages arrived.
        Backend.await(() -> texts(root).contains("韩梅") && texts(root).contains("已经到底了"));
        // The order assertion runs only after loading has finished, so it compares the final
        // layout of the two entries.
        assertTrue(above(root, "王芳", "刘强"));
    }

    @Test
    public void courseRankShowsTheCoursesAndEnds() {
        View root = Robolectric.buildActivity(DYJYCourseRankActivity.class).setup().get().getWindow().getDecorView();
        // The course rank has no order check, only that its last course and the footer both
        // arrive.
        Backend.await(() -> texts(root).contains("三分屏课件：组织生活会") && texts(root).contains("已经到底了"));
    }
}
