/*
 * Tests the branch-open check in BranchApi.checkBranchOpened. check sends one request, waits for
 * either callback, and returns a word for a success reply or the error message. Logging in as
 * another user between calls changes the result.
 */
package com.pelvolin.lighthouse.ebranch.api;

import static org.junit.Assert.assertEquals;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.DyjyTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class BranchApiTest {

    /** The e-branch opens for a member of an opened branch only. */
    @Test
    public void gateOpensOnlyAnOpenedBranch() {
        Backend.start();
        DyjyTesting.login("zhangsan");
        assertEquals("opened", check());
        DyjyTesting.login("lisi");
        // The second user's branch is not opened, and the API reports this through onError with
        // this message, not as a success reply with success false.
        assertEquals("当前党支部未开通，请联系支部管理员！", check());
    }

    private static String check() {
        // A one-element array lets the anonymous callback write a result the method can read. null
        // means no callback has run yet.
        String[] outcome = new String[1];
        BranchApi.checkBranchOpened(new ResultCallback<CommonReplyState85>(CommonReplyState85.class) {
            @Override
            public void onSuccess(Response response, CommonReplyState85 reply) {
                // closed would mean a success reply that carries success false.
                outcome[0] = reply.success ? "opened" : "closed";
            }

            @Override
            public void onError(int code, String message) {
                outcome[0] = message;
            }
        });
        // The wait ends as soon as either callback has written the array.
        Backend.await(() -> outcome[0] != null);
        return outcome[0];
    }
}
