/*
 * Turns bytes into lowercase hex, two characters per byte; for example the byte -1 becomes "ff".
 */
package com.pelvolin.frame.util;

/**
 * 十六进制编码
 */
public class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static CharSequence encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops the sign bits that >> copies into negative bytes, keeping each index
            // within 0 to 15.
            sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
        }
        return sb;
    }
}
