/*
 * Checks the org-life meeting list by category and sub-category, and the service activity tab with
 * its search, both hosted in the container screen.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.await;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.host;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.next;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.tap;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;

import com.pelvolin.lighthouse.newebranch.EBranchTesting;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchServiceSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrgLifeNewsFragmentTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /** Org-life meetings by category and sub-category; a meeting opens its detail. */
    @Test
    public void meetingsByCategoryOpenTheirDetail() {
        Activity screen = host(OrgLifeNewsFragment.class);
        await(screen, "重温入党誓词主题党日");
        tap(screen, "三会一课");
        // The category tap shows its sub-categories, then 党课 narrows the list to that
        // sub-category's meetings.
        tap(screen, "党课");
        await(screen, "党史专题党课");
        tap(screen, "党史专题党课");
        NewEBranchOrgDetailActivity detail = next(screen);
        // The detail shows the meeting's place once it has loaded.
        await(detail, "党员活动室");
    }

    /** Service activities by theme, and found by name. */
    @Test
    public void serviceActivitiesByThemeAndSearch() {
        Activity screen = host(ServiceTabFragment.class);
        await(screen, "助企纾困上门服务");
        // The search entry is the title-bar right button, looked up inside neb_container before it
        // is clicked.
        screen.findViewById(R.id.neb_container).findViewById(R.id.toolbar_btn_right).performClick();
        NewEBranchServiceSearchActivity search = next(screen);
        ((EditText) search.findViewById(R.id.et_search)).setText("义诊");
        tap(search, "搜索");
        await(search, "社区义诊服务群众");
        // The search must filter, so the theme list's other activity is absent from the results.
        assertFalse(EBranchTesting.texts(search).contains("助企纾困上门服务"));
    }
}
