/*
 * Sends competition HTTP requests through HttpRequestUtils, adding a fresh set of common
 * parameters to each request. commonParams gathers the user hash, device details read from the
 * "SystemInfo" preferences, and MD5 values derived from the current time, the app version and
 * several App flags. The four public helpers differ only in the HttpRequestUtils method they call
 * and in how the request data is passed.
 */
package com.pelvolin.lighthouse.competition.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolin.frame.app.AppHolder;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.Md5Util;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.master.account.UserSession;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 答题Api
 */

public class CompetitionApi {

    /**
     * Passes no request-specific parameters, only the common ones.
     */
    public static <T extends BaseReply> String get(String url, ResultCallback<T> dataResponse) {
        return HttpRequestUtils.get(url, commonParams(), (Map<String, String>) null, dataResponse);
    }

    public static <T extends BaseReply> String getWithParams(String url, Map<String, String> params, ResultCallback<T> dataResponse) {
        return HttpRequestUtils.get(url, commonParams(), params, dataResponse);
    }

    /**
     * bodyContent is sent as JSON through postJson, and the common parameters go with it.
     */
    public static <T extends BaseReply> String postWithBody(String url, Object bodyContent, ResultCallback<T> dataResponse) {
        return HttpRequestUtils.postJson(url, commonParams(), bodyContent, dataResponse);
    }

    public static <T extends BaseReply> String post(String url, Map<String, String> params, ResultCallback<T> dataResponse) {
        return HttpRequestUtils.post(url, commonParams(), params, dataResponse);
    }

    /**
     * Built anew on every call, so each request carries its own time and the hashes derived from
     * it.
     */
    private static LinkedHashMap<String, String> commonParams() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        String userhash = UserSession.getHash();
        // Read once, so every hash and the plain "time" entry use the same value.
        long time = System.currentTimeMillis();

        String ts = "9517";
        String ah = "3695";

        String ah2 = "4817";
        String ah3 = "5939";
        String ah4 = "7061";
        String ah5 = "8173";

        // Missing keys default to empty strings, except version, which defaults to "1343".
        SharedPreferences preferences = AppHolder.context.getSharedPreferences("SystemInfo", Context.MODE_PRIVATE);

        String brand = preferences.getString("brand", "");
        String model = preferences.getString("model", "");
        String os_ver = preferences.getString("os_ver", "");
        String version = preferences.getString("version", "1343");
        String versionname = preferences.getString("versionname", "");
        String screen_width = preferences.getString("screen_width", "");
        String screen_height = preferences.getString("screen_height", "");
        String serial_no = preferences.getString("serial_no", "");

        // Unlike UserParams, there is no fallback to the phone number, so the key is left out when
        // no hash is stored.
        if (userhash != null) {
            paramMap.put("user_hash", userhash);
        }

        //设备信息
        paramMap.put("device-name", brand);
        paramMap.put("system-type", "android");
        paramMap.put("device-model", model);
        paramMap.put("version-name", versionname);
        paramMap.put("version-code", version);
        paramMap.put("system-version", os_ver);

        paramMap.put("screen_width", screen_width);
        paramMap.put("screen_height", screen_height);
        paramMap.put("serial_no", serial_no);


        // The string is version followed by the decimal value of time minus ts; with version
        // "1343" and time 1000000 the input is "1343990483".
        paramMap.put("anc", Md5Util.md5(version + (time - Long.parseLong(ts))));

        // a1 to a5 each hash an App flag concatenated with time minus the sum of ts and that
        // entry's own offset, so each uses a different offset.
        paramMap.put("a1", Md5Util.md5(App.emulatorFlag + (time - (Long.parseLong(ts) + Long.parseLong(ah)))));
        paramMap.put("a2", Md5Util.md5(App.bluetoothFlag + (time - (Long.parseLong(ts) + Long.parseLong(ah2)))));
        paramMap.put("a3", Md5Util.md5(App.fileFeatureFlag + (time - (Long.parseLong(ts) + Long.parseLong(ah3)))));
        paramMap.put("a4", Md5Util.md5(App.goldfishFlag + (time - (Long.parseLong(ts) + Long.parseLong(ah4)))));
        paramMap.put("a5", Md5Util.md5(App.debuggerFlag + (time - (Long.parseLong(ts) + Long.parseLong(ah5)))));

        // Sent as plain decimal milliseconds next to the hashes derived from it.
        paramMap.put("time", String.valueOf(time));

        return paramMap;
    }

}
