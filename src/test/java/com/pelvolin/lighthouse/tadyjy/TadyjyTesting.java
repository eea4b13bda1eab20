/*
 * Stores a TALoginInfoReply for the test user in LoginSession, so tadyjy screens run as a
 * logged-in member of an organisation.
 */
package com.pelvolin.lighthouse.tadyjy;

import com.pelvolin.lighthouse.master.http.entity.TALoginInfoReply;
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;

/** Test helper of the tadyjy tests: the stand-in's user zhangsan logged in to the module. */
public final class TadyjyTesting {

    private TadyjyTesting() {
    }

    /**
     * isExist is set to true along with the user and organisation fields; the user id and hash
     * match the ones the reader login uses for the same user.
     */
    public static void login() {
        TALoginInfoReply info = new TALoginInfoReply();
        info.isExist = true;
        info.userId = "10001";
        info.username = "zhangsan";
        info.orgId = "20001";
        info.orgCode = "370400001";
        info.orgName = "市直机关第一党支部";
        info.hash = "h10001";
        LoginSession.setLoginInfo(info);
    }
}
