/*
 * Converts between dp, sp and pixels using the display metrics of the given context.
 */
package com.pelvolin.frame.util;

import android.content.Context;

/**
 * 单位换算
 */
public class DensityUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 2.625
        // is 26.25 + 0.5, giving 26 px.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale, so sp sizes grow with the system text
        // size.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        // Same rounding: 42 px at scaledDensity 2.625 is 16 + 0.5, giving 16 sp.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
