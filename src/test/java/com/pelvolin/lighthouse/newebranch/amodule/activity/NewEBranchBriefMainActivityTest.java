/*
 * Opens the branch profile screen, switches to its members tab and follows a member into their
 * attendance detail.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.await;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.next;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.tap;

import com.pelvolin.lighthouse.newebranch.EBranchTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewEBranchBriefMainActivityTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /** Branch profile and members: the committee and the members; a member opens their attendance. */
    @Test
    public void membersOpenTheirAttendance() {
        NewEBranchBriefMainActivity brief = Robolectric.buildActivity(NewEBranchBriefMainActivity.class).setup().get();
        await(brief, "市直机关第一党支部");
        tap(brief, "支部成员");
        // Member rows load after the tab tap, so one member is awaited before another is tapped.
        await(brief, "王五");
        tap(brief, "李四");
        NewEBranchMemberDetailActivity member = next(brief);
        // A meeting title on this screen shows that the tapped member's attendance was fetched.
        await(member, "党史专题党课");
    }
}
