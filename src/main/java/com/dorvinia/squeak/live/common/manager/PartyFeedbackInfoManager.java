/*
 * Collects stream, room and error details during a feedback report in one lazily built static
 * instance and turns them into a single JSON string. Setters fill the fields during the flow.
 * getInfo reads them, adds the current network type and a local IP from the report helper, and
 * writes empty text for null or empty values. clear drops the instance, so the next getInstance
 * starts with empty fields, error type -1 and a new 12-character transaction id.
 */
package com.dorvinia.squeak.live.common.manager;

import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.live.party.manager.PartySDKReportHelper;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客诉反馈信息收集单例
 */
public class PartyFeedbackInfoManager {
    //频段号
    private String mTiya = "";
    //拉流地址
    private String mPullStreamAddress = "";
    // 推流地址
    private String mPushStreamAddress = "";
    // 语音频道 ID
    private String mVoiceChannelId = "";
    // 房主ID
    private String mRoomHostId = "";
    // 问题出现时间
    private String mHappenedTime = "";
    //用户ip
    private String mUserIP = "";
    // 用户推流地址
    private String mUserPushStreamAddress = "";
    private String mPartyId = "";

    // 拉流分析的 ip
    private String mAnalysePullIp = "";

    //错误类型
    private int errType=-1;


    /**
     * Created on the first getInstance call, whether after start or after clear.
     */
    private static PartyFeedbackInfoManager INSTANCE;

    /**
     * Set once right after the instance is built and left unchanged for the rest of that
     * instance's life.
     */
    public String mTransactionId = "";

    public static PartyFeedbackInfoManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PartyFeedbackInfoManager();
            INSTANCE.mTransactionId = getRandomString(12);
        }
        return INSTANCE;
    }

    /**
     * 使用后清空单例
     */
    public static void clear() {
        // The next getInstance builds a new instance, and all fields set before are lost.
        INSTANCE = null;
    }

    public String getTiya() {
        return mTiya;
    }

    public void setTiya(String value) {
        this.mTiya = value;
    }

    public String getPullStreamAddress() {
        return mPullStreamAddress;
    }

    public void setPullStreamAddress(String pullStreamAddress) {
        this.mPullStreamAddress = pullStreamAddress;
    }

    public String getPushStreamAddress() {
        return mPushStreamAddress;
    }

    public void setPushStreamAddress(String pushStreamAddress) {
        this.mPushStreamAddress = pushStreamAddress;
    }

    public String getVoiceChannelId() {
        return mVoiceChannelId;
    }

    public void setVoiceChannelId(String voiceChannelId) {
        this.mVoiceChannelId = voiceChannelId;
    }

    public String getRoomHostId() {
        return mRoomHostId;
    }

    public void setRoomHostId(String roomHostId) {
        this.mRoomHostId = roomHostId;
    }

    public String getHappenedTime() {
        return mHappenedTime;
    }

    public void setHappenedTime(String happenedTime) {
        this.mHappenedTime = happenedTime;
    }

    public String getUserIP() {
        return mUserIP;
    }

    public void setUserIP(String userIP) {
        this.mUserIP = userIP;
    }

    public String getUserPushStreamAddress() {
        return mUserPushStreamAddress;
    }

    public void setUserPushStreamAddress(String userPushStreamAddress) {
        this.mUserPushStreamAddress = userPushStreamAddress;
    }

    public String getPartyId() {
        return mPartyId;
    }

    public void setPartyId(String string) {
        this.mPartyId = string;
    }

    public String getAnalysePullIp() {
        return mAnalysePullIp;
    }

    public void setAnalysePullIp(String analysePullIp) {
        mAnalysePullIp = analysePullIp;
    }

    public int getErrType() {
        return errType;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    /**
     * 客诉过程中收集的所有信息
     */
    public static String getInfo() {
        // Goes through getInstance, so a call after clear reports empty strings, errType "-1" and
        // a fresh transaction id.
        PartyFeedbackInfoManager instance = PartyFeedbackInfoManager.getInstance();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("partyId", getString(instance.getPartyId()));
            jsonObject.put("band", getString(instance.getTiya()));
            jsonObject.put("pullStreamUrl", getString(instance.getPullStreamAddress()));
            jsonObject.put("pushStreamUrl", getString(instance.getPushStreamAddress()));
            jsonObject.put("channelId", getString(instance.getVoiceChannelId()));
            // The userId key carries the room host id, and analysePushIp below carries the user
            // push stream address.
            jsonObject.put("userId", getString(instance.getRoomHostId()));
            jsonObject.put("appearTime", getString(instance.getHappenedTime()));
            jsonObject.put("analysePushIp", getString(instance.getUserPushStreamAddress()));
            jsonObject.put("liveType", "ordinary");// 直播类型
            jsonObject.put("net", getString(ConnectivityUtils.getCurrentNetworkType()));
            jsonObject.put("transactionId", getString(instance.mTransactionId));
            // userIp is read from the report helper at call time, not from the stored user IP
            // field.
            jsonObject.put("userIp", getString(PartySDKReportHelper.getInstance().getLocalIpAddress()));
            jsonObject.put("analysePullIp", getString(instance.mAnalysePullIp));
            // The int is written as text, so the default value gives "-1".
            jsonObject.put("errType", instance.errType + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If a put throws, the keys added before it are still returned.
        return jsonObject.toString();
    }

    /**
     * 获取字符串，如果为null，转换为empty
     */
    public static String getString(String value) {
        // Example: null or "" give "", while "abc" stays "abc"; this keeps every text value
        // present in the JSON.
        return TextUtils.isNullOrEmpty(value) ? "" : value;
    }

    /**
     * Builds length characters, each picked uniformly from the 62 letters and digits; nextInt(62)
     * yields 0 to 61, which match the indices of str. A length of 0 or less gives "".
     */
    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        Random random = new Random();

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

}
