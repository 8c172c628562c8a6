/*
 * Chooses the ILog backend: XLogImpl when the Xlog class can be loaded, otherwise LogImpl. Each
 * backend is created lazily and cached in a static field. getDefault shares the same LogImpl
 * instance as the fallback path.
 */
package com.zentezo.im5.mlog;

public class LogFactory {

    private static volatile XLogImpl xLog;
    private static volatile LogImpl log;
    public static ILog getLogImpl() {
        if (isXlogAvailable()) {
            if (xLog == null) {
                xLog = new XLogImpl();
            }
            return xLog;
        } else {
            if (log == null) {
                log = new LogImpl();
            }
            return log;
        }
    }

    public static ILog getDefault() {
        if (log == null) {
            log = new LogImpl();
        }
        return log;
    }

    private static boolean isXlogAvailable() {
        try {
            // forName throws, rather than returning null, for a missing class, so the catch is
            // what leads to the LogImpl fallback.
            return Class.forName("com.zentezo.im5.netcore.xlog.Xlog") != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
