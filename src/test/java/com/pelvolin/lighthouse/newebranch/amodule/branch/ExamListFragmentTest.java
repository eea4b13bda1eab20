/*
 * Takes a study test from the list hosted in the container, through the answer paper and hand-in,
 * then reads the stored score. The tall window keeps every list row and question laid out for the
 * text lookups.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.await;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.next;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.EBranchTesting;
import com.pelvolin.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExamListFragmentTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /** Study test: an untaken test shows the 正在进行 badge, no 重新考试; it is answered and handed in, and scored by the stand-in (3+3+0+2 of 10). */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void testIsAnsweredAndScored() {
        Activity list = EBranchTesting.host(ExamListFragment.class);
        await(list, "党章党规知识测试");
        // The badge text has a line break, so the exact label includes the newline.
        assertTrue(EBranchTesting.texts(list).contains("正在\n进行"));
        assertFalse(EBranchTesting.texts(list).contains("重新考试"));
        tap(list, "党章党规知识测试");
        Activity paper = next(list);
        await(paper, "实现共产主义");
        // One option is tapped per question; these four choices give the points that the score
        // checks below add up.
        tap(paper, "实现共产主义");
        tap(paper, "三年或五年");
        tap(paper, "支部党员大会");
        tap(paper, "正确");
        tap(paper, "交卷");
        // Handing in asks for confirmation, and the OK button is found in the dialog's own window.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_okbutton).performClick();
        Backend.await(() -> score() != null);
        assertEquals(8, score().get("userScore").getAsInt());
        // A userScore of 8 and a passFlag of 1 show the hand-in was scored and recorded as passed.
        assertEquals(1, score().get("passFlag").getAsInt());
    }

    private static JsonObject score() {
        // Walks exam e1's stored scores down to the logged-in user's entry.
        return Store.find(Store.table("ebranch.example", "exams"), "examId", "e1").getAsJsonObject("scores").getAsJsonObject("zhangsan");
    }
}
