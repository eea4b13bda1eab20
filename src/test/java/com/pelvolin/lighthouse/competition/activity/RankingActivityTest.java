/*
 * Exercises the ranking screen of the current quiz round and of an earlier round, with the quiz
 * data reset before each test. The first-open notice is dismissed and its preference checked, then
 * the people, area and branch tabs are compared as one '|'-joined string of row texts. The
 * past-round popup is laid out by hand so its rows exist to read and click.
 */
package com.pelvolin.lighthouse.competition.activity;

import static com.pelvolin.lighthouse.competition.CompetitionTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.CompetitionTesting;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The 4000dp height leaves room for every ranking row, so the joined text covers the whole list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class RankingActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        CompetitionTesting.login();
        CompetitionTesting.resetQuiz();
    }

    /**
     * Joins the texts of the list's rows with '|', as in "1.|张明|...|80|2.|王芳|".
     */
    private static String rows(RankingActivity activity) {
        ZRecyclerView list = activity.findViewById(R.id.recyclerview);
        return texts(list.getRecyclerView());
    }

    private static void awaitRows(RankingActivity activity, String first) {
        // The prefix carries the rank "1." and a closing '|', so it matches only when this exact
        // name is in the first row.
        Backend.await(() -> rows(activity).startsWith("1.|" + first + "|"));
    }

    /** The notice shown once, people by name with their scores, areas and branches by average, a past round. */
    @Test
    public void ranksPeopleBranchesAndAreasOfTheCurrentAndAPastRound() {
        RankingActivity activity = CompetitionTesting.open(CompetitionTesting.hub(), R.id.tv_integral, RankingActivity.class);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the preference is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The "isOne" preference holds 1 once the notice has been confirmed.
        assertEquals(1, SpUtil.getInt("isOne", 0));

        awaitRows(activity, "张明");
        assertTrue(rows(activity), rows(activity).startsWith("1.|张明|平均用时: 01:40   答题次数: 1|80|2.|王芳|"));
        assertEquals("我的排名: 未上榜", ((TextView) activity.findViewById(R.id.tv_my_ranking)).getText().toString());

        RadioGroup tabs = activity.findViewById(R.id.radioGroup);
        tabs.check(R.id.rb_3);
        awaitRows(activity, "市直机关工委");
        // Area rows show participants and total score, and the right column is the average: 2
        // participants with 140 points show 70.
        assertTrue(rows(activity), rows(activity).contains("参赛人数: 2   总得分: 140|70|2.|农业农村工委|"));
        tabs.check(R.id.rb_2);
        awaitRows(activity, "市直机关第一党支部");
        // On the branch tab the score heading changes to the average label.
        assertEquals("平均分", ((TextView) activity.findViewById(R.id.tv_defen)).getText().toString());

        activity.getRightButton().performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow past = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rounds = past.getContentView().findViewById(R.id.recyclerview);
        // A RecyclerView creates no row views until it is measured and laid out, and the popup
        // content is not laid out on its own here.
        rounds.measure(0, 0);
        rounds.layout(0, 0, 420, 1000);
        // Rounds are listed newest first, so child 1 is the earlier round.
        assertEquals("第二轮|第一轮", texts(rounds));
        rounds.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A score of 100 appears only in the past round, so this wait tells when its rows have
        // replaced the current ones.
        Backend.await(() -> rows(activity).contains("|100|"));
        assertTrue(rows(activity), rows(activity).startsWith("1.|市直机关第一党支部|参赛人数: 1   总得分: 100|100|"));
    }
}
