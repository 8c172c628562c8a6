/*
 * Holds one timed message record and renders it as text with raw and formatted times, the
 * duration, both looper texts and the stack.
 */
package com.elvofen.trace_canary;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageInfo {
    public long mStartTime;
    public long mEndTime;
    public String mStackTrace;
    public String mStartInfo;
    public String mEndInfo;

    /**
     * Times are epoch ms taken from System.currentTimeMillis; pending records pass the same value
     * twice, so their duration shows 0.
     */
    public MessageInfo(long startTime, long endTime, String stackTrace, String startInfo, String endInfo) {
        mStartTime = startTime;
        mEndTime = endTime;
        mStackTrace = stackTrace;
        mStartInfo = startInfo;
        mEndInfo = endInfo;
    }

    /**
     * Formats in the device's default time zone, using a new formatter on each call.
     */
    private String getCurrentTime(long currentTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTime));
    }

    @Override
    public String toString() {
        return "MessageInfo{" +
                ":mStartTime=" + mStartTime +
                ",realStartTime=" + getCurrentTime(mStartTime) +
                ",mEndTime=" + mEndTime +
                ",realEndTime=" + getCurrentTime(mEndTime) +
                ",消息耗时为:" + (mEndTime - mStartTime) + " 毫 秒" +
                ",mStartInfo='" + mStartInfo + '\'' +
                ",mEndInfo='" + mEndInfo + '\'' +
                ",mStackTrace='" + mStackTrace + '\'' +
                '}';

    }
}
