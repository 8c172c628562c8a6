/*
 * Eagerly created singleton that holds the values used for push reporting, such as the group id,
 * channel, SDK version, token, message type and status flags. Other code fills it through plain
 * setters and reads it through getters, with no synchronization. isFirst is the only member with
 * side effects: it reads a persisted first-run flag from DBHelper and clears it in the same call.
 */
package com.dorvinia.lzpushsdk.rds;

import com.dorvinia.lzpushbase.db.DBHelper;
import com.dorvinia.lzpushbase.utils.PushLogzUtil;

public class PushRdsDataUtils {
    private static PushRdsDataUtils instance=new PushRdsDataUtils();
    private PushRdsDataUtils(){}
    /**
     * Caches the last value isFirst() produced. setFirst changes only this field, and the next
     * isFirst() call overwrites it from storage.
     */
    boolean isFirst ;
    public static PushRdsDataUtils getInstance(){
        return instance;
    }
    String groupId;
    int channel;
    String sdkVersion;
    String model;
    String networkType;
    String token;
    int msgType;
    int appLiveStatus;
    int notifStatus;
    String pushAppId;
    boolean isSpareChannel;
    /**
     * -1 until set, so it can be told apart from a real count of 0.
     */
    int retryCount = -1;
    /**
     * 0 until set.
     */
    long initStartTime = 0L;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isSpareChannel() {
        return isSpareChannel;
    }

    public void setSpareChannel(boolean spareChannel) {
        isSpareChannel = spareChannel;
    }

    /**
     * Reads "push_sdk_is_first" with default true, then stores false. On a fresh store the first
     * call returns true and every later call returns false, so the flag is consumed by whoever
     * calls first. If the read throws, the cached field is returned unchanged. If only the write
     * throws, the read value is returned but the flag stays set.
     */
    public boolean isFirst() {
        try {
            isFirst = DBHelper.getInstance().getValue("push_sdk_is_first", true);
            DBHelper.getInstance().setVaule("push_sdk_is_first", false);
        }catch (Exception e){
            PushLogzUtil.logE(e);
        }
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getAppLiveStatus() {
        return appLiveStatus;
    }

    public void setAppLiveStatus(int appLiveStatus) {
        this.appLiveStatus = appLiveStatus;
    }

    public int getNotifStatus() {
        return notifStatus;
    }

    public void setNotifStatus(int notifStatus) {
        this.notifStatus = notifStatus;
    }

    public String getPushAppId() {
        return pushAppId;
    }

    public void setPushAppId(String pushAppId) {
        this.pushAppId = pushAppId;
    }

    public long getInitStartTime() {
        return initStartTime;
    }

    public void setInitStartTime(long initStartTime) {
        this.initStartTime = initStartTime;
    }
}
