/*
 * Base of all request callbacks: HttpRequestUtils calls onStart before sending, then either
 * handleResponse or handleFailure on a worker thread. Subclasses turn those calls into main-thread
 * calls through runOnMain and close the optional ProgressDialog with dismissDialog.
 */
package com.pelvolin.frame.http.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What every callback of HttpRequestUtils shares: the loading dialog shown while barActy and
 * barMsg are given, and the hand-over of results to the main thread.
 */
public abstract class HttpCallback {
    /**
     * Handler on the main looper, made once when the class loads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Activity barActy;
    public String   barMsg;
    protected ProgressDialog dialog;

    protected HttpCallback() {
    }

    protected HttpCallback(Activity barActy, String barMsg) {
        this.barActy = barActy;
        this.barMsg = barMsg;
    }

    /** Runs on a worker thread with the server's reply. */
    public abstract void handleResponse(Call call, Response response) throws IOException;

    /** Runs on a worker thread when no usable reply came (code 0 when there was no HTTP answer). */
    public abstract void handleFailure(Call call, int code, Exception e);

    /** Called on the main thread before the request goes out. */
    public void onStart() {
        // Shown only when both an activity and a message are set and the activity is not
        // finishing; it cannot be cancelled by the user, so it stays until dismissDialog.
        if (barActy != null && barMsg != null && !barActy.isFinishing()) {
            dialog = ProgressDialog.show(barActy, null, barMsg, true, false);
        }
    }

    protected static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs inline at once; from any other thread it is queued
        // on MAIN.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    protected void dismissDialog() {
        if (dialog != null) {
            // Dismiss is skipped while barActy is finishing; dialog is cleared either way, so a
            // second call does nothing.
            if (dialog.isShowing() && !barActy.isFinishing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
