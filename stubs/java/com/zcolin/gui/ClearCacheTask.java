// Stand-in for com.zcolin.gui.ClearCacheTask (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.os.AsyncTask;

/** Runs the callback's clearCache in the background and hands its result to onCleared on the UI thread. */
public class ClearCacheTask extends AsyncTask<Integer, Void, ClearCacheTask.CacheResult> {
    private CacheCallback callback;

    /** What a clearing returns to onCleared. */
    public static class CacheResult {
    }

    public interface CacheCallback {
        CacheResult clearCache();

        void onCleared(CacheResult cacheResult);
    }

    public ClearCacheTask(Context context) {
        // the context is not needed to run the callbacks
    }

    public void setCallback(CacheCallback callback) {
        this.callback = callback;
    }

    @Override
    protected CacheResult doInBackground(Integer... params) {
        return callback == null ? null : callback.clearCache();
    }

    @Override
    protected void onPostExecute(CacheResult result) {
        if (callback != null) {
            callback.onCleared(result);
        }
    }
}
