/*
 * Checks the server for a newer build of this app and, if there is one, offers it in a dialog,
 * then downloads and installs the APK. A user-started check reports every outcome by toast; a
 * silent check only ever shows the dialog. The check sends the installed version and stores the
 * server's "new version" flag in SpUtil. showUpdateDialog decides between a forced, non-cancelable
 * dialog and an optional one. downloadApk derives the local file name from the URL and hands the
 * finished file to the installer.
 */
package com.pelvolin.lighthouse.master.account;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.FileDownloadCallback;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.NetworkUtil;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.storage.StoragePaths;
import com.pelvolin.lighthouse.common.widget.ConfirmDialog;
import com.pelvolin.lighthouse.master.http.entity.AppUpdateApply;
import com.pelvolin.lighthouse.master.http.entity.AppUpdateReply;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

import okhttp3.Response;

/**
 * 应用升级
 */
public class AppUpdateChecker {

    /**
     * Background check: network problems, errors and the up-to-date case stay quiet, and a dialog
     * appears only when an update exists and passes the rules in showUpdateDialog.
     */
    public static void checkUpdateSilently(Activity activity) {
        checkAppUpdate(activity, true);
    }

    /**
     * User-started check: every outcome is reported, including "already up to date".
     */
    public static void checkUpdate(Activity activity) {
        checkAppUpdate(activity, false);
    }

    private static void checkAppUpdate(final Activity activity, final boolean silence) {
        // With no network no request is made; only a user-started check is told why.
        if (NetworkUtil.isNetworkAvailable(App.context)) {
            AppUpdateApply apply = new AppUpdateApply();
            // The server compares these against its latest release. The version code is sent as a
            // decimal string.
            apply.version_name = AppUtil.getVersionName(App.context);
            apply.version_code = String.valueOf(AppUtil.getVersionCode(App.context));

            // The callback gets the activity only for a user-started check; a silent check passes
            // null instead.
            HttpRequestUtils.get("http://www.newsportal.example/app/checkapp.jspx", apply, new ResultCallback<AppUpdateReply>(AppUpdateReply.class, silence ? null : activity) {
                @Override
                public void onSuccess(Response response, AppUpdateReply data) {
                    // Only the exact string "1" means an update exists; null or any other value
                    // counts as none.
                    final boolean havenewversion = "1".equals(data.is_update);
                    // The flag is rewritten on every successful check in both modes, so it always
                    // reflects the latest reply.
                    SpUtil.putBoolean("ishave_newversion", havenewversion);
                    // User-started check with nothing new: confirm by toast and stop before the
                    // dialog logic.
                    if (!silence && !havenewversion) {
                        ToastUtils.show("当前是最新版本.");
                        return;
                    }

                    if (havenewversion) {
                        showUpdateDialog(activity, silence, data);
                    }
                }

                @Override
                public void onError(int resultCode, String resultMsg) {
                    // Errors are swallowed for silent checks.
                    if (!silence) {
                        ToastUtils.show(resultMsg);
                    }
                }
            });
        } else {
            if (!silence) {
                ToastUtils.show("网络连接不可用，请先开启网络！");
            }
        }
    }

    private static void showUpdateDialog(final Activity activity, boolean silence, final AppUpdateReply data) {
        // The reply arrives asynchronously, so the activity may already be closing; a dialog on it
        // would fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Activity.isDestroyed only exists from API 17 (JELLY_BEAN_MR1), so older devices rely on
        // the isFinishing check above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }

        // Forced update when is_forceupdate is "1" or the message carries the forced-update
        // marker. The dialog cannot be cancelled, so the only ways out are upgrading or exiting
        // the app.
        if ("1".equals(data.is_forceupdate) || (data.update_meg != null && data.update_meg.contains("##强制更新##"))) {
            new ConfirmDialog(activity)
                    .setTitle("版本更新 " + data.version_name + " 版")
                    .setContent("必须完成本次更新才能继续使用本系统\n\n" + data.update_meg)
                    .setNegativeText("退出系统")
                    .setPositiveText("立即升级")
                    .setCancelable(false)
                    .setPositiveCallback(new com.zcolin.gui.c.c_2() {
                        @Override
                        public boolean a() {
                            downloadApk(activity, data.download_url);
                            return true;
                        }
                    })
                    .setNegativeCallback(new com.zcolin.gui.c.a() {
                        @Override
                        public boolean a() {
                            AppUtil.exitApp();
                            return true;
                        }
                    }).show();
        } else if (!silence || (data.update_meg != null && !data.update_meg.contains("##内测##"))) {
            new ConfirmDialog(activity)
                    .setTitle("版本更新 " + data.version_name + " 版")
                    .setContent(data.update_meg)
                    .setNegativeText("暂不升级")
                    .setPositiveText("立即升级")
                    .setPositiveCallback(new com.zcolin.gui.c.c_2() {
                        @Override
                        public boolean a() {
                            downloadApk(activity, data.download_url);
                            return true;
                        }
                    }).show();
        }
    }

    private static void downloadApk(final Activity activity, String url) {
        // A null name means the URL was empty. The download is then refused with a toast.
        String extractFileNameFromUrl = fileNameFromUrl(url);
        if (extractFileNameFromUrl != null) {
            // The target path is StoragePaths.cacheDir joined directly with the file name.
            HttpRequestUtils.download(url, new FileDownloadCallback(StoragePaths.cacheDir + extractFileNameFromUrl, activity, "正在下载……") {
                @Override
                public void inProgress(float progress, long total) {
                    super.inProgress(progress, total);
                    // Progress is treated as a 0–1 fraction and truncated: 0.425 shows as
                    // "42/100".
                    updateMessage("正在下载……" + (int) (progress * 100) + "/100");
                }

                @Override
                public void onResponse(Response response, File file) {
                    // The finished file goes straight to the system installer.
                    AppUtil.installApk(App.context, file);
                }

                @Override
                public void onError(int resultCode, okhttp3.Call call, Exception e) {
                    ToastUtils.show("下载失败！");
                }
            });
        } else {
            ToastUtils.show("下载URL不合法");
        }
    }

    /**
     * 从url中解析出文件名称
     */
    private static String fileNameFromUrl(String url) {
        // Stays null for a null or empty URL.
        String fileName = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                // Keeps everything after the last "/": ".../app/x.apk" gives "x.apk". With no "/"
                // the whole URL is used, and a URL ending in "/" gives an empty name rather than
                // null.
                fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            } catch (Exception e) {
                // Any failure is only logged, and the method then returns null.
                ThrowableExtension.printStackTrace(e);
            }
        }
        return fileName;
    }

}
