/*
 * Drives AnswerActivity through its question fragments to check the practice paper, the scoring
 * rule, the timer and chapter study. open builds the screen from a data bundle, and question finds
 * the shown fragment's view in R.id.container. options, pick and next act on that view like a user
 * would. Each tap that moves on is followed by idling the main looper, so posted fragment changes
 * run before the next look. ExamResultsActivityTest reuses these helpers for the formal exam.
 */
package com.pelvolin.lighthouse.competition.activity;

import static com.pelvolin.lighthouse.competition.CompetitionTesting.confirm;
import static com.pelvolin.lighthouse.competition.CompetitionTesting.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.CompetitionTesting;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean.DataBean.SubjectInfoListBean;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        CompetitionTesting.login();
    }

    /** The answer screen as the chapter list opens it. */
    static AnswerActivity open(String type, String id) {
        // All parameters travel in one bundle under the extra data: type selects the mode and id
        // the chapter.
        Bundle data = new Bundle();
        data.putString("title", "在线答题");
        data.putString("type", type);
        data.putString("id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("data", data);
        AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        // Questions arrive asynchronously, so the screen is returned only once the first subject
        // and its fragment's view both exist.
        Backend.await(() -> activity.getSubject(0) != null && question(activity) != null);
        return activity;
    }

    /** The shown question's view. */
    static View question(AnswerActivity activity) {
        android.support.v4.app.Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Null until the fragment is added or while it has no view, which lets the waits poll it.
        return f == null ? null : f.getView();
    }

    /** The option rows of the shown question. */
    static ViewGroup options(AnswerActivity activity) {
        View q = question(activity);
        View single = q.findViewById(R.id.single);
        // Single and multiple choice use separate containers; the visible one holds the option
        // rows in ll_layout.
        return (single.getVisibility() == View.VISIBLE ? single : q.findViewById(R.id.multi)).findViewById(R.id.ll_layout);
    }

    /** Taps the option rows of these types on the shown question. */
    static void pick(AnswerActivity activity, List<String> types) {
        for (String type : types) {
            ViewGroup rows = options(activity);
            for (int i = 0; i < rows.getChildCount(); i++) {
                // A row matches when its sign text equals the option type; the first match is
                // tapped, and a type without a row is skipped.
                if (type.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_option_sign)).getText().toString())) {
                    rows.getChildAt(i).performClick();
                    break;
                }
            }
        }
    }

    static List<String> rightTypes(SubjectInfoListBean subject) {
        List<String> out = new ArrayList<>();
        for (OptionInfoListBean o : subject.getOptionInfoList()) {
            // Reads isRight from the screen's own beans, which the practice paper carries; the
            // formal exam uses CompetitionTesting.rightTypes instead.
            if ("1".equals(o.getIsRight())) {
                out.add(o.getOptionType());
            }
        }
        return out;
    }

    /** Taps next (or submit) on the shown question and lets the next one show. */
    static void next(AnswerActivity activity) {
        question(activity).findViewById(R.id.next).performClick();
        // The tap posts the switch to the next question, so idling runs it before the caller looks
        // at the view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A practice paper answered right through the screens, submitted locally, its result, review and exit from review. */
    @Test
    public void practiceIsAnsweredSubmittedScoredAndReviewed() {
        // Opened from the hub's practice entry, so the intent is the one the app itself builds.
        AnswerActivity activity = CompetitionTesting.open(CompetitionTesting.hub(), R.id.tv_imitate, AnswerActivity.class);
        Backend.await(() -> activity.getSubject(0) != null && question(activity) != null);
        int total = activity.readActivityParams().size();
        assertEquals(5, total);
        for (int i = 0; i < total; i++) {
            // The title counts from 1, for example 3/5 on the third question.
            assertEquals((i + 1) + "/" + total, ((TextView) question(activity).findViewById(R.id.tvTitle)).getText().toString());
            pick(activity, rightTypes(activity.getSubject(i)));
            next(activity);
        }
        // After the last next, the submit dialog shows instead of a further question.
        assertEquals("您是否交卷？", dialogMessage());
        confirm();
        ShadowActivity.IntentForResult result = shadowOf(activity).getNextStartedActivityForResult();
        Bundle data = result.intent.getBundleExtra("data");
        // Five right out of five gives 100, so each question here is worth 20; type 1 marks a
        // practice result.
        assertEquals(5, data.getInt("right"));
        assertEquals(100, data.getInt("score"));
        assertEquals("1", data.getString("type"));

        ExamResultsActivity page = Robolectric.buildActivity(ExamResultsActivity.class, result.intent).setup().get();
        assertEquals("100分", ((TextView) page.findViewById(R.id.tv_all_score)).getText().toString());
        // A practice result offers neither sharing nor a prize.
        assertEquals(View.GONE, page.findViewById(R.id.bt_share).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fl_Winning).getVisibility());
        page.findViewById(R.id.reviewExam).performClick();
        // Robolectric does not return the page's result by itself, so its code and intent are
        // handed to the answer screen here.
        shadowOf(activity).receiveResult(result.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // review: the first question again, read-only, judged right, with its right answer
        assertTrue(activity.isReview());
        View q = question(activity);
        assertEquals(View.VISIBLE, q.findViewById(R.id.reviewAnswer).getVisibility());
        assertEquals(View.GONE, q.findViewById(R.id.reviewIsError).getVisibility());
        assertEquals("参考答案：" + String.join(",", rightTypes(activity.getSubject(0))),
                ((TextView) q.findViewById(R.id.reviewRightAnswer)).getText().toString());
        assertEquals(View.GONE, q.findViewById(R.id.tvComplete).getVisibility());
        // Option rows have no click listener in review, so the answers cannot change.
        assertFalse(options(activity).getChildAt(0).hasOnClickListeners());
        q.findViewById(R.id.exitReview).performClick();
        // Leaving review starts the result page again for a result.
        assertEquals(ExamResultsActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * The scoring rule: a question is right only when all its right options and no wrong one are
     * picked (a wrong single pick and a partly right multiple pick score nothing); an unanswered
     * question blocks the submit.
     */
    @Test
    public void scoresOnlyQuestionsWithExactlyTheRightOptionsAndNeedsAllAnswered() {
        AnswerActivity activity = open("imitate", null);
        List<SubjectInfoListBean> paper = activity.readActivityParams();
        int expected = 0;
        boolean wrongSingle = false;
        boolean partMulti = false;
        // Every question but the last is answered here; the last stays open so the submit block
        // can be checked.
        for (int i = 0; i < paper.size() - 1; i++) {
            SubjectInfoListBean s = paper.get(i);
            List<String> right = rightTypes(s);
            String only = null;
            // The first single-choice question gets only a wrong option and the first
            // multiple-choice one only its first right option. Both are left out of expected, and
            // every other question is answered fully right.
            if ("0".equals(s.getSubjectType()) && !wrongSingle) {
                wrongSingle = true;
                for (OptionInfoListBean o : s.getOptionInfoList()) {
                    // Keeps the first option not in right; with right [B] over options A, B and C,
                    // it picks A.
                    only = only == null && !right.contains(o.getOptionType()) ? o.getOptionType() : only;
                }
            } else if ("1".equals(s.getSubjectType()) && !partMulti) {
                partMulti = true;
                only = right.get(0);
            } else {
                expected++;
            }
            for (OptionInfoListBean o : s.getOptionInfoList()) {
                // Selection is set on the beans directly, bypassing the UI; a non-null only means
                // exactly that one option is chosen.
                o.setSelect(only == null ? right.contains(o.getOptionType()) : only.equals(o.getOptionType()));
            }
        }
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // With the last question unanswered, submitting only shows the toast and opens no dialog,
        // which the unchanged latest dialog confirms.
        activity.submitExam();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您需完成全部题目才可交卷", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        SubjectInfoListBean last = paper.get(paper.size() - 1);
        for (OptionInfoListBean o : last.getOptionInfoList()) {
            o.setSelect("1".equals(o.getIsRight()));
        }
        // Answering the last question right adds it to expected. With one wrong single and one
        // partial multiple among the first four, expected ends at 3 and the score at 60.
        expected++;
        activity.submitExam();
        confirm();
        Bundle data = shadowOf(activity).getNextStartedActivityForResult().intent.getBundleExtra("data");
        // Confirms a single-choice question really was answered wrong, so that part of the rule
        // was exercised.
        assertTrue(wrongSingle);
        assertEquals(expected, data.getInt("right"));
        assertEquals(expected * 20, data.getInt("score"));
    }

    /** The timer on the tool bar counts the time since the questions loaded, and stops on submit. */
    @Test
    public void timerCountsElapsedTime() {
        AnswerActivity activity = open("imitate", null);
        // 65 seconds after loading, the shown time reads 00:01:0 plus one digit; the last digit is
        // left open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        String shown = activity.getRightButton().getText().toString().trim();
        assertTrue(shown, shown.startsWith("00:01:0"));
        activity.stopTimer();
        // After stopTimer, two more minutes leave the text unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(shown, activity.getRightButton().getText().toString().trim());
    }

    /** Chapter study shows the chapter's questions with the right options marked, read-only and untimed. */
    @Test
    public void chapterStudyShowsRightOptionsReadOnly() {
        AnswerActivity activity = open("online", "1");
        assertEquals(4, activity.readActivityParams().size());
        // An empty right button means no timer runs in this mode.
        assertEquals("", activity.getRightButton().getText().toString());
        View q = question(activity);
        assertEquals(View.GONE, q.findViewById(R.id.tvComplete).getVisibility());
        ViewGroup rows = options(activity);
        SubjectInfoListBean first = activity.getSubject(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView option = rows.getChildAt(i).findViewById(R.id.tv_option);
            boolean right = "1".equals(first.getOptionInfoList().get(i).getIsRight());
            // Right options are coloured #65cdf3 and the others black, with rows in the same order
            // as the subject's options.
            assertEquals(right ? Color.parseColor("#65cdf3") : Color.BLACK, option.getCurrentTextColor());
            assertFalse(rows.getChildAt(i).hasOnClickListeners());
        }
        // Next still moves on through read-only questions.
        next(activity);
        assertEquals("2/4", ((TextView) question(activity).findViewById(R.id.tvTitle)).getText().toString());
    }
}
