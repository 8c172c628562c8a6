/*
 * One synchronized static method keeps the last timestamp and a per-millisecond counter as shared
 * static state, so calls from any thread are serialized.
 */
package com.zentezo.component.basetool.algorithm;

/**
 * 生成唯一ID：毫秒时间戳乘以100，同一毫秒内生成的多个ID通过低位序号累加区分。
 */
public class UniqId {

    private static long unixTimeStamp = 0;
    private static long timeStampIndex = 0;
    private final static int SECTION = 100;

    public synchronized static long getUniqId() {
        long timeMillis = System.currentTimeMillis();

        // The first call in a new millisecond resets the counter. At time 5000 the first call
        // returns 500000 and a second call in the same millisecond returns 500001. Once the
        // counter reaches 100, the stored time plus counter/100 moves one millisecond ahead, so a
        // call in the following millisecond keeps counting instead of resetting.
        if (timeMillis > unixTimeStamp + timeStampIndex / SECTION) {
            unixTimeStamp = timeMillis;
            timeStampIndex = 0;
        } else {
            timeStampIndex += 1;
        }
        return timeMillis * SECTION + timeStampIndex;
    }
}
