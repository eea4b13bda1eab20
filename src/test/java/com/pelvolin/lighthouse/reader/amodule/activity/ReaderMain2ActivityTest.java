/*
 * Drives the reader's library screen through Robolectric: the ranking on tab 0, the categories on
 * tab 1, and the shelf with history and collection on tab 2, plus the app-grid entry that opens
 * the screen. Before each test, setUp starts Backend, logs the test user in and empties the reader
 * tables. Each test then builds the activity, hands Backend.await the text it expects, and checks
 * the screen, the database or the collection table.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import static com.pelvolin.lighthouse.reader.ReaderTesting.find;
import static com.pelvolin.lighthouse.reader.ReaderTesting.row;
import static com.pelvolin.lighthouse.reader.ReaderTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.master.account.AppsCatalog;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.ReaderTesting;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.zcolin.gui.ZViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The very tall screen qualifier gives the lists room to lay out their rows, so rows the tests
 * look up by text are present without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ReaderMain2ActivityTest {

    /**
     * Runs before every test, so each test sees a logged-in user and no reader rows left by an
     * earlier one.
     */
    @Before
    public void setUp() {
        Backend.start();
        ReaderTesting.login();
        ReaderTesting.clearDatabase();
    }

    /** The library turned to this tab, and the tab's view. */
    private static View openTab(int tab) {
        // setup runs create, start and resume before the pager is turned; the fragment's own view
        // is returned, so later lookups stay inside that tab.
        ReaderMain2Activity activity = Robolectric.buildActivity(ReaderMain2Activity.class).setup().get();
        ((ZViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(tab);
        return activity.getFragment(tab).getView();
    }

    /** The app grid's SZTSG opens the library after login, on its books tab with the three tabs. */
    @Test
    public void appGridOpensTheLibraryOnItsBooksTab() {
        AppsItemEntity app = new AppsItemEntity();
        app.appId = "SZTSG";
        // A bare Activity serves as the grid; the started intent is read off its shadow instead of
        // being launched.
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        AppsCatalog.openApp(grid, app);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(ReaderMain2Activity.class.getName(), intent.getComponent().getClassName());

        // The intent the grid started is reused, so the activity is checked as it opens from the
        // grid, on pager index 1.
        ReaderMain2Activity activity = Robolectric.buildActivity(ReaderMain2Activity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals(1, ((ZViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        Backend.await(() -> texts(root).contains("党建研究"));
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("阅读排行", "灯塔图书", "书架", "时政", "科普")));

        // After logout the same app entry must route to LoginActivity, with a BaseActivity as the
        // host this time.
        UserSession.logout();
        Activity signedOut = Robolectric.buildActivity(com.pelvolin.frame.app.BaseActivity.class).setup().get();
        AppsCatalog.openApp(signedOut, app);
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }

    /** The ranking lists the magazines by rank, and a row's collect adds the book to the user's collection. */
    @Test
    public void rankingCollectsABook() {
        // Removes any earlier collection of 101, so the success toast and the final check can only
        // come from this click.
        ReaderTesting.setCollected("101", false);
        View root = openTab(0);
        Backend.await(() -> texts(root).contains("科学大众"));
        // row climbs from the title to its list row, so NO.1 and the collect button are read from
        // that same row, tying the rank to this magazine.
        View first = row(find(root, "党建研究"));
        assertTrue(texts(first).contains("NO.1"));
        first.findViewById(R.id.tv_collect).performClick();
        // The toast text is handed to Backend.await, because the collect request completes after
        // performClick returns.
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ReaderTesting.isCollected("101"));
    }

    /** Categories by type; the category list comes back for a type with several, and the pager keeps one listener. */
    @Test
    public void browsesCategoriesOfMagazinesAndBooks() throws Exception {
        View root = openTab(1);
        Backend.await(() -> texts(root).contains("求是"));
        find(root, "科普").performClick();
        Backend.await(() -> texts(root).contains("科学大众"));

        // Choosing books must hide the vertical type tabs entirely (GONE), not just leave them
        // empty.
        find(root, "图书").performClick();
        Backend.await(() -> texts(root).contains("共产党宣言"));
        assertEquals(View.GONE, root.findViewById(R.id.rg_vertical_tabs).getVisibility());
        find(root, "期刊").performClick();
        Backend.await(() -> texts(root).contains("时政"));
        // After switching to books and back to magazines, the ViewPager's private listener list is
        // read by reflection; a size of 1 shows the switching did not add a second page-change
        // listener.
        ViewPager pager = root.findViewById(R.id.viewpager);
        Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(pager)).size());

        Backend.await(() -> texts(root).contains("党建研究"));
        // A click on the whole row opens the reader, whose intent carries the ReaderResourceInfo
        // parcel under resourceInfo; id 101 ties that intent to this magazine.
        row(find(root, "党建研究")).performClick();
        Intent read = shadowOf((Activity) root.getContext()).getNextStartedActivity();
        assertEquals(101, ((ReaderResourceInfo) read.getParcelableExtra("resourceInfo")).id);
    }

    /** The reading history, last read first, where the books checked in edit mode are deleted; a reused row shows its own book's issue. */
    @Test
    public void historyShowsTheLastReadFirstAndDeletesTheChecked() {
        // The first two rows get times by hand, 1000 and 500; the third keeps whatever time its
        // constructor sets, and the order check below expects it listed before the row at 1000.
        ReaderHistory older = new ReaderHistory(ReaderTesting.magazine(103, "m1003", "科学大众", 5201, 4), 0);
        older.current_timemillis = 1000;
        older.issueName = "2026年第9期";
        DbManager.getInstance().save(older);
        // A book row with issueId 0 and no issue name; the last check uses it to catch a reused
        // row that still shows the deleted magazine's issue text.
        ReaderHistory book = new ReaderHistory(ReaderTesting.magazine(203, "无", "红岩", 0, 0), 0);
        book.current_timemillis = 500;
        DbManager.getInstance().save(book);
        DbManager.getInstance().save(new ReaderHistory(ReaderTesting.magazine(102, "m1002", "求是", 5102, 5), 2));
        View root = openTab(2);
        Backend.await(() -> texts(root).contains("科学大众"));
        List<String> shown = texts(root);
        // Depth-first positions stand in for list order, so a smaller index means higher in the
        // list.
        assertTrue(shown.indexOf("求是") < shown.indexOf("科学大众"));

        // The right toolbar button turns on edit mode, which shows the check marks clicked next.
        root.findViewById(R.id.toolbar_btn_right).performClick();
        row(find(root, "科学大众")).findViewById(R.id.iv_collect_check).performClick();
        root.findViewById(R.id.tv_delete).performClick();
        Backend.await(() -> !texts(root).contains("科学大众"));
        // The row is looked up by 103, the id given to magazine, so the delete must reach the
        // database and not only the list.
        assertNull(DbManager.getInstance().findEntity(ReaderHistory.class, 103L));
        assertTrue(texts(root).contains("求是"));
        // The book row must not show the deleted magazine's issue name, which a reused row view
        // could otherwise still carry.
        assertFalse(texts(row(find(root, "红岩"))).contains("2026年第9期"));
    }

    /** The user's collection on the shelf, where the books checked in edit mode are un-collected. */
    @Test
    public void collectionDeletesTheChecked() {
        // Collects 102 first and puts it back at the end, so later tests that expect 102 collected
        // still find it.
        ReaderTesting.setCollected("102", true);
        View root = openTab(2);
        ((ZViewPager) root.findViewById(R.id.viewpager)).setCurrentItem(1);
        Backend.await(() -> texts(root).contains("求是"));
        root.findViewById(R.id.toolbar_btn_right).performClick();
        row(find(root, "求是")).findViewById(R.id.iv_collect_check).performClick();
        root.findViewById(R.id.tv_delete).performClick();
        Backend.await(() -> !texts(root).contains("求是"));
        assertFalse(ReaderTesting.isCollected("102"));
        ReaderTesting.setCollected("102", true);
    }
}
