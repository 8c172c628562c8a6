package com.dorvinia.cylavik.netcheck.checker.model;

/**
 * One ping run: the address, how many packets, the timeout in ms and the buffer its output goes
 * to.
 */
public class PingNetEntity {

    private final String ip;
    private final int pingCount;
    private final int timeOut;
    private final StringBuffer resultBuffer;

    public PingNetEntity(String ip, int pingCount, int timeOut, StringBuffer resultBuffer) {
        this.ip = ip;
        this.pingCount = pingCount;
        this.timeOut = timeOut;
        this.resultBuffer = resultBuffer;
    }

    public String getIp() {
        return ip;
    }

    public int getPingCount() {
        return pingCount;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public StringBuffer getResultBuffer() {
        return resultBuffer;
    }
}
