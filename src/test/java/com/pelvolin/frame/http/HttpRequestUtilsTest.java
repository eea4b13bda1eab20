/*
 * Checks HttpRequestUtils against the backend that Backend starts in-process. The cases are a form
 * post parsed into its reply bean, a refusal and an HTTP error reaching onError with their codes,
 * and a cancelled request. Each test sends through Seen callbacks and then waits in Backend.await,
 * which idles the main looper, until the finished flags show that the callbacks have run.
 */
package com.pelvolin.frame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.pelvolin.lighthouse.master.http.entity.LoginInfoApply;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests reach the backend stand-in through the lighthouse.server setting; replies and failures come back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilsTest {

    /** What a callback saw: the bean, or the error code and message. */
    static class Seen<T extends BaseReply> extends ResultCallback<T> {
        T reply;
        /**
         * Boxed, so that null shows onError never ran.
         */
        Integer code;
        String message;
        /**
         * Set by onFinished, which the tests wait on. It is set after errors too.
         */
        boolean finished;

        Seen(Class<T> tClass) {
            super(tClass);
        }

        @Override
        public void onSuccess(Response response, T reply) {
            this.reply = reply;
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public void onFinished() {
            finished = true;
        }
    }

    /**
     * Builds the login form with a fixed device id; only the username and password vary between
     * tests.
     */
    static LoginInfoApply login(String username, String password) {
        LoginInfoApply apply = new LoginInfoApply();
        apply.username = username;
        apply.password = password;
        apply.device_id = "test-device";
        return apply;
    }

    @Before
    public void setUp() {
        // Resets the backend's content before each test, so every test starts from the same data.
        Backend.start();
    }

    @Test
    public void formPostReplyArrivesParsedIntoTheBean() {
        Seen<UserInfo> seen = new Seen<>(UserInfo.class);
        String tag = HttpRequestUtils.post("https://app.partyportal.example/app/login.jspx", login("zhangsan", "123456"), seen);
        Backend.await(() -> seen.finished);

        // The returned tag is the handle that cancelRequests takes.
        assertNotNull(tag);
        // The message is the assertion text, so a failed login prints the server's reason while
        // the code is checked to be null.
        assertNull(seen.message, seen.code);
        assertEquals("zhangsan", seen.reply.username);
        assertNotNull(seen.reply.token);
    }

    @Test
    public void refusedReplyAndHttpErrorReachOnError() {
        Seen<UserInfo> refused = new Seen<>(UserInfo.class);
        HttpRequestUtils.post("https://app.partyportal.example/app/login.jspx", login("zhangsan", "wrong"), refused);
        Seen<UserInfo> missing = new Seen<>(UserInfo.class);
        HttpRequestUtils.get("https://app.partyportal.example/app/no-such-endpoint.jspx", missing);
        Backend.await(() -> refused.finished && missing.finished);

        assertNull(refused.reply);
        // A refused login arrives through onError with code 401 and a non-empty message, not as a
        // reply bean.
        assertEquals(Integer.valueOf(401), refused.code);
        assertTrue(refused.message, refused.message.length() > 0);
        assertNull(missing.reply);
        // An unknown endpoint gives the HTTP status 404 as the code.
        assertEquals(Integer.valueOf(404), missing.code);
    }

    @Test
    public void cancelledRequestCallsNothingBack() {
        Seen<UserInfo> cancelled = new Seen<>(UserInfo.class);
        String tag = HttpRequestUtils.post("https://app.partyportal.example/app/login.jspx", login("zhangsan", "123456"), cancelled);
        // Cancelled right after sending, before the main looper has run any callback.
        HttpRequestUtils.cancelRequests(tag);
        Seen<UserInfo> after = new Seen<>(UserInfo.class);
        HttpRequestUtils.post("https://app.partyportal.example/app/login.jspx", login("zhangsan", "123456"), after);
        // Waiting on a second identical request gives the backend time to answer. The cancelled
        // request must still show no call at all, not even onFinished.
        Backend.await(() -> after.finished);

        assertTrue(!cancelled.finished && cancelled.reply == null && cancelled.code == null);
    }
}
