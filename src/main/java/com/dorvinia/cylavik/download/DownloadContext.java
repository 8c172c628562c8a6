/*
 * Plain record of one download's metadata (time, network type, outcome, cost, error, CDN, program
 * id, rate), with every field public and set directly by callers.
 */
package com.dorvinia.cylavik.download;

/**
 * 下载有关数据
 */
public class DownloadContext {
    public long time; // 下载时间
    public int netType; // 网络类型
    public int ifSuc; // 是否成功
    public int cost; // 下载耗时
    public int errType; // 错误类型
    public int errCode; // 错误状态码
    public String cdn; // CDN
    public long programId; // 节目Id
    public int rate; // 采样率

    /**
     * Puts all nine fields into one bracketed string, and prints cdn as "null" when it is unset.
     */
    @Override
    public String toString() {
        return "DownloadContext [time=" + time + ", netType=" + netType + ", ifSuc=" + ifSuc + ", cost=" + cost
                + ", errType=" + errType + ", errCode=" + errCode + ", cdn=" + cdn + ", programId=" + programId
                + ", rate=" + rate + "]";
    }
}
