/*
 * Download callback that streams a successful reply to destFilePath on okhttp's worker thread,
 * posts progress by whole percent to the main thread, and delivers the finished file or the error
 * there. Non-2xx replies and read or write errors go through handleFailure. Both outcomes dismiss
 * the loading dialog and deliver nothing once the call is cancelled.
 */
package com.pelvolin.frame.http.callback;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes the reply body to the file given, reporting progress (0..1) through inProgress on the
 * main thread, then hands the file to onResponse; failures go to onError.
 */
public abstract class FileDownloadCallback extends HttpCallback {
    private final String destFilePath;

    public FileDownloadCallback(String destFilePath, Activity barActy, String barMsg) {
        super(barActy, barMsg);
        this.destFilePath = destFilePath;
    }

    public void inProgress(float progress, long total) {
    }

    public void updateMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public abstract void onResponse(Response response, File file);

    public abstract void onError(int code, Call call, Exception e);

    @Override
    public void handleResponse(final Call call, final Response response) throws IOException {
        // A non-2xx reply is reported with its status and reason, for example "404 Not Found", and
        // nothing is written.
        if (!response.isSuccessful()) {
            handleFailure(call, response.code(), new IOException(response.code() + " " + response.message()));
            return;
        }
        final File file = new File(destFilePath);
        // Missing parent folders are made; if that fails, the FileOutputStream below throws and
        // the error goes to handleFailure.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        ResponseBody body = response.body();
        // contentLength is -1 when the server sends no length, so progress stays 0 until the
        // download ends.
        final long total = body.contentLength();
        long done = 0;
        // Starts at -1 so the first chunk always reports, even at 0 percent.
        int percent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final float progress = total > 0 ? (float) done / total : 0;
                // Progress is posted only when the whole percent changes, so at most 101 posts are
                // made however the body is chunked. With an unknown length only one post, at 0, is
                // made.
                if ((int) (progress * 100) == percent) {
                    continue;
                }
                percent = (int) (progress * 100);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total);
                    }
                });
            }
        } catch (IOException e) {
            // A read or write error after a 2xx reply is reported with that reply's status code.
            handleFailure(call, response.code(), e);
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                // call is never null on this path; the null check matches handleFailure, where
                // HttpRequestUtils.fail passes null.
                if (call == null || !call.isCanceled()) {
                    onResponse(response, file);
                }
            }
        });
    }

    @Override
    public void handleFailure(final Call call, final int code, final Exception e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                if (call == null || !call.isCanceled()) {
                    onError(code, call, e);
                }
            }
        });
    }
}
