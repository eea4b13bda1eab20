/*
 * Logs in over an existing session. A wrong password leaves the screen open. The right one
 * finishes the screen with RESULT_OK and stores the new name both in the session and as the stored
 * login name.
 */
package com.pelvolin.lighthouse.master.amodule.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Logs out after each test so that the logged-in user doesn't leak into later tests.
     */
    @After
    public void logOut() {
        UserSession.logout();
    }

    @Test
    public void aWrongPasswordDoesNotLogInEvenOverAnOldSessionTheRightOneDoes() {
        Backend.start();
        UserInfo old = new UserInfo();
        old.username = "lisi";
        old.isdomain = "0";
        // A session for a different name is set first, so the final checks show that it was
        // replaced.
        UserSession.setUser(old);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ((EditText) login.findViewById(R.id.actylogin_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.actylogin_password)).setText("wrong");
        login.findViewById(R.id.actylogin_login).performClick();
        // The error toast is awaited, and only then is the screen checked to be still open.
        Backend.await(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.actylogin_password)).setText("123456");
        login.findViewById(R.id.actylogin_login).performClick();
        // The same screen is reused: only the password changes, and the wait ends when the screen
        // finishes.
        Backend.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("zhangsan", UserSession.getUsername());
        // The session's name and the stored login name must both be the new user's.
        assertEquals("zhangsan", UserSession.getStoredLoginName());
    }
}
