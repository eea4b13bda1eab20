/*
 * Tests the gbxx exam screen as a cadre. One test answers exam 801, submits through the confirm
 * dialog and reads the score dialog. The other first saves a dyjy ExamHistory with the same id,
 * then answers one question, destroys the screen and builds it again. It checks that the answer is
 * restored in red and that the dyjy record keeps its content.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.dialog;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistory;
import com.pelvolin.lighthouse.gbxx.GbxxTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Exams: from the exam tab, answered and submitted, scored by the stand-in; unsubmitted answers resume. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class GBXXExamDetailActivityTest {

    /**
     * This option text is used both to choose the answer and, after the rebuild, to check its
     * restored color.
     */
    private static final String Q1_A = "党的全国代表大会和它所产生的中央委员会";

    @Before
    public void setUp() {
        Backend.start();
        GbxxTesting.login(true);
    }

    /**
     * The option's text sits inside a clickable parent, so the click goes to that parent.
     */
    private static void choose(View root, String option) {
        ((View) find(root, option).getParent()).performClick();
    }

    @Test
    public void anExamIsAnsweredSubmittedAndScored() {
        // The id must be put as a long, and stateFlag is 1 in both tests.
        Intent next = new Intent().putExtra("id", 801L).putExtra("stateFlag", 1);
        View root = Robolectric.buildActivity(GBXXExamDetailActivity.class, next).setup().get().getWindow().getDecorView();
        Backend.await(() -> texts(root).contains(Q1_A));
        choose(root, Q1_A);
        choose(root, "对党忠诚");
        choose(root, "敢于担当");
        root.findViewById(R.id.tv_commit_answer).performClick();
        // Submitting first asks for confirmation in a dialog, and this click confirms it.
        find(dialog(), "确定").performClick();
        // The score dialog replaces the confirm dialog, so the wait checks that a dialog exists
        // before reading its text.
        Backend.await(() -> dialog() != null && texts(dialog()).toString().contains("已通过考试\n单选：50分\n多选：50分"));
    }

    @Test
    public void unsubmittedAnswersResumeWithoutTouchingADyjyExamOfTheSameId() {
        // A dyjy exam record with the same id, 801, and the same user is saved first. The gbxx
        // answers must be stored apart from it.
        ExamHistory dyjy = new ExamHistory();
        dyjy.setId(801);
        dyjy.setUserId("zhangsan");
        dyjy.setContent("[\"B\"]");
        DbManager.getInstance().save(dyjy);
        Intent intent = new Intent().putExtra("id", 801L).putExtra("stateFlag", 1);
        ActivityController<GBXXExamDetailActivity> first = Robolectric.buildActivity(GBXXExamDetailActivity.class, intent).setup();
        View root = first.get().getWindow().getDecorView();
        Backend.await(() -> texts(root).contains(Q1_A));
        choose(root, Q1_A);
        // Unsubmitted answers must survive the screen's full teardown, not only a pause.
        first.pause().stop().destroy();

        View again = Robolectric.buildActivity(GBXXExamDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        // A restored choice shows in the color #e60000, and this is checked on the rebuilt screen.
        Backend.await(() -> texts(again).contains(Q1_A) && find(again, Q1_A).getCurrentTextColor() == Color.parseColor("#e60000"));
        // The dyjy record still holds its original content, so the gbxx answers did not overwrite
        // the entity with the same id.
        assertEquals("[\"B\"]", DbManager.getInstance().findEntity(ExamHistory.class, 801L).content);
    }
}
