/*
 * Drives the GBXX main activity under Robolectric against Backend, with one test for each part:
 * the home list, the non-cadre path, the class tab at pager index 1 and the archive at index 3.
 * Each test logs in through GbxxTesting as a cadre or not, builds the activity through its full
 * setup, and waits for loaded texts before clicking. Started activities are read back from the
 * shadow instead of being launched. The bind screen is the exception: it is built from the
 * captured intent so that its result can be checked.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.dialog;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.GbxxTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The module shell: home (notices, library, ranks), the class tabs, the archive; the notice for non-cadres. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class GBXXMainActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts Backend again.
        Backend.start();
    }

    private GBXXMainActivity open(boolean cadre) {
        // The login must come before the build, because setup() runs create, start and resume, and
        // the session has to be in place when that lifecycle runs.
        GbxxTesting.login(cadre);
        return Robolectric.buildActivity(GBXXMainActivity.class).setup().get();
    }

    @Test
    public void homeLoadsNoticesLibraryAndRanksAndOpensANotice() {
        GBXXMainActivity activity = open(true);
        View root = activity.getWindow().getDecorView();
        // Content arrives after setup returns, so the wait needs the notice title, a library
        // category and a rank entry all shown before anything is clicked.
        Backend.await(() -> texts(root).contains("关于开展2026年度干部网络学习的通知") && texts(root).contains("政治理论")
                && texts(root).contains("党章学习导读"));
        find(root, "关于开展2026年度干部网络学习的通知").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GBXXNoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The notice reaches the detail screen by its id extra, here n1, not by its title.
        assertEquals("n1", next.getStringExtra("id"));
    }

    @Test
    public void nonCadreGetsTheNoticeInsteadOfTheScreens() {
        GBXXMainActivity activity = open(false);
        View root = activity.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("关于开展2026年度干部网络学习的通知"));
        find(root, "关于开展2026年度干部网络学习的通知").performClick();
        // For a non-cadre, the click shows a dialog about who the site is for and starts nothing,
        // so the next started activity stays null.
        assertTrue(texts(dialog()).toString().contains("干部学习网使用对象"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void classTabsListTheClassesToApplyForAndApply() {
        GBXXMainActivity activity = open(true);
        View root = activity.getWindow().getDecorView();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Index 1 is the class tab, and its list is waited for after the page is selected.
        Backend.await(() -> texts(root).contains("年轻干部培训班"));
        View apply = find(root, "申请加入班级");
        apply.performClick();
        Backend.await(() -> texts(root).contains("等待审核"));
        // After applying, the row reads as awaiting review and the same button has lost its click
        // listener.
        assertFalse(apply.hasOnClickListeners());
    }

    @Test
    public void archiveShowsTheStudySummary() {
        GBXXMainActivity activity = open(true);
        View root = activity.getWindow().getDecorView();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Index 3 is the archive. The done-lesson count is text, so it is compared with the string
        // "1".
        TextView done = activity.findViewById(R.id.tv_done_lesson);
        Backend.await(() -> "1".equals(done.getText().toString()));
    }

    @Test
    public void theOldAccountIsBoundFromTheArchive() {
        // The bind flag is set to "0" before the activity opens, and with it the archive's bind
        // entry is expected to be visible, as the next assertion checks.
        SpUtil.putString("gbxx_bindflag", "0");
        GBXXMainActivity activity = open(true);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        View entry = activity.findViewById(R.id.zkv_bind);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        // The bind screen is built from the intent that the click captured, so its own lifecycle
        // runs and its result can be read.
        GBXXBindOldUserActivity bind = Robolectric.buildActivity(GBXXBindOldUserActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.et_username)).setText("gb_zhangsan");
        ((EditText) bind.findViewById(R.id.zet_password)).setText("gb123456");
        bind.findViewById(R.id.tv_bind).performClick();
        // The wait ends when the bind screen finishes. Its result must carry issuccess as true; a
        // missing extra reads as false and fails the test.
        Backend.await(bind::isFinishing);
        assertTrue(shadowOf(bind).getResultIntent().getBooleanExtra("issuccess", false));
    }
}
