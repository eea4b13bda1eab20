/*
 * Static helpers around the running app's own package: reading its version through PackageManager,
 * opening the system installer for a downloaded APK, launching another installed app by package
 * name, and ending the app. Both version getters share one private lookup, which turns a missing
 * package into empty defaults.
 */
package com.pelvolin.frame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 应用信息与启动
 */
public class AppUtil {

    /**
     * 关闭所有界面并结束进程
     */
    public static void exitApp() {
        ActivityStack.finishAll();
        System.exit(0);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The lookup returns null on NameNotFoundException, so callers get "" here and 0 in
        // getVersionCode instead of an exception.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for no extra details such as activities or signatures.
            // NameNotFoundException is checked, so it must be caught even for the app's own
            // package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 打开安装界面. From Android 7 the installer reads the file (in the cache folder) through the
     * app's FileProvider.
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 启动其它应用，未安装时抛出IllegalStateException
     */
    public static void launchApp(Activity activity, String packageName) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new IllegalStateException(packageName + " is not installed");
        }
        activity.startActivity(intent);
    }
}
