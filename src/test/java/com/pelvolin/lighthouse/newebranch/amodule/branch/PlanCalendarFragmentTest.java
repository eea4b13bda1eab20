/*
 * Checks the plan calendar fragment: today's plan opens the meeting detail, and the title bar's
 * right button opens the annual plan for the current year.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.await;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.next;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.tap;

import android.app.Activity;

import java.util.Calendar;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.EBranchTesting;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchPlanYearDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanCalendarFragmentTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /** Plan calendar: today's plans, one opened; the annual plan from the title bar. */
    @Test
    public void todaysPlansAndTheAnnualPlan() {
        Activity calendar = EBranchTesting.host(PlanCalendarFragment.class);
        // The calendar shows today's plans, so this relies on the stored plans including one for
        // the run date.
        await(calendar, "十二月支部党员大会");
        tap(calendar, "十二月支部党员大会");
        NewEBranchOrgDetailActivity detail = next(calendar);
        await(detail, "三楼会议室");
        // The annual plan is opened from the container's title-bar right button.
        calendar.findViewById(R.id.neb_container).findViewById(R.id.toolbar_btn_right).performClick();
        NewEBranchPlanYearDetails plan = next(calendar);
        // The expected title is built from the device clock's year, so it follows the year the
        // test runs in.
        await(plan, Calendar.getInstance().get(Calendar.YEAR) + "年度工作计划");
    }
}
