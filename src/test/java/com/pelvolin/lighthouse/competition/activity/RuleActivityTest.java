/*
 * Checks that the rules screen shows the rules article and shows nothing when the articles table
 * has no rules article. The rules row (newsType "3") is taken out of the Store table the Backend
 * serves and is always put back in a finally block, so later tests still find it.
 */
package com.pelvolin.lighthouse.competition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.CompetitionTesting;
import com.pelvolin.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuleActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** The rules article shown; with no rules article the screen stays empty. */
    @Test
    public void showsTheRulesAndStaysEmptyWithoutThem() {
        RuleActivity activity = CompetitionTesting.open(CompetitionTesting.hub(), R.id.tv_rule, RuleActivity.class);
        TextView details = activity.findViewById(R.id.tv_details);
        Backend.await(() -> details.getText().toString().contains("每轮竞赛每人每天有1次正式答题机会"));

        // The edit is made under the Store.class lock, the same lock taken to put the row back.
        JsonArray articles = Store.table(null, "quiz.example/articles");
        JsonObject rules = Store.find(articles, "newsType", "3");
        synchronized (Store.class) {
            articles.remove(rules);
        }
        try {
            RuleActivity empty = Robolectric.buildActivity(RuleActivity.class).setup().get();
            TextView none = empty.findViewById(R.id.tv_details);
            // The screen must be idle and still open before the text is checked, so an empty text
            // means nothing was shown rather than that the screen closed.
            Backend.await(() -> shadowOf(Looper.getMainLooper()).isIdle() && !empty.isFinishing());
            // Advancing the clock one second runs delayed main-looper work that could still fill
            // the text.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals("", none.getText().toString());
        } finally {
            synchronized (Store.class) {
                articles.add(rules);
            }
        }
    }
}
