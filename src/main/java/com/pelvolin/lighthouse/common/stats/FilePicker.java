/*
 * Opens the system content picker for images and passes the result to a callback through
 * BaseActivity's result helper.
 */
package com.pelvolin.lighthouse.common.stats;

import android.app.Activity;
import android.content.Intent;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.app.BaseActivity;

/**
 * 选择图片，结果交给回调（用Matisse.obtainPathResult读取）
 */
public class FilePicker {

    public static void pick(Activity activity, ActivityResultHelper.ActivityResultCallback callback) {
        selectImages(activity, 1, callback);
    }

    /**
     * activity must be a BaseActivity, because the picker is launched through its
     * startActivityWithCallback.
     */
    public static void selectImages(Activity activity, int maxCount, ActivityResultHelper.ActivityResultCallback callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is requested only when maxCount is above 1; the count itself is not
        // passed to the picker.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        ((BaseActivity) activity).startActivityWithCallback(intent, callback);
    }
}
