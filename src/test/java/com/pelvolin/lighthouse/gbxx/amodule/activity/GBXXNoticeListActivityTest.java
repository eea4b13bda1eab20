/*
 * Checks the notice list from end to end. Backend starts and a cadre logs in, then the list
 * activity is built, a loaded row is clicked, and the detail activity is built from the intent
 * that click started.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.gbxx.GbxxTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The notices: the list opens a notice, which shows its text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class GBXXNoticeListActivityTest {

    @Test
    public void listOpensTheNotice() {
        Backend.start();
        GbxxTesting.login(true);
        GBXXNoticeListActivity list = Robolectric.buildActivity(GBXXNoticeListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("学时认定说明"));
        // The click goes to the row that holds the title, reached through row, not to the title
        // view itself.
        row(find(root, "学时认定说明")).performClick();
        View detail = Robolectric.buildActivity(GBXXNoticeDetailActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        // The detail body loads after setup, so its sentence about video lessons counting toward
        // study hours is awaited.
        Backend.await(() -> texts(detail).contains("视频课程按观看时长计入学时。"));
    }
}
