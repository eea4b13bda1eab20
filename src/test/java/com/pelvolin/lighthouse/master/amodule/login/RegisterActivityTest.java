/*
 * Registers a new phone number. The test requests a code, waits for the code-sent toast, fills in
 * the code and two matching passwords, and submits. It expects the screen to finish with RESULT_OK
 * and the phone number to become the session's username.
 */
package com.pelvolin.lighthouse.master.amodule.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.account.UserSession;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Logs out after the test, because registration leaves the new user logged in.
     */
    @After
    public void logOut() {
        UserSession.logout();
    }

    @Test
    public void aNewPhoneRegistersWithItsCodeAndIsLoggedIn() {
        Backend.start();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText("13900000009");
        register.findViewById(R.id.btn_getverifycode).performClick();
        // The code must be sent before submitting, and the toast confirms that it was.
        Backend.await(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((EditText) register.findViewById(R.id.et_verifycode)).setText("123456");
        ((EditText) register.findViewById(R.id.et_password)).setText("abc123");
        ((EditText) register.findViewById(R.id.et_password_confirm)).setText("abc123");
        register.findViewById(R.id.btn_submit).performClick();
        Backend.await(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Registration logs the user in, with the phone number as the username.
        assertEquals("13900000009", UserSession.getUsername());
    }
}
