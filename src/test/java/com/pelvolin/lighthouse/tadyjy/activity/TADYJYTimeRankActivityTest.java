/*
 * Checks the study-hour rank page: it shows a year's users ranked with their hours, reaches the
 * end of its list, and switches to 2025 through the year popup.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.above;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.TadyjyTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TADYJYTimeRankActivityTest {

    @Test
    public void hourRankShowsTheYearsPageRankedAndEndsThere() {
        Backend.start();
        TadyjyTesting.login();
        TADYJYTimeRankActivity activity = Robolectric.buildActivity(TADYJYTimeRankActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Backend.await(() -> above(root, "王芳", "刘强") && texts(root).contains("12.5"));
        // When 已经到底了 shows, the list has reported that no page follows this one.
        Backend.await(() -> texts(root).contains("已经到底了"));
        activity.getRightButton().performClick();
        // The right button opens a PopupWindow, and the application shadow hands back the latest
        // one so its year list can be reached.
        RecyclerView years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerview);
        // The popup's content is not laid out on its own here. Measuring and laying out the
        // RecyclerView by hand binds its rows, which makes 2025 findable.
        years.measure(0, 0);
        years.layout(0, 0, 400, 2000);
        find(years, "2025").performClick();
        Backend.await(() -> texts(root).contains("张三") && !texts(root).contains("刘强"));
    }
}
