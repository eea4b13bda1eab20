/*
 * Application subclass that publishes itself through three static Context fields when it is
 * created, which stay null until then. It also installs CrashHandler as the default handler for
 * uncaught exceptions.
 */
package com.pelvolin.frame.app;

import android.app.Application;
import android.content.Context;

/**
 * AppHolder 该类加入到manifest的application标签（即Application子类）
 */
public class AppHolder extends Application {
    /**
     * 应用程序的Context对象
     */
    public static Context appContext;
    public static Context app;
    public static Context context;

    /**
     * 全局初始化
     */
    @Override
    public void onCreate() {
        appContext = this;
        app = this;
        context = this;
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
    }

}
