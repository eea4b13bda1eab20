/*
 * Tests of the 我的 tab of MainActivity against the test backend. With a user in the session and
 * permissions granted, the tab shows the name, the unread count and the weather of the located
 * city, and a logout from the info screen clears them. A second test feeds permission results in
 * two separate calls. @After logs out and clears the city property, so no test inherits a user or
 * a city.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.DyjyTesting;
import com.pelvolin.lighthouse.master.MasterTesting;
import com.pelvolin.lighthouse.master.ScreenTexts;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.zcolin.gui.ZKeyValueView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    @After
    public void logOut() {
        UserSession.logout();
        // The located city is read from this system property, so it must not leak into the next
        // test.
        System.clearProperty("lighthouse.location.city");
    }

    /** A logout from 个人信息 clears the unread count, and the home, located in 枣庄市, shows again with the 枣庄 tab. */
    @Test
    public void showsTheUserTheUnreadMessagesAndTheWeatherOfTheCityUntilTheLogout() {
        Backend.start();
        System.setProperty("lighthouse.location.city", "枣庄市");
        UserSession.setLocationCity("枣庄市");
        // Both permissions are granted before the screen starts, so no permission result has to be
        // delivered in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        UserInfo user = new UserInfo();
        user.username = "zhangsan";
        user.name = "张三";
        user.branch = "第一党支部";
        user.token = "tk-zhangsan-7f3a";
        user.hash = "h10001";
        user.isdomain = "0";
        UserSession.setUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Seven tabs while a user is logged in with a city.
        assertEquals(7, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
        ScreenTexts.find(main.findViewById(R.id.view_tabview), "我的").performClick();

        TextView weather = main.findViewById(R.id.tv_weather);
        ZKeyValueView messages = main.findViewById(R.id.zkeyvalue_message);
        // Both the unread count 3 and the temperature 5℃ come from the backend, so the test waits
        // until both show.
        Backend.await(() -> "3".contentEquals(messages.getTvValue().getText()) && "5℃".contentEquals(weather.getText()));
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_weather).getVisibility());

        main.findViewById(R.id.tv_username).performClick();
        // The intent is peeked and not taken, because MasterTesting.next consumes it while the
        // same intent is still needed to deliver the result later.
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity info = MasterTesting.next(main);
        info.findViewById(R.id.tv_login_out).performClick();
        DyjyTesting.dialog().findViewById(R.id.dialog_okbutton).performClick();
        // The info screen's result code is handed back as if that screen had returned. Main must
        // then show 立即登录 and an empty unread count.
        shadowOf(main).receiveResult(started, shadowOf(info).getResultCode(), null);
        assertEquals("立即登录", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("", messages.getTvValue().getText().toString());

        ScreenTexts.find(main.findViewById(R.id.view_tabview), "首页").performClick();
        // Idles the main looper so the posted tab updates run before the tabs are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // After the logout the home has eight tabs, not seven, and one of them is labelled 枣庄 from
        // the located city.
        assertEquals(8, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
        assertNotNull(ScreenTexts.find(main.getWindow().getDecorView(), "枣庄"));
    }

    /** The phone state denied first answers only its own request: the location granted after it still brings the weather. */
    @Test
    public void aDeniedPhoneStateLeavesTheLocationRequestWaiting() {
        Backend.start();
        System.setProperty("lighthouse.location.city", "枣庄市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreenTexts.find(main.findViewById(R.id.view_tabview), "我的").performClick();
        // Both results use request code 1. The phone-state denial comes first, and location is
        // granted on the app shadow only afterwards.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        TextView weather = main.findViewById(R.id.tv_weather);
        // Fails if handling the denial dropped the pending location request, since the weather
        // needs the location.
        Backend.await(() -> "5℃".contentEquals(weather.getText()));
    }
}
