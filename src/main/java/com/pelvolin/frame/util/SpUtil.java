/*
 * Reads and writes single values in SharedPreferences files through the application context in
 * AppHolder.app, which must be set before any call. Each method without a file name forwards to
 * its counterpart with the file shared_data. Every write opens an editor, sets one key and commits
 * synchronously, and the commit result is ignored.
 */
package com.pelvolin.frame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pelvolin.frame.app.AppHolder;

import java.util.Set;

/**
 * SharePreferences缓存
 */
public class SpUtil {
    /**
     * 保存String到默认配置
     *
     * @param key   键
     * @param value 数据
     */
    public static void putString(String key, String value) {
        SpUtil.putString("shared_data", key, value);
    }

    /**
     * A missing key returns defaultValue, which may be null.
     */
    public static String getString(String key, String defaultValue) {
        return SpUtil.getString("shared_data", key, defaultValue);
    }

    /**
     * 保存Int到默认配置
     *
     * @param key   键
     * @param value 数据
     */
    public static void putInt(String key, int value) {
        SpUtil.putInt("shared_data", key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return SpUtil.getInt("shared_data", key, defaultValue);
    }


    /**
     * 保存Boolean到默认配置
     *
     * @param key   键
     * @param value 数据
     */
    public static void putBoolean(String key, boolean value) {
        SpUtil.putBoolean("shared_data", key, value);
    }

    /**
     * Forwards to the named-file form, so the non-null rule for defaultValue applies here too.
     */
    public static boolean getBoolean(String key, Boolean defaultValue) {
        return SpUtil.getBoolean("shared_data", key, defaultValue);
    }


    public static void putStringSet(String key, Set<String> value) {
        SpUtil.putStringSet("shared_data", key, value);
    }

    /**
     * Returns null when the key is absent.
     */
    public static Set<String> getStringSet(String key) {
        return SpUtil.getStringSet("shared_data", key);
    }


    /**
     * 判断指定key是否已经存储
     */
    public static boolean contains(String key) {
        return SpUtil.contains("shared_data", key);
    }


    /**
     * 保存String到指定配置
     *
     * @param name  配置文件名
     * @param key   键
     * @param value 数据
     */
    public static void putString(String name, String key, String value) {
        Context context = AppHolder.app;
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        SharedPreferences preferences = context.getSharedPreferences(name, 0);
        Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread before it returns.
        editor.commit();
    }

    /**
     * 获取指定配置下的String
     *
     * @param name         配置文件名称
     * @param key          键
     * @param defaualtVale 默认值
     */
    public static String getString(String name, String key, String defaualtVale) {
        Context context = AppHolder.app;
        return context.getSharedPreferences(name, 0).getString(key, defaualtVale);
    }

    /**
     * 保存Int到指定配置
     *
     * @param name  配置文件名
     * @param key   键
     * @param value 数据
     */
    public static void putInt(String name, String key, int value) {
        Context context = AppHolder.app;
        // Writing a key with a different type replaces the old value, and reading it back with a
        // getter of another type throws ClassCastException.
        SharedPreferences preferences = context.getSharedPreferences(name, 0);
        Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String name, String key, int defaualtValue) {
        Context context = AppHolder.app;
        return context.getSharedPreferences(name, 0).getInt(key, defaualtValue);
    }

    /**
     * 保存boolean到指定配置
     */
    public static void putBoolean(String tag, String field, boolean data) {
        Context context = AppHolder.app;
        SharedPreferences preferences = context.getSharedPreferences(tag, 0);
        Editor editor = preferences.edit();
        editor.putBoolean(field, data);
        editor.commit();
    }

    public static boolean getBoolean(String tag, String field, Boolean defaualtValue) {
        Context context = AppHolder.app;
        // defaualtValue is unboxed when passed to getBoolean, so a null default throws
        // NullPointerException.
        return context.getSharedPreferences(tag, 0).getBoolean(field, defaualtValue);
    }


    public static void putStringSet(String tag, String field, Set<String> data) {
        Context context = AppHolder.app;
        SharedPreferences preferences = context.getSharedPreferences(tag, 0);
        Editor editor = preferences.edit();
        editor.putStringSet(field, data);
        editor.commit();
    }

    public static Set<String> getStringSet(String tag, String field) {
        Context context = AppHolder.app;
        // Under the SharedPreferences contract the returned set must not be modified; copy it
        // before making changes.
        return context.getSharedPreferences(tag, 0).getStringSet(field, null);
    }


    /**
     * 判断指定key是否已经存储
     */
    public static boolean contains(String tag, String field) {
        Context context = AppHolder.app;
        // Checks only that the key exists, whatever type its value was stored as.
        return context.getSharedPreferences(tag, 0).contains(field);
    }

}
