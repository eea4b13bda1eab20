/*
 * Covers the settings area screen by screen: font size and the no-picture switch, channel
 * subscriptions, a password change with its format check, phone rebinding with its code check, and
 * the about page. Every test starts the backend and logs in first. The password and phone flows
 * end by logging the user out. The password test then changes the password back, so later logins
 * still work.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.dialog;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static com.pelvolin.lighthouse.master.MasterTesting.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.MasterTesting;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;
import com.pelvolin.lighthouse.master.http.entity.VerifyingPasswordApply;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.zcolin.gui.ZKeySwitchView;
import com.zcolin.gui.ZKeyValueView;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Runs before each test, so every screen is built with a logged-in session.
     */
    @Before
    public void setUp() {
        Backend.start();
        MasterTesting.login();
    }

    /** The font size picked on its screen shows on the settings row; the no-picture switch is kept. */
    @Test
    public void fontSizeAndNoPictureAreSaved() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.zkeyvalue_fontsize).performClick();
        Intent started = shadowOf(settings).peekNextStartedActivity();
        Activity font = next(settings);
        font.findViewById(R.id.tv_fontsize_1).performClick();
        // The choice is saved to preferences at once, before the font screen returns. The stored 4
        // is what the settings row later shows as the label checked below.
        assertEquals(4, SpUtil.getInt("content_font_size", 2));
        assertTrue(font.findViewById(R.id.tv_fontsize_1).isSelected());
        // The settings row rereads the saved size when the font screen's result comes back, so its
        // label is checked only after that result is delivered.
        shadowOf(settings).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("极大", ((ZKeyValueView) settings.findViewById(R.id.zkeyvalue_fontsize)).getTvValue().getText().toString());

        ((ZKeySwitchView) settings.findViewById(R.id.zkeyvalue_nopic)).getChildAt(1).performClick();
        // Clicking the switch's second child must store the no-picture setting as true at once.
        assertTrue(SpUtil.getBoolean("setting_nopic", false));
    }

    /** The subscription screen, opened from the settings, keeps each switch under its own channel. */
    @Test
    public void subscriptionSwitchesAreKeptApart() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.zkeyvalue_subscribe).performClick();
        Activity subscribe = next(settings);
        ((ZKeySwitchView) subscribe.findViewById(R.id.zkswitch_2)).getChildAt(1).performClick();
        // Only the second switch was turned on, so the stored set must hold exactly that one
        // channel id; more ids would mean the switches share state.
        assertEquals(new HashSet<>(Arrays.asList("1001149")), SpUtil.getStringSet("channel_checked"));
        assertTrue(texts(subscribe.getWindow().getDecorView()).contains("先进典型"));
    }

    /** A password without letters and digits is refused; a good one is changed, then the user is logged out. */
    @Test
    public void passwordIsCheckedChangedAndTheUserLoggedOut() {
        Activity screen = Robolectric.buildActivity(VerifyingPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_old_password)).setText("123456");
        ((EditText) screen.findViewById(R.id.et_new_password)).setText("12345678");
        ((EditText) screen.findViewById(R.id.et_new_password_again)).setText("12345678");
        screen.findViewById(R.id.btn_commit).performClick();
        // The format check answers with a toast, which is visible only after the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Eight digits alone break the rule this toast states: the new password needs both letters
        // and digits and a length of 8 to 18.
        assertEquals("请输入新密码，字母与数字的组合，且密码长度在8~18之间！", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_new_password)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.et_new_password_again)).setText("abc12345");
        screen.findViewById(R.id.btn_commit).performClick();
        // Success shows as a toast and as a dialog. The user is logged out only when that dialog
        // is confirmed.
        Backend.await(() -> "密码修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) && dialog() != null);
        dialog().findViewById(R.id.dialog_okbutton).performClick();
        assertNull(UserSession.getUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // the stand-in's password back, for the other tests
        MasterTesting.login();
        // A fresh login is needed because the logout above cleared the session. The one-element
        // array lets the anonymous callback signal the wait below.
        VerifyingPasswordApply apply = new VerifyingPasswordApply();
        apply.oldPassword = "abc12345";
        apply.newPassword = "123456";
        boolean[] done = {false};
        HttpHeaderUtil.post("https://app.portal.example/app/modifypwd.jspx", apply, new ResultCallback<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply reply) {
                done[0] = true;
            }
        });
        Backend.await(() -> done[0]);
    }

    /** A code sent to the new phone binds it; then the user logs in again. */
    @Test
    public void newPhoneIsBoundWithItsCode() {
        Activity screen = Robolectric.buildActivity(VerifyingPhoneActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000001");
        screen.findViewById(R.id.btn_getverifycode).performClick();
        // The get-code button turns disabled once the code request is accepted, so its state tells
        // the test a code was sent.
        Backend.await(() -> !screen.findViewById(R.id.btn_getverifycode).isEnabled());
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText("000000");
        screen.findViewById(R.id.btn_commit).performClick();
        // A wrong code must produce an error toast and leave the screen usable for a second try
        // with the right code.
        Backend.await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((EditText) screen.findViewById(R.id.et_verifycode)).setText("123456");
        screen.findViewById(R.id.btn_commit).performClick();
        Backend.await(() -> "更换手机号成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) && dialog() != null);
        dialog().findViewById(R.id.dialog_okbutton).performClick();
        assertNull(UserSession.getUser());
        // Rebinding the phone clears the stored login name as well as the session.
        assertNull(UserSession.getStoredLoginName());
    }

    /** The about screen names the app's version. */
    @Test
    public void aboutShowsTheVersion() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Only the trailing character is checked, so the test holds whatever the build's version
        // name is.
        assertTrue(((android.widget.TextView) about.findViewById(R.id.tv_versionname)).getText().toString().endsWith("版"));
    }
}
