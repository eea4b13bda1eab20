/*
 * Builds the payment page address with the phone number URL-encoded as the query value; a null
 * phone is sent as an empty value.
 */
package com.pelvolin.lighthouse.common.stats;

import android.net.Uri;

/**
 * 网页地址
 */
public class UrlHelper {

    /**
     * 党费缴纳页面，按手机号识别缴费人
     */
    public static String buildPayUrl(String phone) {
        return "https://pay.partyportal.example/app/payparty.jspx?phone=" + Uri.encode(phone == null ? "" : phone);
    }
}
