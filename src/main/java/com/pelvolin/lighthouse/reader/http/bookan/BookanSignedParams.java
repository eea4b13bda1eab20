/*
 * Builds a request parameter map and signs it. Each instance starts with the current time in
 * seconds, an instanceId and the op code. Callers chain addParam and then call buildParams.
 * buildParams joins the entries in key order, URL-encodes the joined text, takes an HMAC-SHA1 of
 * it with a fixed key, Base64-encodes the result and stores it under sign in the map it returns.
 * This object is the map's comparator, using plain String.compareTo.
 */
package com.pelvolin.lighthouse.reader.http.bookan;

import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelvolin.frame.util.HexUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BookanSignedParams implements Comparator<String> {

    private BookanSignedParams(int op) {
        // Dividing by 1000 turns milliseconds into whole seconds, so 1234567 ms becomes 1234.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("instanceId", "YOUR_INSTANCE_ID");
        params.put("op", String.valueOf(op));
    }

    public static BookanSignedParams create(int op) {
        return new BookanSignedParams(op);
    }

    public BookanSignedParams addParam(String key, int value) {
        return addParam(key, String.valueOf(value));
    }

    public BookanSignedParams addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public TreeMap<String, String> buildParams() {
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        boolean hasEntry = false;
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // TreeMap iteration follows key order, so keys time, op and instanceId come out as
            // instanceId=…&op=…&time=…, whatever order they were added in.
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            hasEntry = true;
        }
        if (hasEntry) {
            // This drops the trailing &. The guard keeps delete from running on an empty builder,
            // where the start index would be -1.
            sb.delete(sb.length() - 1, sb.length());
        }
        try {
            String sign = android.util.Base64.encodeToString(BookanSignedParams.this.hmacSha1(URLEncoder.encode(sb.toString(), "UTF-8"), "D3cEdVVuV2cBd1U1CiZWY1YyAj4ENlB3BioFdVFkAXUDZ1EgB29cKglsWzAMMVNgAXYGJll4Bm0EZVBvVGsEIA82BHVVbVdvASFVIgpzVjtWIQJz").getBytes(), Base64.NO_WRAP);
            // Parameters added after this call are not covered by the signature. Because sign is
            // kept in the same map, a second call would include the earlier sign in the signed
            // text.
            params.put("sign", sign);
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return params;
    }

    private String hmacSha1(String value, String key) {
        String result = "";
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            byte[] valueBytes = value.getBytes("UTF-8");

            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(valueBytes);

            result = HexUtils.encode(rawHmac).toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    @Override
    public int compare(String lhs, String rhs) {
        return compareKeys(lhs, rhs);
    }

    public int compareKeys(String lhs, String rhs) {
        return lhs.compareTo(rhs);
    }

    /**
     * Field initializers run before the constructor body, so the map already exists when the
     * constructor fills it, even though it is declared last.
     */
    private TreeMap<String, String> params = new TreeMap<String, String>(this);

}
