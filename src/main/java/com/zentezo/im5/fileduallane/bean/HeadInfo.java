/*
 * Carries the upload head fields as a mutable bean; each setter stores its argument as given and
 * each getter returns it, with no checks.
 */
package com.zentezo.im5.fileduallane.bean;

/**
 * Who uploads: the head that the upload requests carry.
 */
public class HeadInfo {
    private String clientVersion;
    private String deviceId;
    private String deviceType;
    private String appKey;
    private String uniqId;
    /**
     * The only numeric field: it reads 0 until setUin is called, while every String field reads
     * null.
     */
    private long uin;
    /**
     * Stored as given; nothing here checks or clears it.
     */
    private String session;

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public String getSession() {
        return session;
    }

    /**
     * Replaces the stored value, and a null argument is stored as null.
     */
    public void setSession(String session) {
        this.session = session;
    }
}
