/*
 * Extends the common web screen so that a download the page starts is fetched with a progress
 * dialog. The downloaded file is then passed to the package installer, and a failure only shows a
 * toast.
 */
package com.pelvolin.lighthouse.common.activity;

import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.FileDownloadCallback;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.common.storage.StoragePaths;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Download page of an outside app (extras "title", "url"): a file the page links to is
 * downloaded with a progress dialog and handed to the installer.
 */
public class DownLoadWebActivity extends AppsCommonToolBarWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the url extra is missing, the parent has already finished without a web view, so
        // there is nothing to hook.
        if (webView == null) {
            return;
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The name is guessed from the url, Content-Disposition and MIME type. Two
                // downloads with the same guessed name therefore write to the same path in the
                // cache directory.
                String path = StoragePaths.cacheDir + URLUtil.guessFileName(url, contentDisposition, mimetype);
                HttpRequestUtils.download(url, new FileDownloadCallback(path, activity, "正在下载……") {
                    @Override
                    public void onResponse(Response response, File file) {
                        AppUtil.installApk(activity, file);
                    }

                    @Override
                    public void onError(int code, Call call, Exception e) {
                        ToastUtils.show("下载失败！");
                    }
                });
            }
        });
    }
}
