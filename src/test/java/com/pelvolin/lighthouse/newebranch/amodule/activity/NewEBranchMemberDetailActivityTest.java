/*
 * Checks the member attendance screen, opened from a bundle holding a user id and name, and the
 * branch profile fragment hosted in the container. Assertions compare whole view texts, so rates
 * and counts must appear as complete labels.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvolin.lighthouse.newebranch.EBranchTesting;
import com.pelvolin.lighthouse.newebranch.amodule.branch.BranchBriefFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewEBranchMemberDetailActivityTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /** A member's attendance: this year's meetings they enrolled in (参加) or asked leave from (缺席), and their rate, under the default filter 全部; a service row opens as one. */
    @Test
    public void showsTheMembersMeetingsAndRate() {
        Bundle member = new Bundle();
        member.putString("USERID", "10002");
        member.putString("NAME", "李四");
        // The member goes in a Bundle under newEBranchBundle with USERID and NAME keys, the shape
        // the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewEBranchMemberDetailActivity.class).putExtra("newEBranchBundle", member);
        NewEBranchMemberDetailActivity detail = Robolectric.buildActivity(NewEBranchMemberDetailActivity.class, intent).setup().get();
        await(detail, "党史专题党课");
        assertTrue(EBranchTesting.texts(detail).contains("全部"));
        // An exact label, so both the stored attendance records and the screen's formatting of the
        // rate fix it.
        assertTrue(EBranchTesting.texts(detail).contains("14%"));
        // A meeting the member neither enrolled in nor asked leave from must not appear under 全部.
        assertFalse(EBranchTesting.texts(detail).contains("十二月支部党员大会"));
        assertTrue(EBranchTesting.texts(detail).containsAll(Arrays.asList("参加", "缺席")));
        EBranchTesting.tap(detail, "社区义诊服务群众");
        // Only the started component's class is checked, without building it, so the service
        // detail's own loading is not exercised here.
        assertEquals(NewEBranchServiceDetailActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Branch profile: name, introduction and this year's activity counts. */
    @Test
    public void branchProfileShowsItsWork() {
        Activity brief = EBranchTesting.host(BranchBriefFragment.class);
        await(brief, "市直机关第一党支部");
        // Counts render as whole labels with a 项 suffix; 4项 is awaited so the profile has loaded
        // before 3项 is checked.
        await(brief, "4项");
        assertTrue(EBranchTesting.texts(brief).contains("3项"));
        assertTrue(EBranchTesting.texts(brief).contains("市直机关第一党支部现有党员32名，下设3个党小组，常年开展主题党日和志愿服务。"));
    }
}
