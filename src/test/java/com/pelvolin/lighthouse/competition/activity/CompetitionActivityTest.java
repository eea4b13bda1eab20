package com.pelvolin.lighthouse.competition.activity;

import static com.pelvolin.lighthouse.competition.CompetitionTesting.confirm;
import static com.pelvolin.lighthouse.competition.CompetitionTesting.dialogMessage;
import static org.junit.Assert.assertEquals;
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
        CompetitionTesting.resetQuiz();
    }

    private static String text(CompetitionActivity hub, int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }

    /** C1: the notice, the counters and the chance left; a begun exam uses the day's chance, and the next begin is refused. */
    @Test
    public void showsNoticeCountersAndChanceLeft() {
        CompetitionActivity hub = CompetitionTesting.hub();
        Backend.await(() -> dialogMessage().contains("第二轮学习竞赛正在进行"));
        confirm();
        Backend.await(() -> text(hub, R.id.tv_chance).contains("1") && text(hub, R.id.tv_personcount).contains("5")
                && text(hub, R.id.tv_study).matches(".*\\d+.*"));

        hub.findViewById(R.id.tv_exam).performClick();
        Backend.await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals("exam", CompetitionTesting.nextData(hub).getString("type"));
        hub.onResume();
        Backend.await(() -> text(hub, R.id.tv_chance).contains("0"));
        hub.findViewById(R.id.tv_exam).performClick();
        Backend.await(() -> "今日答题机会已用完".equals(dialogMessage()));
    }

    /** Signed out, no chance count is shown and the exam is refused. */
    @Test
    public void signedOutShowsNoChanceAndRefusesTheExam() {
        UserSession.logout();
        CompetitionActivity hub = CompetitionTesting.hub();
        assertEquals(View.GONE, hub.findViewById(R.id.tv_chance).getVisibility());
        hub.findViewById(R.id.tv_exam).performClick();
        Backend.await(() -> "请先登录".equals(dialogMessage()));
    }
}
