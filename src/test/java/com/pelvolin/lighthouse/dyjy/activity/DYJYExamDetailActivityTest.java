/*
 * Robolectric tests of the exam screen run against the local test backend. Answering and
 * submitting ends in a score dialog. Choices left unsubmitted, or refused on submit, come back
 * when the exam is opened again, and a start without an exam id closes the screen. setUp starts
 * the backend before each test. open returns only once an option text shows, because the questions
 * arrive asynchronously.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.dialog;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.DyjyTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class DYJYExamDetailActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Waits on an option of exam 701, the exam most tests open.
     */
    private static ActivityController<DYJYExamDetailActivity> open(long examId) {
        return open(examId, "实现共产主义");
    }

    /**
     * The exam id goes in the long extra "id". The other two extras carry the same values in every
     * test here.
     */
    private static ActivityController<DYJYExamDetailActivity> open(long examId, String option) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DYJYExamDetailActivity.class);
        intent.putExtra("id", examId);
        intent.putExtra("stateFlag", 1);
        intent.putExtra("versionUnifiedUserRel", 0);
        ActivityController<DYJYExamDetailActivity> c = Robolectric.buildActivity(DYJYExamDetailActivity.class, intent).setup();
        View root = c.get().getWindow().getDecorView();
        Backend.await(() -> find(root, option) != null);
        return c;
    }

    /**
     * Clicks the view that holds the option's text rather than the text itself.
     */
    private static void choose(View root, String option) {
        ((View) find(root, option).getParent()).performClick();
    }

    @Test
    public void answersAreSubmittedAndScored() {
        DyjyTesting.login("lisi");
        DYJYExamDetailActivity activity = open(701).get();
        View root = activity.getWindow().getDecorView();
        choose(root, "实现共产主义");
        choose(root, "中央委员会");
        choose(root, "认真学习");
        choose(root, "贯彻执行党的基本路线");
        // Submitting asks for confirmation first, and dialog_okbutton confirms it.
        find(root, "提交答案").performClick();
        dialog().findViewById(R.id.dialog_okbutton).performClick();

        // The score comes from the backend after the confirm, so the test waits until the dialog
        // message starts with 已通过 before comparing the whole text.
        Backend.await(() -> dialog() != null && dialog().findViewById(R.id.dialog_message) != null
                && ((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString().startsWith("已通过"));
        // The backend's scores for these four choices, one line per question type.
        assertEquals("已通过考试\n单选：30分\n多选：40分\n判断：0分", ((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void unsubmittedAnswersAreResumed() {
        DyjyTesting.login("zhangsan");
        ActivityController<DYJYExamDetailActivity> first = open(701);
        choose(first.get().getWindow().getDecorView(), "全面建成小康社会");
        // The screen is destroyed without submitting. The same user then reopens exam 701 and must
        // see this option in the chosen colour and an unchosen option in the plain one.
        first.pause().stop().destroy();

        View root = open(701).get().getWindow().getDecorView();
        assertEquals(0xffe60000, find(root, "全面建成小康社会").getCurrentTextColor());
        assertEquals(0xff000000, find(root, "实现共产主义").getCurrentTextColor());
    }

    @Test
    public void theAnswersOfARefusedSubmitAreResumed() {
        DyjyTesting.login("zhangsan");
        ActivityController<DYJYExamDetailActivity> first = open(702, "1921年");
        View root = first.get().getWindow().getDecorView();
        choose(root, "1921年");
        find(root, "提交答案").performClick();
        dialog().findViewById(R.id.dialog_okbutton).performClick();
        // The backend refuses exam 702 and the screen shows it as the toast 无法提交该考试. Waiting for
        // the toast ensures the refusal arrived before the screen is destroyed.
        Backend.await(() -> "无法提交该考试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        first.pause().stop().destroy();

        // Even after a refused submit, the reopened exam must show 1921年 in the chosen colour.
        assertEquals(0xffe60000, find(open(702, "1921年").get().getWindow().getDecorView(), "1921年").getCurrentTextColor());
    }

    @Test
    public void aMissingExamIdClosesTheScreen() {
        DyjyTesting.login("zhangsan");
        // No intent extras at all: create alone must make the screen finish itself.
        assertTrue(Robolectric.buildActivity(DYJYExamDetailActivity.class).create().get().isFinishing());
    }
}
