/*
 * Exercises the page reader. It covers the pager of an issue's pages with its seek bar and
 * counter, collecting from the reader, and the history and page cache saved on leaving. It also
 * covers the web fallback for a book without pages, the bars a tap toggles, the table of contents
 * and the past-issues screen. Every test opens ReaderPageActivity with a ReaderResourceInfo under
 * resourceInfo. When pages come over the network, the test waits until the pager adapter holds the
 * expected count before touching the pager.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import static com.pelvolin.lighthouse.reader.ReaderTesting.find;
import static com.pelvolin.lighthouse.reader.ReaderTesting.magazine;
import static com.pelvolin.lighthouse.reader.ReaderTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.ReaderTesting;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogue;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.pelvolin.lighthouse.reader.entity.ReaderPage;
import com.zcolin.gui.ZViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ReaderPageActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        ReaderTesting.login();
        ReaderTesting.clearDatabase();
    }

    /**
     * The info goes in as a parcelable extra under resourceInfo, the key the library uses when it
     * opens a reader; the controller is returned so a test can later pause and stop the activity.
     */
    private static ActivityController<ReaderPageActivity> open(ReaderResourceInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderPageActivity.class).putExtra("resourceInfo", info);
        return Robolectric.buildActivity(ReaderPageActivity.class, intent).setup();
    }

    /**
     * The null check covers the time before any adapter is set; requiring the exact count keeps
     * tests from acting on a partly loaded issue.
     */
    private static void awaitPages(ReaderPageActivity activity, int count) {
        ZViewPager pager = activity.findViewById(R.id.viewPager);
        Backend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count);
    }

    /** A single tap on a page, as the page's zoom view gets it. */
    private static void tapPage(ReaderPageActivity reader) {
        // Both events go to the zoom view itself, at one point (10, 10) and 50 ms apart, so the
        // view sees a tap and not a drag.
        View page = reader.findViewById(R.id.zoomImageView);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling the main looper for a second lets any delayed tap handling run before the test
        // checks the bars.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The pages of the issue, the seek bar on the page shown, un-collect and collect, the place kept on leaving. */
    @Test
    public void readsAnIssueUncollectsAndCollectsItAndKeepsThePage() {
        // The issue starts collected, so the first click on the collect button un-collects it.
        ReaderTesting.setCollected("102", true);
        ActivityController<ReaderPageActivity> controller = open(magazine(102, "m1002", "求是", 5102, 5));
        ReaderPageActivity activity = controller.get();
        awaitPages(activity, 5);
        ZViewPager pager = activity.findViewById(R.id.viewPager);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        TextView indicator = activity.findViewById(R.id.tv_seekbar);
        // Five pages give a seek bar running from 0 to 4; the counter shows the index plus one
        // over the count, so index 2 reads 3/5 and index 4 reads 5/5.
        assertEquals(4, seekBar.getMax());
        assertEquals(0, seekBar.getProgress());
        pager.setCurrentItem(2);
        assertEquals(2, seekBar.getProgress());
        assertEquals("3/5", indicator.getText().toString());
        // The listener's onStopTrackingTouch is called by hand, as a finished drag would call it,
        // and the pager then follows the progress to index 4.
        seekBar.setProgress(4);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(4, seekBar.getProgress());
        assertEquals("5/5", indicator.getText().toString());

        TextView collect = activity.findViewById(R.id.tv_op_collect);
        // The selected state reflects the fetched collection status, so it is awaited before the
        // first click.
        Backend.await(collect::isSelected);
        collect.performClick();
        Backend.await(() -> !collect.isSelected());
        // Un-collecting sets RESULT_OK, and collecting again sets RESULT_CANCELED, so the result
        // reads as no change once the state is back where it began.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        collect.performClick();
        Backend.await(collect::isSelected);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(ReaderTesting.isCollected("102"));

        // Pausing and stopping is what saves the history page, 4 (the last index shown), and the
        // cached page list under key 1_m1002_5102.
        controller.pause().stop();
        assertEquals(4, DbManager.getInstance().findEntity(ReaderHistory.class, 102L).page);
        assertNotNull(DbManager.getInstance().findEntity(ReaderPage.class, "1_m1002_5102"));
    }

    /** The page list of an issue is taken from the local cache when it is there, and the last page read is reopened. */
    @Test
    public void cachedPagesAreReusedAndTheLastPageReopens() {
        ReaderResourceInfo info = magazine(101, "m1001", "党建研究", 5002, 6);
        // The cache holds two page URLs against the six pages the info claims, so a count of 2
        // proves the list came from the cache.
        ReaderPage cached = new ReaderPage();
        cached.setKey("1_m1001_5002");
        cached.setContent("{\"status\":0,\"data\":{\"paperUrls\":[{\"paperBigUrl\":\"a.jpg\"},{\"paperBigUrl\":\"b.jpg\"}]}}");
        DbManager.getInstance().save(cached);
        // History at page 1, so the reader opens at index 1 of the two cached pages.
        DbManager.getInstance().save(new ReaderHistory(info, 1));

        ReaderPageActivity activity = open(info).get();
        ZViewPager pager = activity.findViewById(R.id.viewPager);
        // No await is needed, because the cached list is already in the pager right after setup.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** A book without pages on the magazine service is shown from its link in a web page. */
    @Test
    public void bookWithoutPagesOpensItsLink() {
        // With no resourceId or issue to fetch, the reader hands the link on to a web screen and
        // finishes itself.
        ReaderResourceInfo info = magazine(203, "无", "红岩", 0, 0);
        info.linkUrl = "https://service.example/read/b2003.png";
        ReaderPageActivity reader = open(info).get();
        assertTrue(reader.isFinishing());
        Intent web = shadowOf(reader).getNextStartedActivity();
        // The link travels under the data extra, and the web screen loads it unchanged.
        assertEquals(info.linkUrl, web.getStringExtra("data"));
        ReaderPageWebActivity page = Robolectric.buildActivity(ReaderPageWebActivity.class, web).setup().get();
        assertEquals(info.linkUrl, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** A tap on a page shows the bars, a second hides them; the table of contents (kept locally) returns the page picked, which the reader turns to. */
    @Test
    public void catalogueReturnsThePagePicked() {
        ReaderPageActivity reader = open(magazine(101, "m1001", "党建研究", 5002, 6)).get();
        awaitPages(reader, 6);
        View bottom = reader.findViewById(R.id.ll_bottom);
        // The bars start hidden: neither the action bar nor the bottom panel is shown.
        assertFalse(reader.getSupportActionBar().isShowing() || bottom.isShown());
        tapPage(reader);
        assertTrue(reader.getSupportActionBar().isShowing() && reader.findViewById(R.id.toolbar_title).isShown() && bottom.isShown());
        tapPage(reader);
        assertFalse(reader.getSupportActionBar().isShowing() || reader.findViewById(R.id.toolbar_title).isShown() || bottom.isShown());
        // A third tap shows the bars again, so the contents button can be found by its text, since
        // find skips hidden views.
        tapPage(reader);
        find(reader.getWindow().getDecorView(), "目录").performClick();
        // The contents screen is started for a result, which is later fed back to the reader by
        // hand.
        ShadowActivity.IntentForResult request = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(CatalogueActivity.class.getName(), request.intent.getComponent().getClassName());

        CatalogueActivity catalogue = Robolectric.buildActivity(CatalogueActivity.class, request.intent).setup().get();
        View root = catalogue.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("专题文章二"));
        assertTrue(texts(root).contains("专题"));
        // The catalogue is stored locally under the same key as the page cache, 1_m1001_5002.
        assertNotNull(DbManager.getInstance().findEntity(ReaderCatalogue.class, "1_m1001_5002"));
        ((View) find(root, "专题文章二").getParent()).performClick();
        assertTrue(catalogue.isFinishing());
        assertEquals(3, shadowOf(catalogue).getResultIntent().getIntExtra("page", -1));

        // receiveResult delivers the catalogue's result code and intent to the reader, as the
        // platform would on return.
        shadowOf(reader).receiveResult(request.intent, shadowOf(catalogue).getResultCode(), shadowOf(catalogue).getResultIntent());
        assertEquals(2, ((ZViewPager) reader.findViewById(R.id.viewPager)).getCurrentItem());
        // Turning the page from the catalogue also hides the bars again.
        assertFalse(reader.getSupportActionBar().isShowing() || bottom.isShown());
    }

    /** The years of the magazine, the issues of the year picked, and an issue opened. */
    @Test
    public void pastIssuesByYear() {
        ReaderPageActivity reader = open(magazine(101, "m1001", "党建研究", 5002, 6)).get();
        awaitPages(reader, 6);
        tapPage(reader);
        // The past-issues button can be found only because the tap before it showed the bars.
        find(reader.getWindow().getDecorView(), "往期").performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        MagazineHistoryActivity history = Robolectric.buildActivity(MagazineHistoryActivity.class, intent).setup().get();
        View root = history.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("2026年第10期"));
        assertTrue(texts(root).contains("2026年第11期"));
        // Picking another year must replace the list, so the wait needs the new year's issue
        // present and the old year's issue gone.
        find(root, "2025").performClick();
        Backend.await(() -> texts(root).contains("2025年第12期") && !texts(root).contains("2026年第10期"));

        ReaderTesting.row(find(root, "2025年第12期")).performClick();
        Intent issue = shadowOf(history).getNextStartedActivity();
        // The issue picked opens with its own issueId, 4901, not the 5002 the reader was showing.
        assertEquals(4901, ((ReaderResourceInfo) issue.getParcelableExtra("resourceInfo")).issueId);
    }
}
