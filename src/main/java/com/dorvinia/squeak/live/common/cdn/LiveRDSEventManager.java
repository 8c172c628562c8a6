/*
 * Process-wide singleton holding one live playback session's reporting state: timings, counters,
 * play state, the chosen DNS entry and a per-key set of statuses already reported. enterRoom
 * resets everything and starts a process whose id also becomes the transaction id. restartProcess
 * begins a fresh process within that session. putReport and hasReaport let callers record and
 * check status bits per key.
 */
package com.dorvinia.squeak.live.common.cdn;

import java.util.concurrent.ConcurrentHashMap;

public class LiveRDSEventManager {
    private LiveRDSDNSBean mLiveHttpDns;

    /**
     * Maps a report key to a bitmask of statuses already reported; cleared whenever a process
     * restarts.
     */
    private ConcurrentHashMap<String, Integer> hasReport = new ConcurrentHashMap<>();

    public long fisrtConnectTime;
    public long fisrtSuccessTime;
    public int bufferCost;
    public int failCount;
    public int ipCount;
    public int retry;
    public int processCount;
    public long processId;
    public int type;
    public long transactionId;
    public long startTime;
    public boolean isNewProcess = false;

    public int connectionStatus; // 1-正在连接  2-连接中断
    public int playState = -1; //0-正常播放  1-缓冲
    public long playStateChangeTime = 0; //播放状态修改时间
    public int beforeState = -1; //0-正常播放  1-缓冲


    /**
     * Lazy holder: the instance is created on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class Holder{
        private static LiveRDSEventManager INSTANCE = new LiveRDSEventManager();
    }

    public static LiveRDSEventManager getInstance() {
        return LiveRDSEventManager.Holder.INSTANCE;
    }

    private void restartProcess(long processId) {
        this.processId = processId;
        this.retry = 0;
        this.hasReport.clear();
    }

    /**
     * Uses the current time as the new process id and resets retry and reported statuses;
     * transactionId and the counters are kept.
     */
    public void restartProcess() {
        this.processId = System.currentTimeMillis();
        this.retry = 0;
        this.hasReport.clear();
        isNewProcess = false;
    }

    public LiveRDSDNSBean getLiveHttpDns() {
        return mLiveHttpDns;
    }

    public void setLiveHttpDns(LiveRDSDNSBean liveHttpDns) {
        mLiveHttpDns = liveHttpDns;
    }

    public void cleanAllData() {
        this.transactionId = 0L;
        this.type = 0;
        this.fisrtConnectTime = 0L;
        this.fisrtSuccessTime = 0L;
        this.bufferCost = 0;
        this.failCount = 0;
        this.ipCount = 0;
        this.processCount = 1;
        this.processId = 0;
        this.startTime = 0;
        this.retry = 0;
        hasReport.clear();
        playStateChangeTime = 0;
        playState = -1;
    }

    public void cleanReport() {
        if (hasReport != null) {
            hasReport.clear();
        }
    }

    /**
     * True only when every bit of reportStatus is set for key. Example: after putReport(k,1) and
     * putReport(k,4) the mask is 5, so hasReaport(k,4) is true and hasReaport(k,6) is false.
     */
    public boolean hasReaport(String key, int reportStatus) {
        return hasReport.containsKey(key) && (hasReport.get(key) & reportStatus) == reportStatus;
    }

    /**
     * ORs the new bits into any existing mask, so earlier statuses are never lost until the map is
     * cleared.
     */
    public void putReport(String key, int reportStatus) {
        if (hasReport.containsKey(key)) {
            reportStatus = hasReport.get(key) | reportStatus;
            hasReport.put(key, reportStatus);
        } else {
            hasReport.put(key, reportStatus);
        }
    }

    public void enterRoom() {
        cleanAllData();
        this.processId = System.currentTimeMillis();
        this.transactionId = processId;
        this.fisrtSuccessTime = 0;
        isNewProcess = false;
        mLiveHttpDns = null;
        playState = -1;
        restartProcess(processId);
    }
}
