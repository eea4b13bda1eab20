/*
 * Edits the app square. The right button enters edit mode, two row taps change the subscriptions,
 * the adapter moves one item, and the right button saves. After that, a tap opens the tapped app.
 * The main looper is idled between steps so that posted updates reach the views before the next
 * lookup.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.master.MasterTesting.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.appsquare.adapter.AppsAdapter;
import com.pelvolin.lighthouse.master.amodule.survey.SurveyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class AppsActivityTest {

    /** Editing removes, adds and reorders the subscribed apps and saves them; a tap opens the app tapped. */
    @Test
    public void editedAppsAreSavedAndATapOpensItsApp() {
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        View root = apps.getWindow().getDecorView();
        // Idling lets the posted loading and layout run before any row is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The first press of the right button enters edit mode; the second press, further down,
        // saves.
        apps.getRightButton().performClick();
        row(find(root, "党员教育")).performClick();
        // Idling between the two taps lets the lists show the first change before the second row
        // is found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        row(find(root, "三务公开")).performClick();
        RecyclerView grid = apps.findViewById(R.id.recyclerview_app);
        ((AppsAdapter) grid.getAdapter()).onItemMove(1, 2);
        apps.getRightButton().performClick();
        // The saved setting is the app ids, comma-separated, in their new order. Saving also sets
        // RESULT_OK and turns the button back into the edit label.
        assertEquals("GBJY,TAFZDYJY,SDEZB,ZXDC,ZCFG,SZTSG,SWGK", SpUtil.getString("apps_mart_setting", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(apps).getResultCode());
        assertEquals("编辑", apps.getRightButton().getText().toString());

        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Outside edit mode, tapping a row opens that app, and next builds the screen it started.
        row(find(root, "在线调查")).performClick();
        assertEquals(SurveyActivity.class, next(apps).getClass());
    }
}
