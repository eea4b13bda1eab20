/*
 * Exercises the online-learning screen reached from the competition hub, against data served by
 * Backend after a login. It covers paging through articles, switching to chapters and back, and
 * the activities that a chapter row, an article row and the learning-area link start. Articles are
 * compared through the adapter's ids, read in adapter order, so duplicates or a stale page would
 * show in the asserted string.
 */
package com.pelvolin.lighthouse.competition.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.CompetitionTesting;
import com.pelvolin.lighthouse.competition.http.entity.ArticleListReply;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The 250dp height keeps the screen short, so the 2000 pixel scroll below reaches the end of the
 * first page of rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h250dp")
public class OnlineLearningActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        CompetitionTesting.login();
    }

    /**
     * Reads the adapter data rather than the views, so it counts rows that were loaded but are off
     * screen; List.toString gives the "[101, 102]" form used in the asserts.
     */
    private static List<String> articles(OnlineLearningActivity activity) {
        List<String> out = new ArrayList<>();
        for (ArticleListReply.DataBean a : activity.articleAdapter.getDatas()) {
            out.add(a.id);
        }
        return out;
    }

    /** Articles page by page, chapters, articles again from the first page without repeated rows; a chapter opens chapter study, the area its topic. */
    @Test
    public void pagesArticlesSwitchesToChaptersAndBackAndOpensThem() {
        CompetitionActivity hub = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
        hub.findViewById(R.id.tv_online).performClick();
        OnlineLearningActivity activity = CompetitionTesting.follow(hub, OnlineLearningActivity.class);
        RecyclerView list = ((ZRecyclerView) activity.findViewById(R.id.recyclerview)).getRecyclerView();
        // The first page holds three articles; scrolling loads the second page, and five rows
        // rather than six or more shows nothing was appended twice.
        Backend.await(() -> articles(activity).size() == 3);
        list.scrollBy(0, 2000);
        Backend.await(() -> articles(activity).size() == 5);
        assertEquals("[101, 102, 103, 104, 105]", articles(activity).toString());

        RadioGroup tabs = activity.findViewById(R.id.radioGroup);
        // Checking the right tab swaps the list to chapters; the first chapter's totalSubject is
        // read from the adapter, not the view.
        tabs.check(R.id.right_bt);
        Backend.await(() -> activity.chapterAdapter.getDatas().size() == 2);
        assertEquals("4", activity.chapterAdapter.getDatas().get(0).totalSubject);
        Backend.await(() -> list.getChildCount() > 0);
        // getNextStartedActivity removes the intent it returns, so later calls see only activities
        // started after this click.
        list.getChildAt(0).performClick();
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getBundleExtra("data").getString("id"));

        tabs.check(R.id.left_bt);
        // Switching back must reload from the first page, so the count drops from five to three
        // instead of growing; laid-out rows are also needed because getChildAt(0) is clicked
        // below.
        Backend.await(() -> articles(activity).size() == 3 && list.getChildCount() > 0); // the reload from the first page
        assertEquals("[101, 102, 103]", articles(activity).toString());

        list.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("101", web.getStringExtra("id"));
        activity.findViewById(R.id.tv_learnArea).performClick();
        // peekNextStartedActivity waits without removing the intent, so the get on the next line
        // still returns it.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialSubjectActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1001241", topic.getStringExtra("id"));
    }
}
