/*
 * A single test run as a cadre. It opens the in-progress list, removes a course from its row, and
 * checks two things: the row disappears and the activity's result code is OK.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.GbxxTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My courses in progress; removing one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class GBXXArchivesResourcesActivityTest {

    @Test
    public void aCourseInProgressIsRemoved() {
        Backend.start();
        GbxxTesting.login(true);
        // The studyStatus extra of 0 is the same one used elsewhere to open the in-progress list.
        GBXXArchivesResourcesActivity activity = Robolectric.buildActivity(GBXXArchivesResourcesActivity.class,
                new Intent().putExtra("studyStatus", "0")).setup().get();
        View root = activity.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("党章学习导读"));
        // iv_add on this list removes the course, and the list is awaited until it no longer shows
        // it.
        row(find(root, "党章学习导读")).findViewById(R.id.iv_add).performClick();
        Backend.await(() -> !texts(root).contains("党章学习导读"));
        // The result code is set to OK once a course has been removed, so a caller that receives
        // the result can see the list changed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
