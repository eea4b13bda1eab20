/*
 * Resets a password in two rounds. First a code is requested for a phone number. A wrong code must
 * give an error toast and leave the screen open. Then only the code is corrected, and the test
 * expects a success toast and the screen finishing.
 */
package com.pelvolin.lighthouse.master.amodule.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Test
    public void codeThenNewPasswordClosesTheScreenAndAWrongCodeDoesNot() {
        Backend.start();
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        Button getCode = screen.findViewById(R.id.btn_getverifycode);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000002");
        getCode.performClick();
        // Once sending succeeds, the code button becomes disabled, and that is the signal to go
        // on.
        Backend.await(() -> !getCode.isEnabled());

        ((EditText) screen.findViewById(R.id.et_verifycode)).setText("000000");
        ((EditText) screen.findViewById(R.id.et_password)).setText("654321");
        ((EditText) screen.findViewById(R.id.et_password_confirm)).setText("654321");
        screen.findViewById(R.id.btn_submit).performClick();
        // The code 000000 is refused with the wrong-code toast, which is awaited before the screen
        // is checked to be still open.
        Backend.await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_verifycode)).setText("123456");
        // The password fields keep their values, so only the code changes. 123456 is accepted and
        // the screen finishes.
        screen.findViewById(R.id.btn_submit).performClick();
        Backend.await(screen::isFinishing);
        assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
