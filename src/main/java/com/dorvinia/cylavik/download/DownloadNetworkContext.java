/*
 * Adds connection lifetime, byte count and speed to the base download record. toString prints the
 * inherited fields first and then these three, all in one bracketed line.
 */
package com.dorvinia.cylavik.download;

/**
 * 下载网络信息
 */
public class DownloadNetworkContext extends DownloadContext {
    public int aliveTime; // 存活时长
    public int downloadSize; // 下载字节数
    public int speed; // 速度

    public DownloadNetworkContext() {
        super();
    }

    @Override
    public String toString() {
        // Appends each field as name and value in the same order as the base class string, adding
        // aliveTime, downloadSize and speed at the end so the two formats line up.
        StringBuffer sb = new StringBuffer();
        sb.append("DownloadNetworkContext [");
        sb.append("time=");
        sb.append(time);
        sb.append(", netType=");
        sb.append(netType);
        sb.append(", ifSuc=");
        sb.append(ifSuc);
        sb.append(", cost=");
        sb.append(cost);
        sb.append(", errType=");
        sb.append(errType);
        sb.append(", errCode=");
        sb.append(errCode);
        sb.append(", cdn=");
        sb.append(cdn);
        sb.append(", programId=");
        sb.append(programId);
        sb.append(", rate=");
        sb.append(rate);
        sb.append(", aliveTime=");
        sb.append(aliveTime);
        sb.append(", downloadSize=");
        sb.append(downloadSize);
        sb.append(", speed=");
        sb.append(speed);
        sb.append("]");
        return sb.toString();
    }

}
