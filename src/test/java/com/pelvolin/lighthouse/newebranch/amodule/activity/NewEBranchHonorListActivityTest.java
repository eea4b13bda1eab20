/*
 * Opens the honour roll, waits for an entry, taps another entry and checks that its detail names
 * the honoured person.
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
public class NewEBranchHonorListActivityTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /** Honour roll: the branch's honours, one opened in its detail. */
    @Test
    public void honourOpensItsDetail() {
        NewEBranchHonorListActivity list = Robolectric.buildActivity(NewEBranchHonorListActivity.class).setup().get();
        // Texts match whole views, so the awarding body is awaited as its own label.
        await(list, "市直机关工委授予");
        tap(list, "市委组织部表彰");
        NewEBranchHonorDetailActivity detail = next(list);
        await(detail, "优秀共产党员张三");
    }
}
