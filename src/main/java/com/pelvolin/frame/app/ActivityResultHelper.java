/*
 * Starts activities for a result from either an Activity or a Fragment and routes each result back
 * to the callback registered for its request code. startForResult stores the callback under a
 * fresh code. The host's onActivityResult arguments go to handleResult, which finds, runs and
 * removes the matching callback. It returns false for codes it did not issue.
 */
package com.pelvolin.frame.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * 基于Callback的ActivityRequest辅助类<br>
 * 使用方法：
 * <ol>
 * <li>startForResult()</li>
 * <li>实现ActivityResultCallback</li>
 * </ol>
 */
public class ActivityResultHelper {

    /**
     * 该对象只能用于Activity或Fragment<br>
     * 故要么有activity对象，要么有fragment对象
     */
    private Activity activity;

    private Fragment fragment;

    private SparseArray<ActivityResultCallback> callbacks = new SparseArray<ActivityResultCallback>();

    private int requestCode = 10000;

    public ActivityResultHelper(Activity activity) {
        this.activity = activity;
    }

    public ActivityResultHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void startForResult(Intent intent, ActivityResultCallback callback) {
        // The first call uses 10001 and each later call uses the next number, so callbacks pending
        // at once get distinct keys.
        requestCode++;
        callbacks.put(requestCode, callback);
        // If the constructor was given null, the callback stays stored but no activity is started.
        if (activity != null)
            activity.startActivityForResult(intent, requestCode);
        else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        boolean hasDetermined = false;
        ActivityResultCallback filter = callbacks.get(requestCode);
        if (filter != null) {
            filter.onActivityResult(resultCode, data);
            // Removing the callback after running it means each callback runs at most once; a
            // second result with the same code returns false.
            callbacks.remove(requestCode);
            hasDetermined = true;
        }
        return hasDetermined;
    }

    public interface ActivityResultCallback {
        void onActivityResult(int resultCode, Intent data);
    }
}
