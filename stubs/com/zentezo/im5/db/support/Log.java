// Stand-in for the log hook of the IM5 SDK's bundled WCDB copy (com.zentezo.im5.db.support.Log): keeps the
// logger that the database library would report through.
package com.zentezo.im5.db.support;

public class Log {
    public interface LogCallback {
        void println(int level, String tag, String msg);
    }

    private static volatile LogCallback logger;

    public static void setLogger(LogCallback callback) {
        logger = callback;
    }
}
