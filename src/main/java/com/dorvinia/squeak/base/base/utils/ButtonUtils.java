package com.dorvinia.squeak.base.base.utils;

/**
 * Guards against repeated taps: a click counts as a fast double click when it follows the last
 * accepted click on the same id within the interval.
 */
public class ButtonUtils {

    private static final long DEFAULT_INTERVAL = 1000L;
    private static long lastClickTime;
    private static int lastClickId = -1;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick(int id) {
        return isFastDoubleClick(id, DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastDoubleClick(int id, long interval) {
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        if (lastClickId == id && elapsed >= 0 && elapsed < interval) {
            return true;
        }
        lastClickTime = now;
        lastClickId = id;
        return false;
    }
}
