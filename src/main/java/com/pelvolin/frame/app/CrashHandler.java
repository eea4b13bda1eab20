/*
 * Process-wide handler for uncaught exceptions. It logs the stack trace, shows a toast from a new
 * thread, waits two seconds, runs AppCleaner.clean and exits with status 10. The constructor
 * remembers the default handler that exists when getInstance first creates the instance. That
 * handler is used only when handleException returns false, which happens for a null throwable.
 */
package com.pelvolin.frame.app;

import com.pelvolin.frame.util.AppCleaner;
import com.pelvolin.frame.util.Logger;
import com.pelvolin.frame.util.ToastUtils;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    private static final Object LOCK = new Object();

    private static volatile CrashHandler instance = null;

    private CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                instance = new CrashHandler();
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.error("uncaughtException", Logger.getStackTraceString(ex));

        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The two-second pause leaves time for the toast thread to run before System.exit
                // ends the process.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            AppCleaner.clean();
            System.exit(10);
        }

    }

    /**
     * 自定义错误处理
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                ToastUtils.show("很抱歉，程序出现异常，即将退出");
            }
        }.start();

        return true;
    }

}
