/*
 * Drives the exam page with Robolectric against the local Backend after TadyjyTesting.login. open
 * builds the page for exam 801 and waits until its questions are on screen. choose picks an
 * option, and submit confirms and returns the text of the result dialog. One test checks the pass
 * verdict and the score for each question type. The other checks that answers chosen but not
 * submitted come back when the page is opened again.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.dialog;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.TadyjyTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 4000dp-tall screen gives the question list room to lay out its rows, so find can reach
 * options lower down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TADYJYExamDetailActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        TadyjyTesting.login();
    }

    private static ActivityController<TADYJYExamDetailActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TADYJYExamDetailActivity.class);
        intent.putExtra("id", 801L);
        intent.putExtra("stateFlag", 1);
        intent.putExtra("versionUnifiedUserRel", 1);
        ActivityController<TADYJYExamDetailActivity> c = Robolectric.buildActivity(TADYJYExamDetailActivity.class, intent).setup();
        View root = c.get().getWindow().getDecorView();
        // When the option text 共产主义 appears, the questions have loaded, so callers can click
        // options only after this returns.
        Backend.await(() -> find(root, "共产主义") != null);
        return c;
    }

    /**
     * In this page the row around an option's text, not the text itself, is what selects the
     * answer.
     */
    private static void choose(View root, String option) {
        ((View) find(root, option).getParent()).performClick();
    }

    private static String submit(View root) {
        // Commit opens a confirmation dialog, and its OK button is what sends the answers.
        root.findViewById(R.id.tv_commit_answer).performClick();
        dialog().findViewById(R.id.dialog_okbutton).performClick();
        // the loading dialog shows first; the result dialog is the one with a message
        Backend.await(() -> dialog() != null && dialog().findViewById(R.id.dialog_message) != null
                && ((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString().contains("考试"));
        return ((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void theResultSaysPassedOnlyWhenThePassScoreIsReached() {
        View root = open().get().getWindow().getDecorView();
        choose(root, "小康社会");
        // A single wrong single-choice answer and nothing else scores 0 in every part, so the
        // verdict is a fail.
        assertEquals("未通过考试\n单选：0分\n多选：0分\n判断：0分", submit(root));

        root = open().get().getWindow().getDecorView();
        choose(root, "共产主义");
        choose(root, "参加党的有关会议");
        choose(root, "在党的会议上参加讨论");
        // With the single-choice option and both multi-choice options right, the parts add to 50 +
        // 50 + 0 = 100, and the verdict turns to passed.
        assertEquals("已通过考试\n单选：50分\n多选：50分\n判断：0分", submit(root));
    }

    @Test
    public void unsubmittedAnswersAreResumed() {
        ActivityController<TADYJYExamDetailActivity> first = open();
        View root = first.get().getWindow().getDecorView();
        // Text colour is the only sign of selection the test reads, so the unchosen colour is
        // taken before any click.
        int unchosen = find(root, "小康社会").getCurrentTextColor();
        choose(root, "小康社会");
        // The first page is destroyed before a new one opens, so a restored choice cannot come
        // from the live activity.
        first.pause().stop().destroy();

        root = open().get().getWindow().getDecorView();
        assertNotEquals(unchosen, find(root, "小康社会").getCurrentTextColor());
        assertEquals(unchosen, find(root, "共产主义").getCurrentTextColor());
    }
}
