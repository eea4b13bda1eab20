package com.pelvolin.frame.util;

public class NumberUtil {

    /**
     * 保留几位小数，四舍五入
     *
     * @param num    数字
     * @param bitcnt 小数位数
     */
    public static String formatDecimal(double num, int bitcnt) {
        // String.format uses the default locale, so the decimal mark can be a comma; a negative
        // bitcnt throws.
        return String.format("%." + bitcnt + "f", num);
    }


    /**
     * 保留1位小数
     *
     */
    public static String formatOneDecimal(double num) {
        return formatDecimal(num, 1);
    }


}
