/*
 * Sums the byte size of the given files and folders on a background thread and shows the total in
 * the TextView when it is done.
 */
package com.pelvolin.frame.imageloader;

import android.os.AsyncTask;
import android.text.format.Formatter;
import android.widget.TextView;

import java.io.File;

/**
 * 计算目录大小并显示在TextView中
 */
public class CacheSizeTask extends AsyncTask<File, Void, Long> {

    private final TextView textView;

    public CacheSizeTask(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected Long doInBackground(File... files) {
        long size = 0;
        for (File file : files) {
            // Null or missing entries add 0, so the task can be given a folder that has not been
            // created yet.
            size += sizeOf(file);
        }
        return size;
    }

    @Override
    protected void onPostExecute(Long size) {
        // Runs on the main thread; formatFileSize picks the unit and the locale's number format.
        textView.setText(Formatter.formatFileSize(textView.getContext(), size));
    }

    /**
     * Recurses into folders, and a folder whose listFiles returns null counts as 0. Example: files
     * of 1000 and 2500 bytes plus a subfolder holding a 500-byte file give 4000.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
