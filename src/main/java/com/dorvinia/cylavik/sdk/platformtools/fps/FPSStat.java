/*
 * Collects frame-rate statistics from fps samples that arrive through heartbeat, and reports them
 * when statistics stop. Each sample is handed to the IO executor, which updates four things: a
 * per-view entry in statFrameDatas for the front fragment (when set) and for the front activity,
 * the optional recording started by startRecordFPS, and the overall running min, max, sum and
 * count. startStat must run first, because it sets statStartTime and creates the map. stopStat
 * fixes the overall duration, then computes averages, logs them and toasts the overall summary.
 * The front names and the recording are static, so every instance shares them.
 */
package com.dorvinia.cylavik.sdk.platformtools.fps;

import android.widget.Toast;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FPSStat implements Audience {

    private double overallMax; //整体的最大值
    private double overallMin; //整体的最小值
    private double overallAve; //整体的平均
    private long overallCount;//整体的总帧数
    private long overallDuration;
    private double totalFrame; //总共帧


    private final DecimalFormat decimal = new DecimalFormat("#.0' fps'");

    private HashMap<String, StatFrameData> statFrameDatas; //以前台Activity为标识的统计数据

    private static String frontActivity; //前台activity
    private static String frontFragment; //前台Fragment


    private static StatFrameData currFrameData; //startRecordFPS 开始的记录数据

    private long statStartTime; //开始统计时间


    /**
     * Splits the millisecond value into day, hour, minute, second and millisecond parts, but only
     * the minute and second parts reach the returned text. For example, 125000 ms gives minute 2
     * and second 5, which prints as "02 分钟 05 秒".
     */
    public static String formatTime(long time) {
        long MIUNTE_MILLIS = 60 * 1000;
        long SECOND_MILLIS = 1000;
        long HOUR_MILLIS = 60 * MIUNTE_MILLIS;
        long DAY_MILLIS = 24 * HOUR_MILLIS;
        long day = time / DAY_MILLIS;
        long hour = (time - day * DAY_MILLIS) / HOUR_MILLIS;
        long minute = (time - day * DAY_MILLIS - hour * HOUR_MILLIS) / MIUNTE_MILLIS;
        long second = (time - day * DAY_MILLIS - hour * HOUR_MILLIS - minute * MIUNTE_MILLIS) / SECOND_MILLIS;
        long millis = (time - day * DAY_MILLIS - hour * HOUR_MILLIS - minute * MIUNTE_MILLIS - second * SECOND_MILLIS);
        String strDay = day < 10 ? "0" + day : "" + day;
        String strHour = hour < 10 ? "0" + hour : "" + hour;
        String strMinute = minute < 10 ? "0" + minute : "" + minute;
        String strSecond = second < 10 ? "0" + second : "" + second;
        String strMillis = millis < 10 ? "0" + millis : "" + millis;
        strMillis = millis < 100 ? "0" + strMillis : "" + strMillis;
        return strMinute + " 分钟 " + strSecond + " 秒";
    }


    /**
     * Accumulator for one view or for one recording. A min or max of zero means no sample yet, and
     * aveFps is only filled when the stats are printed or a recording stops.
     */
    static class StatFrameData {
        double minFps;
        double maxFps;
        double aveFps;
        long startTime; //开始时间
        long duration; //总时间
        long frameCount; //帧数
        /**
         * Sum of the fps samples rather than a count of frames. For samples 60 and 50, totalFrame
         * is 110, frameCount is 2 and the average is 55.
         */
        double totalFrame; //总帧数

        String frontView; //使用统计的时间的前台view，可能是fragment也可能是activity

        @Override
        public String toString() {
            return "StatFrameData{" +
                    "frontView='" + frontView + '\'' +
                    ", max=" + maxFps +
                    ", min=" + minFps +
                    ", ave=" + aveFps +
                    ", count=" + frameCount +
                    ", duration=" + duration +
                    ", totalFrame=" + totalFrame +
                    '}';
        }
    }


    /**
     * Posted to the main handler because the caller, printFPSInfo, runs on the IO thread and the
     * Toast is shown from the main handler's thread.
     */
    private void toastFrameInfo(final StatFrameData frameData) {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                String toast = String.format("本次启动FPS Max = %s , Min = %s , Ave = %s ,\n 总耗时= %s",
                        decimal.format(frameData.maxFps), decimal.format(frameData.minFps),
                        decimal.format(frameData.aveFps), formatTime(frameData.duration));
                Toast.makeText(ApplicationContext.getContext(), toast, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 开始统计
     */
    public void startStat() {
        // A nonzero start time is what lets setCurrFrameData accept samples.
        statStartTime = System.currentTimeMillis();
        // A new map drops every per-view entry from any earlier run.
        statFrameDatas = new HashMap<>();
        overallMax = 0;
        overallMin = 0;
        overallAve = 0;
        overallCount = 0;
        overallDuration = 0;
        totalFrame = 0;
        frontActivity = "";
        frontFragment = "";
        currFrameData = null;
    }


    /**
     * 停止统计
     */
    public void stopStat() {
        // Duration is measured from the last startStat call.
        overallDuration = System.currentTimeMillis() - this.statStartTime;
        printFPSInfo();
    }


    @Override
    public void heartbeat(double fps) {
        setCurrFrameData(fps);
    }

    /**
     * 每次heartbeat 需要统计 整体数据，当前front Fragment ，当前front activity 录制开始到目前为止的数据
     */
    private void setCurrFrameData(final double fps) {
        // Samples that arrive before startStat are ignored, because the field still holds its
        // default of zero.
        if (statStartTime == 0) return;
        // The front names are read when the task runs on the IO thread, not when the sample
        // arrived.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                // A fragment entry is only updated when a fragment name is set. The activity entry
                // below is always updated, under the key "" when no activity has been set.
                if (!TextUtils.isEmpty(frontFragment)) {
                    setFrontViewFrame(frontFragment, fps);
                }

                if (null != currFrameData) {
                    setFrameData(fps, currFrameData);
                }

                setFrontViewFrame(frontActivity, fps);
                setOverallFrameData(fps);
            }
        });
    }


    /**
     * 给每个frameView设置处理
     */
    private void setFrameData(double fps, final StatFrameData frameData) {
        // Zero is treated as unset, so the first sample always sets both min and max.
        if (frameData.minFps == 0 || frameData.minFps > fps) {
            frameData.minFps = fps;
        }

        if (frameData.maxFps == 0 || frameData.maxFps < fps) {
            frameData.maxFps = fps;
        }
        frameData.frameCount++;
        frameData.totalFrame += fps;
    }


    /**
     * Looks up the entry for the view name and creates it on first use. An activity and a fragment
     * with the same name share one entry.
     */
    private void setFrontViewFrame(String frontView, double fps) {
        StatFrameData frameData = statFrameDatas.get(frontView);
        if (frameData == null) {
            frameData = new StatFrameData();
            frameData.frontView = frontView;
            statFrameDatas.put(frontView, frameData);
        }
        setFrameData(fps, frameData);
    }


    private void setOverallFrameData(double fps) {
        // Applies the same zero-as-unset rule to the overall fields.
        if (overallMin == 0 || overallMin > fps) {
            overallMin = fps;
        }

        if (overallMax == 0 || overallMax < fps) {
            overallMax = fps;
        }
        overallCount++;
        totalFrame += fps;

    }

    /**
     * 此方法线程不安全，所以调用时需要考虑线程
     */
    public static void setFrontActivity(String activitiesName) {
        frontActivity = activitiesName;
        LogzUtils.e("FPSStat setFrontActivity =%s", activitiesName);

    }

    /**
     * 此方法线程不安全，所以调用时需要考虑线程
     */
    public static void setFrontFragment(String fragmentName) {
        frontFragment = fragmentName;
        LogzUtils.e("FPSStat setFrontFragment =%s", fragmentName);
    }


    /**
     * 在IO 线程打印花样统计
     */
    private void printFPSInfo() {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                // totalFrame is a double, so with no samples this is 0.0 divided by 0 and gives
                // NaN rather than throwing.
                overallAve = totalFrame / overallCount;
                StatFrameData overallData = new StatFrameData();
                overallData.frontView = "overallApp";
                overallData.maxFps = overallMax;
                overallData.minFps = overallMin;
                overallData.aveFps = overallAve;
                overallData.frameCount = overallCount;
                overallData.duration = overallDuration;
                overallData.totalFrame = totalFrame;
                LogzUtils.e(overallData.toString());
                // Only the overall summary is toasted. The per-view entries are only logged.
                toastFrameInfo(overallData);


                Set<Map.Entry<String, StatFrameData>> entries = statFrameDatas.entrySet();
                for (Map.Entry<String, StatFrameData> entry : entries) {
                    StatFrameData frameData = entry.getValue();
                    // Each entry's average is computed here, just before it is logged.
                    frameData.aveFps = frameData.totalFrame / frameData.frameCount;
                    LogzUtils.e(frameData.toString());
                }
            }
        });
    }


    /**
     * 开始记录
     */
    public static void startRecordFPS() {
        // Replaces any recording already in progress. Samples taken from now until stopRecordPFS
        // are added to it.
        currFrameData = new StatFrameData();
        currFrameData.startTime = System.currentTimeMillis();
    }


    /**
     * 结束记录
     */
    public static StatFrameData stopRecordPFS() {
        // Returns null when no recording was started, or when it has already been stopped.
        if (null == currFrameData) return null;
        currFrameData.duration = System.currentTimeMillis() - currFrameData.startTime;
        currFrameData.aveFps = currFrameData.totalFrame / currFrameData.frameCount;
        StatFrameData returnValue = currFrameData;
        // Clearing the field stops later samples from changing the returned data.
        currFrameData = null;
        return returnValue;
    }

}
