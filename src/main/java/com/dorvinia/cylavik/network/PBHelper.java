/*
 * Builds the protobuf header sent with a request by combining static settings held here with
 * per-call values. The static settings are app ids, client version, device type, channel, token
 * and language; the per-call values come from the platform and the current session. The setters
 * only store values, and getPbHead reads them on each call, so a change takes effect on the next
 * header built. getPbHead also stores the session uid in a static field that getUserId returns
 * afterwards.
 */
package com.dorvinia.cylavik.network;

import com.dorvinia.cylavik.protocol.LZModelsPtlbuf;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Const;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.UniqId;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.LzSession;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.SessionDBHelper;

public class PBHelper {

    private static int clientVersion = Const.clientVersion;
    private static String deviceType = Const.deviceType;
    private static String channelID = Const.channelID;
    /**
     * Both ids default to 0 and are always written into the header, so 0 is sent unless a setter
     * changes them.
     */
    private static int appId = 0;

    private static int subAppId = 0;

    private static String token = "";
    private static long userId = -1;
    /**
     * Null by default, in which case no language is written into the header.
     */
    private static String lang = null;

    public static void setDeviceId(String id){

    }




    public static void setAppId(int appId) {
        PBHelper.appId = appId;
    }

    public static void setChannelID(String channelID) {
        PBHelper.channelID = channelID;
    }

    public static void setClientVersion(int clientVersion) {
        PBHelper.clientVersion = clientVersion;
    }

    public static void setDeviceType(String deviceType) {
        PBHelper.deviceType = deviceType;
    }


    public static void setLang(String lang) {
        PBHelper.lang = lang;
    }

    public static void setSubAppId(int subAppId) {
        PBHelper.subAppId = subAppId;
    }

    public static void setToken(String token) {
        PBHelper.token = token;
    }


    /**
     * 构建请求的pb头
     */
    public static LZModelsPtlbuf.head getPbHead() {

        LZModelsPtlbuf.head.Builder builder = LZModelsPtlbuf.head.newBuilder();
        long uniqId = UniqId.getUniqId();
        // stage is 0 when MobileUtils.isOriginal reports true for the application context,
        // otherwise 1.
        int stage = MobileUtils.isOriginal(ApplicationContext.getContext()) ? 0 : 1;
        String deviceId = MobileUtils.getDeviceId();
        SessionDBHelper sessionHelper;
        // Reset to 0 before the session check, so without a session both the trace id input and
        // getUserId see 0 rather than a uid left from an earlier call.
        userId = 0;
        String key = null;
        sessionHelper = LzSession.getSession();
        Long getUid = null;
        if (sessionHelper != null && sessionHelper.hasSession()) {
            getUid = sessionHelper.getSessionUid();
            userId = getUid;
            key = sessionHelper.getValue(14, "");// 读取会话key
        }
        builder.setUniqueId(uniqId);
        builder.setStage(stage);
        builder.setDeviceID(deviceId);

        if (getUid != null) { //当前已登录
            builder.setUid(getUid);
        }

        // Optional string fields are set only when non-empty, so missing values stay unset in the
        // header instead of being sent as empty strings.
        if (!TextUtils.isEmpty(key)) {
            builder.setSessionKey(key);
        }
        // The trace id is the MD5 of channel, device id, uid and current milliseconds joined as
        // text; channel "c1", device "d9", uid 0 and time 1000 hash "c1d901000", so the value
        // changes as the time changes.
        builder.setTraceID(Md5Util.getMD5String(channelID + deviceId + userId + System.currentTimeMillis()));
        builder.setAppID(appId);
        builder.setSubAppID(subAppId);
        builder.setClientVersion(clientVersion);
        if (!TextUtils.isEmpty(deviceType)) {
            builder.setDeviceType(deviceType);
        }
        if (!TextUtils.isEmpty(channelID)) {
            builder.setChannelID(channelID);
        }
        if (!TextUtils.isEmpty(token)) {
            builder.setToken(token);
        }
        if (!TextUtils.isEmpty(lang)) {
            builder.setLang(lang);
        }

        return builder.build();
    }

    /**
     * Returns the uid captured by the latest getPbHead call: 0 if that call found no session, or
     * -1 if getPbHead has never run.
     */
    public static long getUserId() {
        return userId;
    }
}
