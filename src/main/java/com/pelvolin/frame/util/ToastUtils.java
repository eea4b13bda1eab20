/*
 * Shows a short or long Toast from any thread by posting it to the main looper with the
 * application context.
 */
package com.pelvolin.frame.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelvolin.frame.app.AppHolder;

/**
 * Toast工具，任意线程可调用
 */
public class ToastUtils {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Posted to the main looper, so threads without a looper (the crash handler) can call it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // AppHolder.appContext must be set by the time the post runs; using the
                // application context lets the toast outlive the activity that asked for it.
                Toast.makeText(AppHolder.appContext, msg, duration).show();
            }
        });
    }
}
