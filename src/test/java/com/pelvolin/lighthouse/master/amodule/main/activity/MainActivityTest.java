/*
 * Drives the main activity in two tests. The first covers the home news list, a story and a
 * channel opened from it, and a location taken in the personal tab that adds a city tab to the
 * home. The second covers a ViewIntentInfo extra that makes the main screen open its item at once.
 * The location comes from a system property that the first test sets and that is cleared after
 * every test.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.ScreenTexts;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.ViewIntentInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MainActivityTest {

    @After
    public void noLocation() {
        // Clearing the city property after every test means a later test starts with no location.
        System.clearProperty("lighthouse.location.city");
    }

    /** The home's news and channels open; once 我的 has located the user in 枣庄市, the home shows again (by way of 视频) with the 枣庄 tab. */
    @Test
    public void homeShowsTheSiteNewsAndATapOpensTheStory() {
        Backend.start();
        System.setProperty("lighthouse.location.city", "枣庄市");
        // Logs out so that the home is built for a visitor.
        UserSession.logout(); // not logged in, whatever user an earlier test left in the session
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        Backend.await(() -> ScreenTexts.find(root, "社区党员志愿服务队走进养老院") != null);
        // Before any location is known, the home has 7 tabs.
        assertEquals(7, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
        assertNotNull(ScreenTexts.find(root, "在线调查"));

        ((View) ScreenTexts.find(root, "社区党员志愿服务队走进养老院").getParent()).performClick();
        // The click went to the title's parent, the list row, and it started the detail screen
        // with a parcelled NewsBean whose id is 2002.
        Intent story = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("2002", ((NewsBean) story.getParcelableExtra("data")).id);

        ScreenTexts.find(root, "通知公告").performClick();
        Intent channel = shadowOf(main).getNextStartedActivity();
        // The channel entry passes its id as channelId. Building the list from that intent shows
        // the channel's notices and its title.
        assertEquals("3002", channel.getStringExtra("channelId"));
        ChannelNewsListActivity list = Robolectric.buildActivity(ChannelNewsListActivity.class, channel).setup().get();
        Backend.await(() -> ScreenTexts.find(list.getWindow().getDecorView(), "关于开展年度党员教育培训的通知") != null);
        assertEquals("通知公告", list.getTitleView().getText().toString());

        View bar = main.findViewById(R.id.view_tabview);
        ScreenTexts.find(bar, "我的").performClick();
        // The wait for the text 5℃ marks the personal tab as loaded.
        Backend.await(() -> ScreenTexts.find(root, "5℃") != null);
        ScreenTexts.find(bar, "视频").performClick();
        ScreenTexts.find(bar, "首页").performClick();
        // After switching to the video tab and back to the home tab, idling lets the home rebuild
        // with the city.
        shadowOf(Looper.getMainLooper()).idle();
        // The located city adds one tab, so 7 becomes 8, and the city's name is among the shown
        // texts.
        assertEquals(8, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
        assertNotNull(ScreenTexts.find(root, "枣庄"));
    }

    @Test
    public void theItemOfALinkOpensOverTheMainScreen() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The extra carries id "15" and type "1", as a link would.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("view_intent", new ViewIntentInfo("15", "1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // No wait is needed, because the item is started during setup, with the id passed as
        // content_id.
        Intent story = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("15", story.getStringExtra("content_id"));
    }
}
