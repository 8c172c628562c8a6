/*
 * Generates increasing long IDs as the current millisecond times 100 plus a counter within that
 * millisecond, with calls serialized on the class.
 */
package com.dorvinia.cylavik.sdk.platformtools;

/**
 * Unique ID
 */
public class UniqId {
    // Num of sections per millisecond
    private final static int SECTION = 100;
    private static long timeStampIndex = 0;
    private static long unixTimeStamp = 0;

    /**
     * Generate unique ID
     */
    public synchronized static long getUniqId() {
        long nowTimeStamp = System.currentTimeMillis();
        // A new millisecond resets the counter, so two calls at 1000 ms give 100000 and then
        // 100001.
        if (nowTimeStamp > unixTimeStamp + timeStampIndex / SECTION) {
            unixTimeStamp = nowTimeStamp;
            timeStampIndex = 0;
        } else {
            timeStampIndex++;
        }
        return nowTimeStamp * SECTION + timeStampIndex;
    }
}
