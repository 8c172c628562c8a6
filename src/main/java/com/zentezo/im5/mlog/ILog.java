/*
 * Declares a logger with six level methods, V through F, that share one signature: tag, source
 * file, function, line, process id, thread id, main thread id and message.
 */
package com.zentezo.im5.mlog;

import android.content.Context;

/**
 * A logger of the SDK: LogImpl writes to android.util.Log, XLogImpl to the native Xlog appender.
 */
public interface ILog {

    void init(Context context);

    void logV(String tag, String fileName, String func, int line, int pid, long tid, long mainTid, String msg);

    void logI(String tag, String fileName, String func, int line, int pid, long tid, long mainTid, String msg);

    void logD(String tag, String fileName, String func, int line, int pid, long tid, long mainTid, String msg);

    void logW(String tag, String fileName, String func, int line, int pid, long tid, long mainTid, String msg);

    void logE(String tag, String fileName, String func, int line, int pid, long tid, long mainTid, String msg);

    void logF(String tag, String fileName, String func, int line, int pid, long tid, long mainTid, String msg);

    /**
     * The level is read and set as a plain int, and its scale is left to the implementation.
     */
    int getLogLevel();

    void setLogLevel(int level);

    void appenderFlush(boolean isSync);

    void close();
}
