/*
 * Wraps HttpRequestUtils and builds the token header map on every call, so each request carries
 * the tokens stored at the moment it is made. The GET, form POST and JSON POST methods forward
 * directly. The upload methods first build a multipart form and send it with the same headers.
 */
package com.pelvolin.lighthouse.common.http;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.HttpCallback;
import com.pelvolin.lighthouse.master.account.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The requests of HttpRequestUtils with the logged-in user's tokens as headers: "token" (the
 * portal login token) and "x-auth-token" (the SSO access token), each when there is one.
 */
public class HttpHeaderUtil {

    private static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Both keys are always put, with whatever UserSession returns at this moment.
        headers.put("token", UserSession.getStoredLoginToken());
        headers.put("x-auth-token", UserSession.getStoredTokenSsoAccess());
        return headers;
    }

    public static String get(String url, HttpCallback callback) {
        return HttpRequestUtils.get(url, getHeaders(), null, callback);
    }

    public static String get(String url, Object params, HttpCallback callback) {
        return HttpRequestUtils.get(url, getHeaders(), params, callback);
    }

    public static String post(String url, Object params, HttpCallback callback) {
        return HttpRequestUtils.post(url, getHeaders(), params, callback);
    }

    public static String postJson(String url, Object body, HttpCallback callback) {
        return HttpRequestUtils.postJson(url, getHeaders(), body, callback);
    }

    /**
     * Single-file form of uploadFiles, with no text fields.
     */
    public static String uploadFile(String url, String fileKey, File file, HttpCallback callback) {
        Map<String, File> files = new HashMap<>();
        files.put(fileKey, file);
        return uploadFiles(url, files, null, callback);
    }

    /** A multipart POST of the files (under their keys) and the text fields. */
    public static String uploadFiles(String url, Map<String, File> files, Map<String, String> params, HttpCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Fields with a null value are left out of the form rather than sent empty.
                if (e.getValue() != null) {
                    body.addFormDataPart(e.getKey(), e.getValue());
                }
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                // Each part is named by its map key and sent as generic binary under the file's
                // own name; every File value must be non-null.
                body.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        return HttpRequestUtils.send(url, getHeaders(), body.build(), callback);
    }
}
