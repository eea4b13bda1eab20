/*
 * Keeps a process-wide list of live activities so that all of them, or those of given classes, can
 * be finished from anywhere. It also builds explicit intents that start an activity with at most
 * one extra. Callers must pair addActivity with removeActivity themselves. The list is static and
 * unsynchronised, and holds strong references until an entry is removed or the list is cleared.
 */
package com.pelvolin.frame.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Activity栈
 */
public class ActivityStack {

    /**
     * Kept in insertion order and allows duplicates; nothing here stops the same activity being
     * added twice.
     */
    private static ArrayList<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes only the first matching entry, so an activity that was added twice stays listed
        // once.
        activities.remove(activity);
    }

    /**
     * 关闭所有activities
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied even though finish() only asks the activity to close, so later
        // removeActivity calls find nothing to remove.
        activities.clear();
    }

    /**
     * 关闭指定类的activities
     * @param clss 类
     */
    public static void finishActivities(Class<?>... clss) {
        for (Class<?> cls : clss) {
            for (Activity activity : activities) {
                if (null != activity && (activity.getClass() == cls) && !activity.isFinishing()) {
                    activity.finish();
                    // Only the first unfinished instance of each class is finished, and matched
                    // entries stay in the list.
                    break;
                }
            }
        }
    }

    /**
     * 启动Activity
     */
    public static void startActivity(Activity currentActivity, Class<?> nextActivityClass) {
        // Builds an explicit intent naming the target class; the helpers below differ only in the
        // single extra they put under key.
        Intent ncIntent = new Intent();
        ncIntent.setClass(currentActivity, nextActivityClass);
        currentActivity.startActivity(ncIntent);
    }

    public static void startActivityWithString(Activity currentActivity, Class<?> nextActivityClass, String key,
                                               String value) {
        Intent ncIntent = new Intent();
        ncIntent.setClass(currentActivity, nextActivityClass);
        ncIntent.putExtra(key, value);
        currentActivity.startActivity(ncIntent);
    }

    public static void startActivityWithParcelable(Activity currentActivity, Class<?> nextActivityClass, String key,
                                                   Parcelable extra) {
        Intent ncIntent = new Intent();
        ncIntent.setClass(currentActivity, nextActivityClass);
        ncIntent.putExtra(key, extra);
        currentActivity.startActivity(ncIntent);
    }

    public static void startActivityWithBundle(Activity currentActivity, Class<?> nextActivityClass, String key,
                                               Bundle extra) {
        Intent ncIntent = new Intent();
        ncIntent.setClass(currentActivity, nextActivityClass);
        ncIntent.putExtra(key, extra);
        currentActivity.startActivity(ncIntent);
    }

}
