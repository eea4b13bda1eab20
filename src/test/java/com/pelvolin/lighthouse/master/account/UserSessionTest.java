/*
 * Checks what UserSession keeps beyond memory. restart clears its private static user field by
 * reflection, so any value read back afterwards must come from storage. logout is compared with
 * clearUser, which keeps the login token.
 */
package com.pelvolin.lighthouse.master.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvolin.lighthouse.master.entity.UserInfo;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    /**
     * A user with isdomain "0" and every field these tests read back after a restart.
     */
    private static UserInfo user() {
        UserInfo u = new UserInfo();
        u.username = "zhangsan";
        u.user_id = "42";
        u.org_id = "7";
        u.token = "t-1";
        u.token_sso_access = "sso-1";
        u.isdomain = "0";
        return u;
    }

    /** Forgets the in-memory user, as a new process would. */
    private static void restart() throws Exception {
        // The field name must match the one in UserSession. If it is renamed, these tests fail
        // with NoSuchFieldException.
        Field f = UserSession.class.getDeclaredField("user");
        f.setAccessible(true);
        // The target is null because the field is static.
        f.set(null, null);
    }

    @Test
    public void loggedInUserOutlivesARestartUntilLogout() throws Exception {
        UserSession.setUser(user());
        restart();
        // After the restart, the stored isdomain "0" still reads as a non-domain user, along with
        // the name, the id and the SSO token.
        assertTrue(UserSession.isNotDomainUser());
        assertEquals("zhangsan", UserSession.getUsername());
        assertEquals("42", UserSession.getUserId());
        assertEquals("sso-1", UserSession.getStoredTokenSsoAccess());

        UserSession.logout();
        restart();
        assertNull(UserSession.getUser());
        // With no user at all, isNotDomainUser is false, not true, and the stored login token is
        // gone.
        assertFalse(UserSession.isNotDomainUser());
        assertNull(UserSession.getStoredLoginToken());
    }

    @Test
    public void clearUserAtStartKeepsTheTokenForTheSync() throws Exception {
        UserSession.setUser(user());
        // clearUser differs from logout: after a restart the user is gone, but the login token t-1
        // survives.
        UserSession.clearUser();
        restart();
        assertNull(UserSession.getUser());
        assertEquals("t-1", UserSession.getStoredLoginToken());
    }
}
