/*
 * Tests the formal exam from the result page through to review. A result page built as after an
 * earlier formal exam begins the exam again, and the questions are answered right. The server's
 * score leads to a new result page, whose prize draw and phone claim are checked against the Store
 * record, and review shows the server's answers. A second test checks that a second begin request
 * is refused once the day's chance is used; setUp clears the user's rounds so each test starts
 * with a chance.
 */
package com.pelvolin.lighthouse.competition.activity;

import static com.pelvolin.lighthouse.competition.CompetitionTesting.confirm;
import static com.pelvolin.lighthouse.competition.CompetitionTesting.dialogMessage;
import static com.pelvolin.lighthouse.competition.activity.AnswerActivityTest.next;
import static com.pelvolin.lighthouse.competition.activity.AnswerActivityTest.pick;
import static com.pelvolin.lighthouse.competition.activity.AnswerActivityTest.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.CompetitionTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamResultsActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        CompetitionTesting.login();
        CompetitionTesting.resetQuiz();
    }

    /** The formal exam: begun on the server, answered, scored by the server, review with the server's answers. */
    static ExamResultsActivity answerExam(AnswerActivity exam) {
        Backend.await(() -> exam.getSubject(0) != null && question(exam) != null);
        int total = exam.readActivityParams().size();
        assertEquals(5, total);
        for (int i = 0; i < total; i++) {
            // Formal questions come without isRight, so the right options are read from the
            // backend's bank by subject id.
            assertNull(exam.getSubject(i).getOptionInfoList().get(0).getIsRight());
            pick(exam, CompetitionTesting.rightTypes(exam.getSubject(i).getId()));
            next(exam);
        }
        assertEquals("您是否交卷？", dialogMessage());
        confirm();
        Intent[] started = new Intent[1];
        // Other activities may start first, so the wait skips them and keeps the first intent for
        // ExamResultsActivity. It is held in an array so the lambda can set it.
        Backend.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(exam).getNextStartedActivityForResult();
            started[0] = next == null || !next.intent.getComponent().getClassName().equals(ExamResultsActivity.class.getName()) ? started[0] : next.intent;
            return started[0] != null;
        });
        Intent result = started[0];
        Bundle data = result.getBundleExtra("data");
        // Type 2 marks a formal result, and the score and isWin come from the server.
        assertEquals("2", data.getString("type"));
        assertEquals(100, data.getInt("score"));
        assertEquals(1, data.getInt("isWin"));
        // After the submit, the server's record of the round has status done.
        assertEquals("done", CompetitionTesting.record().get("status").getAsString());
        return Robolectric.buildActivity(ExamResultsActivity.class, result).setup().get();
    }

    /** A formal result page, from which the app begins the formal exam again. */
    private static ExamResultsActivity formalResultPage() {
        // Mimics the data bundle of an earlier formal result, the case in which the page offers to
        // begin again.
        Bundle last = new Bundle();
        last.putString("type", "2");
        last.putString("percent", "50%");
        last.putString("time", "00:00:30");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamResultsActivity.class).putExtra("data", last);
        return Robolectric.buildActivity(ExamResultsActivity.class, intent).setup().get();
    }

    /** The formal exam begun from a formal result page, its score, the prize draw and claim, and review. */
    @Test
    public void examIsScoredDrawnClaimedAndReviewed() {
        ExamResultsActivity last = formalResultPage();
        last.findViewById(R.id.reExam).performClick();
        // The dialog appears only after the begin request is answered, hence the wait.
        Backend.await(() -> "确定开始答题?".equals(dialogMessage()));
        confirm();
        // Confirming starts AnswerActivity from the result page, which follow builds.
        AnswerActivity exam = CompetitionTesting.follow(last, AnswerActivity.class);
        ExamResultsActivity page = answerExam(exam);
        assertEquals("100分", ((TextView) page.findViewById(R.id.tv_all_score)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_surpass).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_Winning).getVisibility());

        // the draw wins (the round has prizes left), then the prize is claimed with a phone number
        page.findViewById(R.id.bt_submit).performClick();
        EditText phone = page.findViewById(R.id.call_phone);
        Backend.await(() -> phone.getVisibility() == View.VISIBLE);
        phone.setText("12345");
        page.findViewById(R.id.bt_submit).performClick();
        // A five-digit number is rejected with a toast; idling lets the toast show before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查所输入的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        page.findViewById(R.id.bt_submit).performClick();
        // A valid number claims the prize, after which the prize area hides and the record holds
        // the phone.
        Backend.await(() -> page.findViewById(R.id.fl_Winning).getVisibility() == View.GONE);
        JsonObject record = CompetitionTesting.record();
        assertEquals(0, record.get("draw").getAsInt());
        assertEquals("13800000001", record.get("phone").getAsString());

        // Share opens an alert dialog, whose title is checked.
        page.findViewById(R.id.bt_share).performClick();
        assertEquals("灯塔-党建在线", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // review: the server's right answers marked on the questions as answered
        page.findViewById(R.id.reviewExam).performClick();
        // The result is handed back by hand to the answer screen built earlier, since Robolectric
        // does not deliver it.
        shadowOf(exam).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Review uses the server's answers, which arrive later, hence the wait for the review
        // views.
        Backend.await(() -> exam.isReview() && question(exam).findViewById(R.id.reviewAnswer).getVisibility() == View.VISIBLE);
        View q = question(exam);
        assertEquals(View.GONE, q.findViewById(R.id.reviewIsError).getVisibility());
        assertEquals("参考答案：" + String.join(",", CompetitionTesting.rightTypes(exam.getSubject(0).getId())),
                ((TextView) q.findViewById(R.id.reviewRightAnswer)).getText().toString());
    }

    /** The result page's "begin exam" asks the server, which refuses when the day's chance is used. */
    @Test
    public void beginFromResultPageIsRefusedWithoutChance() {
        // The first begin is granted, as the confirm dialog shows, but it is left unconfirmed.
        formalResultPage().findViewById(R.id.reExam).performClick();
        Backend.await(() -> "确定开始答题?".equals(dialogMessage()));
        // A fresh result page asks again, and the refusal arrives as a toast.
        formalResultPage().findViewById(R.id.reExam).performClick();
        Backend.await(() -> "今日答题机会已用完".equals(ShadowToast.getTextOfLatestToast()));
    }
}
