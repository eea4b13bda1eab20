/*
 * Writes page, lifecycle and event records to the local log only. Timed events keep their start
 * times in a static map between beginEvent and endEvent.
 */
package com.pelvolin.lighthouse.common.stats;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.pelvolin.frame.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面与事件统计，只记入本地日志
 */
public class ActivityTracker {

    private static final String TAG = "ActivityTracker";

    /**
     * Keyed by event id; an entry lives from beginEvent until the matching endEvent removes it.
     */
    private static final Map<String, Long> eventStarts = new HashMap<>();

    public static void onPageStart(String page) {
        Logger.info(TAG, "page start: " + page);
    }

    public static void onPageEnd(String page) {
        Logger.info(TAG, "page end: " + page);
    }

    public static void onResume(Activity activity) {
        Logger.info(TAG, "resume: " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Logger.info(TAG, "pause: " + activity.getClass().getSimpleName());
    }

    public static void trackEvent(Context context, String event) {
        Logger.info(TAG, "event: " + event);
    }

    /**
     * 开始计时事件，endEvent时记录其时长
     */
    public static void beginEvent(String id) {
        // elapsedRealtime is monotonic and keeps counting in deep sleep, so clock changes do not
        // skew durations. A second begin with the same id restarts the timer.
        eventStarts.put(id, SystemClock.elapsedRealtime());
    }

    public static void endEvent(Context context, String id, String event, Map<String, String> params) {
        Long start = eventStarts.remove(id);
        // An endEvent without a matching begin logs 0ms; a begin at 1000 and an end at 1450 logs
        // 450ms.
        long duration = start == null ? 0 : SystemClock.elapsedRealtime() - start;
        Logger.info(TAG, "event: " + event + " " + params + " " + duration + "ms");
    }

    public static void logError(Context context, String error) {
        Logger.error(TAG, error);
    }
}
