package com.pelvolin.lighthouse.master.amodule.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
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
        System.clearProperty("lighthouse.location.city");
    }

    @Test
    public void showsTheUserTheUnreadMessagesAndTheWeatherOfTheCity() {
        Backend.start();
        System.setProperty("lighthouse.location.city", "济南市");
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
        ScreenTexts.find(main.findViewById(R.id.view_tabview), "我的").performClick();

        TextView weather = main.findViewById(R.id.tv_weather);
        ZKeyValueView messages = main.findViewById(R.id.zkeyvalue_message);
        Backend.await(() -> "3".contentEquals(messages.getTvValue().getText()) && "3℃".contentEquals(weather.getText()));
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_weather).getVisibility());
    }
}
