/*
 * Logs in the shared test user and then sets its is_cadre flag to 1 or 0 on the session. The flag
 * is written after login, so gbxx tests can pick the cadre or the ordinary case.
 */
package com.pelvolin.lighthouse.gbxx;

import com.pelvolin.lighthouse.dyjy.DyjyTesting;
import com.pelvolin.lighthouse.master.account.UserSession;

/** Test helper of the gbxx tests: the stand-in's user zhangsan, logged in as a cadre or not. */
public final class GbxxTesting {

    private GbxxTesting() {
    }

    public static void login(boolean cadre) {
        DyjyTesting.login("zhangsan");
        UserSession.getUser().is_cadre = cadre ? "1" : "0";
    }
}
