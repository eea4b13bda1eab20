/*
 * Paints the window's status bar in the app's primary color so it matches the title bar, and does
 * nothing on systems older than Lollipop.
 */
package com.pelvolin.lighthouse.common.stats;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.pelvolin.lighthouse.R;

/**
 * 状态栏与标题栏同色
 */
public class StatusBarHelper {

    public static void apply(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The bar color only shows once the window draws the system bar backgrounds, so the
            // flag is set before the color.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
    }
}
