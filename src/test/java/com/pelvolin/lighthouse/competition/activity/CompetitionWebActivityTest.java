/*
 * Checks CompetitionWebActivity, which shows a quiz article or a winners list in a WebView, or an
 * empty view when there is no page. open builds it with type and id extras, and loaded reads the
 * last URL the WebView was given. The winners test also drives the popup that lists past rounds.
 */
package com.pelvolin.lighthouse.competition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.CompetitionTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompetitionWebActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static CompetitionWebActivity open(String type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompetitionWebActivity.class);
        // Without a type no extras are set at all, which gives the blank case.
        if (type != null) {
            intent.putExtra("type", type).putExtra("id", id);
        }
        return Robolectric.buildActivity(CompetitionWebActivity.class, intent).setup().get();
    }

    private static String loaded(CompetitionWebActivity activity) {
        // Null until the activity loads some URL.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** An article's page is loaded; an article with text but no page shows the empty view; no type shows a blank page. */
    @Test
    public void loadsAnArticlePageOrShowsEmpty() {
        CompetitionWebActivity article = open("1", "101");
        Backend.await(() -> loaded(article) != null);
        // Only the suffix is checked, since the host part comes from the backend.
        assertTrue(loaded(article), loaded(article).endsWith("/quiz.example/quiz-api/article/page/101"));

        CompetitionWebActivity noPage = open("1", "105");
        // Article 105 has text but no page, so the empty view replaces the WebView.
        Backend.await(() -> noPage.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noPage.findViewById(R.id.webView).getVisibility());

        CompetitionWebActivity blank = open(null, null);
        // Checked right after setup without waiting, because with no type nothing is loaded.
        assertEquals(null, loaded(blank));
    }

    /** The winners list of the latest round, then of a past round picked from the list (none: empty view). */
    @Test
    public void showsTheWinnersOfTheLatestAndOfAPickedRound() {
        // Opened through the hub's winners entry, which loads the latest round's page.
        CompetitionWebActivity winners = CompetitionTesting.open(CompetitionTesting.hub(), R.id.tv_Winning, CompetitionWebActivity.class);
        Backend.await(() -> loaded(winners) != null);
        assertTrue(loaded(winners), loaded(winners).endsWith("/article/page/201"));

        winners.getRightButton().performClick();
        // The toolbar's right button opens a popup of past rounds once they arrive.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow past = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rounds = past.getContentView().findViewById(R.id.recyclerview);
        // The popup's list is not laid out in the test, so it is measured and laid out by hand at
        // 420 by 1000 pixels to create a first row to click.
        rounds.measure(0, 0);
        rounds.layout(0, 0, 420, 1000);
        rounds.getChildAt(0).performClick();
        // The first listed round has no winners page, so the empty view shows.
        Backend.await(() -> winners.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, winners.findViewById(R.id.webView).getVisibility());
    }
}
