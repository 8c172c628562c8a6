// Stand-in for com.zentezo.im5.netcore.xlog.Xlog, the Java face of the native im5xlog appender, which the
// tree does not hold: a plain stand-in; records go to android.util.Log and there is no file appender.
package com.zentezo.im5.netcore.xlog;

import android.util.Log;

public class Xlog {
    private static int level;
    private static boolean consoleOpen;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        Xlog.level = level;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public int getLogLevel() {
        return level;
    }

    public void appenderClose() {
    }

    public void appenderFlush(boolean isSync) {
    }

    private static void write(int priority, int atLevel, String tag, String msg) {
        if (consoleOpen && atLevel >= level) {
            Log.println(priority, tag, msg == null ? "" : msg);
        }
    }

    public void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(Log.VERBOSE, 0, tag, log);
    }

    public void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(Log.DEBUG, 1, tag, log);
    }

    public void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(Log.INFO, 2, tag, log);
    }

    public void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(Log.WARN, 3, tag, log);
    }

    public void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(Log.ERROR, 4, tag, log);
    }

    public void logF(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(Log.ASSERT, 5, tag, log);
    }
}
