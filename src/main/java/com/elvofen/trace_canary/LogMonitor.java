/*
 * Times each main-thread message between a start call and a finish call, and keeps records of slow
 * ones for ANR reports. startMonitor stamps the start and schedules a stack capture 500 ms later
 * on a private background looper. removeMonitor computes the duration, files the message as long
 * (over 500 ms, using that capture) or short, and cancels the capture. All lists, counters and the
 * captured stack are static, so the singleton and every reader share one state. The getters turn
 * the lists into JSON text for the trace writers.
 */
package com.elvofen.trace_canary;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.dorvinia.cylavik.lzlogan.Logz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LogMonitor {
    /**
     * This is also the delay after start at which the stack capture is scheduled.
     */
    private static final long TIME_BLOCK = 500L;  //记录耗时超过500ms的方法
    private static final long SHORT_TIME_MESSAGE = 300L;  //耗时超过300ms但不超过500ms的消息
    private static final long COLLECT_MESSAGE_TIME = 1000L; // 短消息累计耗时超过一秒时汇总一次
    private static final int TIME_LAST = 30 * 1000; // 三十秒

    /**
     * Created eagerly, so the background thread starts when the class first loads.
     */
    private static LogMonitor sInstance = new LogMonitor();
    private HandlerThread mLogThread = new HandlerThread("AnrCanaryThread");
    private Handler mIoHandler;
    /**
     * Written by mLogRunnable on the background thread and read by removeMonitor on the main
     * thread; it holds the latest 500 ms capture.
     */
    private static String sStackTrace;
    private long mStartTime = 0;
    private long mEndTime = 0;
    private String mStartInfo;
    private String mEndInfo;
    private boolean isRunInBackground;

    private LogMonitor() {
        // The thread must be started before getLooper, which waits for the looper to be prepared.
        mLogThread.start();
        mIoHandler = new Handler(mLogThread.getLooper());
    }

    /**
     * Reads the main looper thread's stack from whichever thread calls it, one frame per line.
     */
    private String getCurrentStack() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement s : Looper.getMainLooper().getThread().getStackTrace()) {
            sb.append(s.toString() + "\n");
        }
        return sb.toString();


    }

    public boolean isRunInBackground() {
        return isRunInBackground;
    }

    public boolean isRunInForeground() {
        return !isRunInBackground;
    }

    public void setRunInBackground(boolean runInBackground) {
        isRunInBackground = runInBackground;
    }


    public static LogMonitor getInstance() {
        return sInstance;
    }

    /**
     * Sums the durations in ms of the short messages in the current batch; sMessageCount counts
     * those messages.
     */
    private static long sTotalMessageCount;
    private static int sMessageCount;
    /**
     * Cap on pending records, and also the batch size at which they are written.
     */
    private static int sPendMessageCount = 50;
    private static List<MessageInfo> messageInfoList = new ArrayList<>();
    private static List<MessageInfo> shortMessageInfoList = new ArrayList<>();
    /**
     * Each batch summary is keyed by its message count, so two batches of the same size overwrite
     * each other.
     */
    private static Map<String, String> sMessageMap = new HashMap<>();
    private static List<MessageInfo> pendingMessageInfoList = new ArrayList<>();

    /**
     * Returns the live list itself, so callers see later additions.
     */
    public static List<MessageInfo> getPendingMessageInfoList() {
        return pendingMessageInfoList;
    }

    /**
     * Keys read like "0 short MessageInfoList"; any Throwable is printed and the object built so
     * far is returned.
     */
    private String getShortMessageTrace() {
        JSONObject result = new JSONObject();
        try {
            if (shortMessageInfoList.size() > 0) {
                for (int i = 0; i < shortMessageInfoList.size(); i++) {
                    MessageInfo messageInfo = shortMessageInfoList.get(i);
                    if (null != messageInfo) {
                        result.put(i + " short MessageInfoList", messageInfo.toString());
                    }
                }
            }
        } catch (Throwable t) {
            {
                t.printStackTrace();
            }

        }
        return result.toString();
    }

    /**
     * Returns "{}" when no long message is held; SignalAnrTracer tests for that text.
     */
    public String getMainThreadTrace() {
        JSONObject result = new JSONObject();
        try {
            for (int i = 0; i < messageInfoList.size(); i++) {
                MessageInfo messageInfo = messageInfoList.get(i);
                if (null != messageInfo) {
                    result.put(String.valueOf(i), messageInfo.toString());
                }
            }
        } catch (Throwable t) {
            {
                t.printStackTrace();
            }

        }
        return result.toString();
    }

    public List<MessageInfo> getMessageInfoList() {
        return messageInfoList;
    }

    public String getPendingTrace() {
        JSONObject result = new JSONObject();
        try {
            if (pendingMessageInfoList.size() > 0) {
                for (int i = 0; i < pendingMessageInfoList.size(); i++) {
                    MessageInfo messageInfo = pendingMessageInfoList.get(i);
                    if (null != messageInfo) {
                        result.put(i + " pending MessageInfoList", messageInfo.toString());
                    }
                }
            }
        } catch (Throwable t) {
            {
                t.printStackTrace();
            }

        }
        return result.toString();
    }

    public String getShortMessageString() {
        StringBuilder result = new StringBuilder();
        if (sMessageMap.size() > 0) {
            List list = Arrays.asList(sMessageMap);
            return Arrays.toString(list.toArray());
        }
        return result.toString();
    }


    /**
     * 开始监听
     */
    public void startMonitor(long mStartTime, String startInfo) {
        // While TiyaTrace reports a blocked main thread, each dispatched message is recorded with
        // its start time as both start and end, so its duration reads 0. The size check runs
        // before the add, so the list grows to at most 51.
        if (TiyaTrace.isMainThreadBlocked() && pendingMessageInfoList.size() <= sPendMessageCount) {
            //代表:主线程被阻塞了
            MessageInfo messageInfo = new MessageInfo(mStartTime, mStartTime, getCurrentStack(), startInfo, startInfo);
            pendingMessageInfoList.add(messageInfo);
            // With a cap of 50 this write happens once, when the 50th record is added; the 51st
            // record never reaches a multiple of 50.
            if (pendingMessageInfoList.size() % sPendMessageCount == 0) {
                Logz.tag("trace-canary").i("写入阻塞以后的调度消息信息");
                TiyaTrace.writePendingTrace(getPendingTrace());
            }

        }
        // Start state is overwritten on every call, so only one message is tracked at a time and
        // each start must be followed by its removeMonitor.
        this.mStartTime = mStartTime;
        mStartInfo = startInfo;
        /**
         * 500ms以后执行的Runnable
         */
        mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK);
    }

    /**
     * Runs on AnrCanaryThread 500 ms after a start and samples the main thread while the message
     * may still be running.
     */
    private static Runnable mLogRunnable = new Runnable() {
        @Override
        public void run() {
            sStackTrace = LogMonitor.getInstance().getCurrentStack();
        }
    };

    public void removeMonitor(long endTime, String endInfo) {
        mEndTime = endTime;
        mEndInfo = endInfo;
        // Example: start 1000 and end 1700 give 700, a long message; end 1400 gives 400, a short
        // message that keeps a stack; end 1200 gives 200, which is only counted.
        long blockTime = mEndTime - mStartTime;
        if (blockTime > TIME_BLOCK) {
            // A long message is recorded only when a sampled stack exists, and it uses the stack
            // taken at 500 ms, not at the finish.
            if (!TextUtils.isEmpty(sStackTrace)) {
                MessageInfo messageInfo = new MessageInfo(mStartTime, mEndTime, sStackTrace, mStartInfo, mEndInfo);
                if (messageInfoList.size() > 0) {
                    MessageInfo firstMessageInfo = messageInfoList.get(0);
                    // Removes at most one record per add: the oldest one, when its end time minus
                    // this message's start exceeds TIME_LAST, which is 30 000 ms.
                    if (null != firstMessageInfo && (firstMessageInfo.mEndTime - mStartTime > TIME_LAST)) {
                        messageInfoList.remove(0);
                    }
                }
                Logz.tag("trace-canary").i("添加耗时消息,耗时时间为:" + (mEndTime - mStartTime) + " 毫秒" + " 对应的堆栈为 :" + sStackTrace);
                messageInfoList.add(messageInfo);
                // Once an ANR has been seen, every later long message rewrites the whole
                // long-message list through TiyaTrace.
                if (TiyaTrace.isAnrBefore()) {
                    Logz.tag("trace-canary").i("曾经发生过ANR，之后把所有超过500毫秒的信息写入");
                    TiyaTrace.writeMainThreadMessageQueueInfo("\n\n==============New After ANR info start MainThread MessageQueue  Stacktrace\n" + getMainThreadTrace() + "\n==============New After ANR info end MainThread  MessageQueue Stacktrace");
                }
            }
        } else {
            // Batch example: four messages of 260 ms sum to 1040, which passes
            // COLLECT_MESSAGE_TIME, so a summary keyed by count 4 is stored and the batch resets.
            long shortBlockTime = mEndTime - mStartTime;
            sTotalMessageCount = sTotalMessageCount + shortBlockTime;
            sMessageCount++;
            if (shortBlockTime > SHORT_TIME_MESSAGE) {
                // This stack is taken at finish time and also replaces the shared sStackTrace.
                sStackTrace = getCurrentStack();
                MessageInfo messageInfo = new MessageInfo(mStartTime, mEndTime, sStackTrace, mStartInfo, mEndInfo);
                //添加短消息信息
                Logz.tag("trace-canary").i("添加大于" + SHORT_TIME_MESSAGE + "毫秒" + "的消息,耗时时间为:" + (mEndTime - mStartTime) + " 毫秒");
                shortMessageInfoList.add(messageInfo);
            }

            if (sTotalMessageCount > COLLECT_MESSAGE_TIME) {
                Logz.tag("trace-canary").i("消息个数: " + sMessageCount + " 堆栈信息为:" + getShortMessageTrace());
                // Must run before shortMessageInfoList is cleared below, because the summary is
                // read from that list.
                sMessageMap.put("消息个数: " + sMessageCount, getShortMessageTrace());
                sTotalMessageCount = 0;
                sMessageCount = 0;
                shortMessageInfoList.clear();
            }
        }

        // Cancels the capture when the message ends before 500 ms; a capture that already ran
        // stays in sStackTrace.
        mIoHandler.removeCallbacks(mLogRunnable);
    }
}
