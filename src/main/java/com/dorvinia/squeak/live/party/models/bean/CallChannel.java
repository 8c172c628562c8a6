package com.dorvinia.squeak.live.party.models.bean;

/**
 * The RTC channel of a room as the room's channel JSON names it: channel id, app key, call token,
 * the user's unique id on the channel and the SDK version.
 */
public class CallChannel {

    private String channelId;
    private String appKey;
    private String callToken;
    private int uniqueId;
    private int sdkVersion;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCallToken() {
        return callToken;
    }

    public void setCallToken(String callToken) {
        this.callToken = callToken;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
