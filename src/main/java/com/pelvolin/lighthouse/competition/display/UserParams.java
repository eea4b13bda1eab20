/*
 * Builds a one-entry parameter map holding the user's hash, or the stored phone number when the
 * hash is null or empty.
 */
package com.pelvolin.lighthouse.competition.display;

import android.text.TextUtils;

import com.pelvolin.lighthouse.master.account.UserSession;

import java.util.LinkedHashMap;

/**
 * 参数
 */
public class UserParams {

    public static LinkedHashMap<String, String> userHashParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String user_hash = UserSession.getHash();
        if (TextUtils.isEmpty(user_hash)) {
            // No further check follows, so if the phone is also empty that value goes into the map
            // as it is.
            user_hash = UserSession.getPhone();
        }
        params.put("user_hash", user_hash);
        return params;
    }
}
