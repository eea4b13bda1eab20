/*
 * Validates mobile numbers with a regular expression.
 */
package com.pelvolin.frame.util;

import java.util.regex.Pattern;

public final class PhoneUtil {

    /**
     * 检验是否是手机号
     */
    public static boolean isMobileNumber(String str) {
        // The whole string must match: an optional plus sign with digits, then 1, one digit from 3
        // to 9, and nine more digits.
        String regex = "(\\+\\d+)?1[3456789]\\d{9}$";
        return Pattern.matches(regex, str);
    }

}
