/*
 * Shared helpers for the personal-centre tests. One puts a fixed user with isdomain "0" into
 * UserSession. The other turns the last intent an activity started into a live, set-up activity.
 */
package com.pelvolin.lighthouse.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import org.robolectric.Robolectric;

/** Test helper of the personal-centre tests: the stand-in's user zhangsan logged in, and the next screen. */
public final class MasterTesting {

    private MasterTesting() {
    }

    /**
     * Fills the name, the id, both tokens and isdomain "0"; UserSessionTest shows that this
     * isdomain value makes isNotDomainUser true.
     */
    public static void login() {
        UserInfo u = new UserInfo();
        u.username = "zhangsan";
        u.user_id = "10001";
        u.token = "tk-zhangsan-7f3a";
        u.token_sso_access = "sso-zhangsan-51c2";
        u.isdomain = "0";
        UserSession.setUser(u);
    }

    /** The activity that {@code from} started last, created and shown. */
    public static Activity next(Activity from) {
        // Peeking waits without consuming the intent. getNextStartedActivity then removes the most
        // recent one, so a later call sees the one started before it.
        Backend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded by the component's name, and a class that can't be found becomes
            // an AssertionError, which fails the test.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
