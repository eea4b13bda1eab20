/*
 * Computes an MD5 digest and returns it as hex text, hashing strings as their UTF-8 bytes.
 */
package com.pelvolin.frame.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String s) {
        // Null and empty strings give an empty result, not the digest of zero bytes.
        if (s == null || s.length() == 0) {
            return "";
        }
        byte[] b = null;
        try {
            b = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
        return md5(b);
    }

    public static String md5(byte[] b) {
        String reval = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (digest == null) {
                return reval;
            }
            digest.reset();
            digest.update(b);
            // Output is the hex form of the 16-byte digest produced by HexUtils.
            reval = HexUtils.encode(digest.digest()).toString();
        } catch (Exception e) {
            // Any failure while hashing, such as an unavailable algorithm, gives an empty string.
            return reval;
        }
        return reval;
    }
}
