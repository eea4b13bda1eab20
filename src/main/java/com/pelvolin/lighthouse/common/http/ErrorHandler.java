/*
 * Turns a request failure into a message for the caller's callback; with a null callback the
 * failure is dropped.
 */
package com.pelvolin.lighthouse.common.http;

import com.pelvolin.frame.http.callback.ResultCallback;

/**
 * Hands a failure seen by a StringCallback on to the ResultCallback of the caller.
 */
public class ErrorHandler {

    /** code is the HTTP status, or 0 when no reply came. */
    public static void handleError(Exception e, int code, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        // Status 0 or no exception gives the fixed network message; for example, code 500 with an
        // exception passes that exception's message.
        String message = code == 0 || e == null ? "网络连接失败" : e.getMessage();
        callback.onError(code, message);
    }
}
