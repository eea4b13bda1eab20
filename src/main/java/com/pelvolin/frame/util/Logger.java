/*
 * Sends tagged messages to logcat and to a daily text file, each behind its own enable switch and
 * minimum level. Both checks use the same order of levels, v, i, d, w, e, and errors pass at any
 * level. File entries are appended with a timestamp, level and tag header through DateUtil and
 * FileUtil.
 */
package com.pelvolin.frame.util;

import android.util.Log;

import com.pelvolin.frame.app.StorageHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具
 */
public class Logger {

    /**
     * 是否console打印日志
     */
    public static boolean consoleEnabled = false;
    /**
     * 是否写文件
     */
    public static boolean fileEnabled = false;
    /**
     * console打印日志等级
     */
    public static char consoleLevel = 'v';
    /**
     * 写入文件日志等级
     */
    public static char fileLevel = 'w';

    /**
     * 文件日志存储目录
     */
    public static String logDir = StorageHelper.getInstance().getLogDir();
    /**
     * 文件名称
     */
    public static String logFileName = "Log.txt";
    public static int logFileLimit = 30;


    public static void warn(String tag, String msg) {
        log(tag, msg, 'w');
    }

    public static void error(String tag, String msg) {
        log(tag, msg, 'e');
    }

    public static void debug(String tag, String msg) {
        log(tag, msg, 'd');
    }

    public static void info(String tag, String msg) {
        log(tag, msg, 'i');
    }

    /**
     * Example: with consoleLevel 'd', warn and debug reach logcat but info does not. With the
     * default fileLevel 'w', only warn and error reach the file.
     */
    private static void log(String tag, String msgStr, char level) {
        if (msgStr == null) {
            msgStr = "null";
        }
        if (consoleEnabled) {
            if ('e' == level) {
                Log.e(tag, msgStr);
            } else if ('w' == level && ('w' == consoleLevel || 'd' == consoleLevel || 'i' == consoleLevel || 'v' == consoleLevel)) {
                Log.w(tag, msgStr);
            } else if ('d' == level && ('d' == consoleLevel || 'i' == consoleLevel || 'v' == consoleLevel)) {
                Log.d(tag, msgStr);
            } else if ('i' == level && ('i' == consoleLevel || 'v' == consoleLevel)) {
                Log.i(tag, msgStr);
            } else if ('v' == level && 'v' == consoleLevel) {
                Log.v(tag, msgStr);
            }
        }

        // Mirrors the console rule above but checks fileLevel.
        boolean hasFileLevel = 'e' == level ||
                ('w' == level && ('w' == fileLevel || 'd' == fileLevel || 'i' == fileLevel || 'v' == fileLevel)) ||
                ('d' == level && ('d' == fileLevel || 'i' == fileLevel || 'v' == fileLevel)) ||
                ('i' == level && ('i' == fileLevel || 'v' == fileLevel)) ||
                ('v' == level && 'v' == fileLevel);
        if (fileEnabled && hasFileLevel) {
            writeToFile(String.valueOf(level), tag, msgStr);
        }
    }

    /**
     * 解析堆栈信息
     */
    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "unknown error";
        } else {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ThrowableExtension.printStackTrace(t, pw);
            Throwable cause = t.getCause();
            // Walks the cause chain, printing each cause after the throwable itself.
            while (cause != null) {
                ThrowableExtension.printStackTrace(cause, pw);
                cause = cause.getCause();
            }
            pw.close();
            String result = sw.toString();
            return result;
        }
    }

    private static void writeToFile(String level, String tag, String msg) {
        String date = DateUtil.today();
        // The header line holds the date-time, level and tag, and the message follows on the next
        // line.
        String fullLog = DateUtil.nowTime() + "    " + level + "    " + tag + "\n" + msg;
        // One file per day: the yyyy-MM-dd date is put in front of logFileName inside logDir, and
        // the entry is appended to that file.
        FileUtil.writeFile(logDir + "/" + date + logFileName, fullLog, true);
    }

}
