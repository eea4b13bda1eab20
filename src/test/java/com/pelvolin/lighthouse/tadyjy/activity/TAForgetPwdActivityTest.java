/*
 * Tests the password-change page against the stub server's user lisi. fill types the username, the
 * old password and the new one twice, submits, and returns the activity so the test can see
 * whether the page closed. The stored password is restored after the test.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;

import com.pelvolin.stubserver.Users;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TAForgetPwdActivityTest {

    private static TAForgetPwdActivity fill(String old, String password, String confirm) {
        TAForgetPwdActivity activity = Robolectric.buildActivity(TAForgetPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText("lisi");
        ((EditText) activity.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_password_confirm)).setText(confirm);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    @Test
    public void passwordIsChangedOnlyWithTheOldOneAndAStrongNewOne() {
        Backend.start();
        // 12345678 has eight characters, yet it is refused with the 8-18 message, and the page
        // stays open.
        assertFalse(fill("654321", "12345678", "12345678").isFinishing());
        Backend.await(() -> "新密码为8-18位".equals(ShadowToast.getTextOfLatestToast()));

        // A wrong old password is refused with a credentials message rather than a format message.
        fill("000000", "abcd1234", "abcd1234");
        Backend.await(() -> "用户名或原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        TAForgetPwdActivity changed = fill("654321", "abcd1234", "abcd1234");
        Backend.await(changed::isFinishing);
        assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
        // The change is read back from the stub server's user record, not only from the toast.
        assertEquals("abcd1234", Users.byField("username", "lisi").get("password"));
    }

    @After
    public void restorePassword() {
        // Users keeps lisi's record between tests, so the original password is written back for
        // later tests that use lisi.
        Users.byField("username", "lisi").data.addProperty("password", "654321");
    }
}
