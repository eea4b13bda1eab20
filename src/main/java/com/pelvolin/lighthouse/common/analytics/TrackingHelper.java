/*
 * Writes module visits and content browsing as info lines to the local log only. Each browse kind
 * passes a fixed type label to one shared formatter.
 */
package com.pelvolin.lighthouse.common.analytics;

import android.content.Context;

import com.pelvolin.frame.util.Logger;

/**
 * 模块访问与内容浏览统计，只记入本地日志
 */
public class TrackingHelper {

    private static final String TAG = "TrackingHelper";

    public static void trackModuleVisit(String module) {
        Logger.info(TAG, "module: " + module);
    }

    public static void trackModuleVisitById(Context context, String title, String module) {
        Logger.info(TAG, "module: " + module + " " + title);
    }

    public static void trackNewsBrowse(Context context, String title, String id) {
        trackBrowse("news", title, id);
    }

    public static void trackSiteBrowse(Context context, String title, String id) {
        trackBrowse("site", title, id);
    }

    public static void trackSpecialSubjectBrowse(Context context, String title, String id) {
        trackBrowse("subject", title, id);
    }

    public static void trackReaderBrowse(Context context, String title, String id) {
        trackBrowse("reader", title, id);
    }

    /**
     * Writes "type: id title"; for example, trackNewsBrowse(context, "Notice", "12") logs "news:
     * 12 Notice".
     */
    private static void trackBrowse(String type, String title, String id) {
        Logger.info(TAG, type + ": " + id + " " + title);
    }
}
