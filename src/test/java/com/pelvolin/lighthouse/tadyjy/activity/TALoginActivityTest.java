/*
 * Walks the login page through three outcomes against the local Backend: empty fields, a wrong
 * password and a correct one. LoginSession is read to confirm that only the correct login stores
 * the user id and org code. The shadow's started activity shows that the main module opens only
 * then.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TALoginActivityTest {

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenOpensTheModule() {
        Backend.start();
        // Clearing the stored login first makes getUserId start as "", so a failed attempt can be
        // told apart from a leftover session.
        LoginSession.setLoginInfo(null);
        TALoginActivity activity = Robolectric.buildActivity(TALoginActivity.class).setup().get();
        EditText username = activity.findViewById(R.id.actylogin_username);
        EditText password = activity.findViewById(R.id.actylogin_password);

        activity.findViewById(R.id.actylogin_login).performClick();
        Backend.await(() -> "请填写用户名或密码".equals(ShadowToast.getTextOfLatestToast()));

        username.setText("zhangsan");
        password.setText("wrong");
        activity.findViewById(R.id.actylogin_login).performClick();
        Backend.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", LoginSession.getUserId());
        assertNull(shadowOf(activity).getNextStartedActivity());

        password.setText("123456");
        activity.findViewById(R.id.actylogin_login).performClick();
        // Waiting on the user id rather than on a toast ties the check to the session actually
        // being stored.
        Backend.await(() -> "10001".equals(LoginSession.getUserId()));
        assertEquals("370400001", LoginSession.getOrgCode());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TADYJYMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
