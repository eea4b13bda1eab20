/*
 * Finishes every activity tracked by ActivityStack; the process itself keeps running.
 */
package com.pelvolin.frame.util;

/**
 * 退出前的清理：关闭所有界面
 */
public class AppCleaner {

    public static void clean() {
        ActivityStack.finishAll();
    }
}
