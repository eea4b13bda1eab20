/*
 * Delivers the reply body as text. handleResponse reads it on the worker thread, then on the main
 * thread passes 2xx text to onResponse, or an IOException carrying the status and reason to
 * onFailure. Both paths dismiss the dialog, skip cancelled calls and end with onComplete.
 */
package com.pelvolin.frame.http.callback;

import android.app.Activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hands the reply text to onResponse on the main thread; an HTTP error or a network error goes to
 * onFailure; onComplete comes last.
 */
public abstract class StringCallback extends HttpCallback {

    public StringCallback() {
    }

    public StringCallback(Activity barActy, String barMsg) {
        super(barActy, barMsg);
    }

    public abstract void onResponse(Response response, String result);

    public void onFailure(int code, Call call, Exception e) {
    }

    public void onComplete() {
    }

    @Override
    public void handleResponse(final Call call, final Response response) throws IOException {
        // Read before posting because the Response is closed once handleResponse returns;
        // onResponse later gets that closed Response, so only its status and headers remain
        // readable.
        final String body = response.body() == null ? "" : response.body().string();
        final boolean ok = response.isSuccessful();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (ok) {
                    onResponse(response, body);
                } else {
                    // The body of an error reply is dropped; onFailure only sees the status and
                    // reason, for example "404 Not Found".
                    onFailure(response.code(), call, new IOException(response.code() + " " + response.message()));
                }
                onComplete();
            }
        });
    }

    @Override
    public void handleFailure(final Call call, final int code, final Exception e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                if (call != null && call.isCanceled()) {
                    return;
                }
                // code is 0 for a network failure or a bad URL, and the HTTP status when reading a
                // reply failed.
                onFailure(code, call, e);
                onComplete();
            }
        });
    }
}
