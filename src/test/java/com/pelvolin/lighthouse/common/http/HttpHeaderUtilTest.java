/*
 * Tests that requests sent through HttpHeaderUtil identify the session user: the backend answers a
 * user sync only when the logged-in user's token is attached. The callback records outcomes into
 * seen, and syncUser clears those slots, posts and waits. setUp fills the static app context once
 * and starts the backend before each test.
 */
package com.pelvolin.lighthouse.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvolin.frame.app.AppHolder;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.pelvolin.lighthouse.master.http.entity.LoginInfoApply;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HttpHeaderUtil's requests carry the logged-in user's token, by which the stand-in knows the user. */
@RunWith(RobolectricTestRunner.class)
public class HttpHeaderUtilTest {

    /**
     * seen[0] holds a success reply and seen[1] an error code or a marker string; the waits poll
     * these two slots.
     */
    private final Object[] seen = new Object[2];

    private ResultCallback<UserInfo> callback() {
        return new ResultCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onSuccess(Response response, UserInfo reply) {
                seen[0] = reply;
            }

            @Override
            public void onError(int code, String message) {
                seen[1] = code;
            }

            @Override
            public void onFinished() {
                // If the request ends with neither success nor error, a marker is stored, so
                // syncUser's wait still ends and the assertions then fail on that value.
                if (seen[0] == null && seen[1] == null) {
                    seen[1] = "finished without a result";
                }
            }
        };
    }

    private void syncUser() {
        // Cleared first so the wait reacts only to this request's outcome.
        seen[0] = seen[1] = null;
        LoginInfoApply apply = new LoginInfoApply();
        apply.device_id = "test-device";
        HttpHeaderUtil.post("https://app.partyportal.example/app/login.jspx", apply, callback());
        Backend.await(() -> seen[0] != null || seen[1] != null);
    }

    @Before
    public void setUp() {
        // AppHolder's fields are static, so they are set only when still null and kept for later
        // tests.
        if (AppHolder.app == null) {
            AppHolder.app = AppHolder.appContext = AppHolder.context = RuntimeEnvironment.getApplication();
        }
        Backend.start();
    }

    @Test
    public void userSyncIsAnsweredForTheTokenHolderAndRefusedWithoutOne() {
        // With no session user, the sync must fail with code 403.
        UserSession.logout();
        syncUser();
        assertEquals(403, seen[1]);

        LoginInfoApply login = new LoginInfoApply();
        login.username = "lisi";
        login.password = "654321";
        // The login goes through HttpRequestUtils directly because no token exists yet. Its reply
        // becomes the session user, whose token the next sync carries.
        HttpRequestUtils.post("https://app.partyportal.example/app/login.jspx", login, callback());
        Backend.await(() -> seen[0] != null);
        UserSession.setUser((UserInfo) seen[0]);

        syncUser();
        assertNull(seen[1]);
        assertEquals("lisi", ((UserInfo) seen[0]).username);
    }
}
