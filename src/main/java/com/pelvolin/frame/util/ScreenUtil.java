/*
 * Reads display sizes in pixels. Width and height come from the default display's metrics. The
 * status bar height comes from the platform dimension resource status_bar_height, falling back to
 * the top of the window's visible frame.
 */
package com.pelvolin.frame.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 屏幕尺寸辅助类
 */
public class ScreenUtil {

    /**
     * 获取屏幕的宽
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Values are physical pixels, not dp.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕的高
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        try {
            Resources resources = activity.getResources();
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource is not found, so a missing dimension
            // leaves the height at zero.
            if (id > 0) {
                statusBarHeight = resources.getDimensionPixelSize(id);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Reached when the resource lookup failed or gave zero. The decor view's visible frame
        // starts below the status bar, so its top offset is used.
        if (statusBarHeight == 0) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }
}
