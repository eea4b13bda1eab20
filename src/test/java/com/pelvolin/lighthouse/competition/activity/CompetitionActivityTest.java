/*
 * Checks the quiz hub CompetitionActivity for the test user after that user's rounds are cleared.
 * It covers the notice dialog, the counters filled from the backend, the exam entry's ended
 * message, and the missing chance count when signed out.
 */
package com.pelvolin.lighthouse.competition.activity;

import static com.pelvolin.lighthouse.competition.CompetitionTesting.confirm;
import static com.pelvolin.lighthouse.competition.CompetitionTesting.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.CompetitionTesting;
import com.pelvolin.lighthouse.master.account.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompetitionActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        CompetitionTesting.login();
        // Clearing the user's rounds keeps the chance count from depending on earlier tests.
        CompetitionTesting.resetQuiz();
    }

    private static String text(CompetitionActivity hub, int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }

    /** The notice, the counters and the chance left; 正式答题 only tells that the answering has ended. */
    @Test
    public void showsNoticeCountersAndChanceLeft() {
        CompetitionActivity hub = CompetitionTesting.hub();
        // The notice arrives from the backend in a dialog, which is confirmed before the counters
        // are checked.
        Backend.await(() -> dialogMessage().contains("第二轮学习竞赛正在进行"));
        confirm();
        // The counters load asynchronously, so the wait polls their texts; tv_study only needs to
        // contain some number.
        Backend.await(() -> text(hub, R.id.tv_chance).contains("1") && text(hub, R.id.tv_personcount).contains("5")
                && text(hub, R.id.tv_study).matches(".*\\d+.*"));

        hub.findViewById(R.id.tv_exam).performClick();
        assertEquals("知识竞赛答题已结束", dialogMessage());
        // No activity was started, so the exam entry stops at the message.
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    /** Signed out, no chance count is shown. */
    @Test
    public void signedOutShowsNoChance() {
        UserSession.logout();
        CompetitionActivity hub = CompetitionTesting.hub();
        // No wait is needed, since the hidden state holds straight after setup.
        assertEquals(View.GONE, hub.findViewById(R.id.tv_chance).getVisibility());
    }
}
