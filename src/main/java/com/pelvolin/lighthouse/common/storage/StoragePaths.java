/*
 * Holds the app's cache and files directory paths as strings, read once when the class loads.
 */
package com.pelvolin.lighthouse.common.storage;

import com.pelvolin.frame.app.StorageHelper;

/**
 * 应用目录，以"/"结尾，可直接拼接文件名
 */
public class StoragePaths {

    public static String cacheDir = StorageHelper.getInstance().getCachePath() + "/";

    public static String filesDir = StorageHelper.getInstance().getFilesPath() + "/";
}
