/*
 * Hands out the app's private storage paths, all taken from AppHolder.appContext, so that context
 * must be set before any getter runs; a single lazily created instance serves every caller.
 */
package com.pelvolin.frame.app;

import java.io.File;

/**
 * 应用的存储目录
 */
public class StorageHelper {

    private static StorageHelper instance;

    public static synchronized StorageHelper getInstance() {
        if (instance == null) {
            instance = new StorageHelper();
        }
        return instance;
    }

    /**
     * 缓存目录（图片缓存、下载的安装包等）
     */
    public String getCachePath() {
        return AppHolder.appContext.getCacheDir().getAbsolutePath();
    }

    /**
     * 日志目录
     */
    public String getLogDir() {
        File dir = new File(AppHolder.appContext.getFilesDir(), "log");
        // The result of mkdirs is ignored, so the path comes back whether the folder already
        // existed, was just made, or could not be made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 文件目录
     */
    public String getFilesPath() {
        return AppHolder.appContext.getFilesDir().getAbsolutePath();
    }
}
