/*
 * Builds the protobuf request header for outgoing requests. It fills the header from static
 * settings injected by the setters, from the stored login session, and from device and locale
 * lookups made on each call. A field is set on the header only when it has a value, so an empty
 * string or a missing uid leaves that header field unset. toByteArray then turns a built header
 * into its exact wire bytes. All state is static and shared by every caller.
 */
package com.dorvinia.squeak.common.base.network;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.protobuf.CodedOutputStream;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Const;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.UniqId;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.LocaleUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.ConstUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;

import java.io.IOException;
import java.util.TimeZone;

/**
 * PbHead帮助类
 */
public class PbHeadHelper {

    /**
     * -1 means not set; getPbHead then falls back to the AppID manifest metadata on every call
     * without storing it.
     */
    private static int sAppId = -1;
    private static int sClientVersion = Const.clientVersion;
    private static String sDeviceID = "";
    private static String sDeviceType = Const.deviceType;
    private static String sChannelID = ConstUtil.getChannelID();
    private static String sToken = "";
    /**
     * Holds the last session key read from the session store; it keeps its previous value when a
     * later call finds no session.
     */
    private static String sSessionKey = null;
    private static String sLang = null;
    private static int sSubAppId = 0;

    public static int getMetaAppId() {
        return getMetaDataInt("AppID");
    }

    /**
     * Reads an int from the application's manifest meta-data. A missing context or any exception,
     * such as an unknown package or absent metaData, yields 0, and a missing key also gives 0
     * through Bundle.getInt.
     */
    public static int getMetaDataInt(String name) {
        try {
            if (ApplicationContext.getContext() == null) {
                return 0;
            }
            ApplicationInfo ai = ApplicationContext.getContext().getPackageManager()
                    .getApplicationInfo(ApplicationContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getInt(name);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/PbHeadHelper");
            LogzTagUtils.e(e);
            return 0;
        }
    }

    /**
     * 取协议头
     */
    public static ZYBasicModelPtlbuf.head getPbHead() {
        long uuid = 0;
        Long uid = null;
        int appId = sAppId;

        ZySessionDao session = ZySessionDbHelper.getSession();
        // Without an active session uid stays null, which leaves the header's uid unset further
        // down.
        if (session != null && session.hasSession()) {
            uid = session.getSessionUid();
            sSessionKey = session.getValue(3, "");
        }

        uuid = UniqId.getUniqId();
        // The device id is looked up once and then cached, unless setDeviceId later replaces it.
        // An empty lookup result means the lookup repeats on the next call.
        if (TextUtils.isEmpty(sDeviceID)) {
            sDeviceID = MobileUtils.getDeviceId();
        }

        if (sAppId == -1) {
            appId = getMetaAppId();
        }

        ZYBasicModelPtlbuf.head.Builder builder = ZYBasicModelPtlbuf.head.newBuilder();
        builder.setAppID(appId);
        builder.setClientVersion(sClientVersion);
        builder.setUniqueId(uuid);
        // Stage is always 1 in every header built here.
        builder.setStage(1);

        try {
            // Asks for the short daylight-saving name of the default zone. Any failure is caught,
            // so the header is still built, just without a timezone.
            String timeZone = TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT);
            if (!TextUtils.isEmpty(timeZone)) {
                builder.setTimezone(timeZone);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String localeLanguage = LocaleUtil.getLocaleLanguage();
        // Java reports Indonesian with the legacy code "in", so it is rewritten to the ISO 639-1
        // code "id" before being sent.
        if ("in".equals(localeLanguage)) {
            localeLanguage = "id";
        }
        builder.setLanguage(localeLanguage);

        if (!TextUtils.isEmpty(sDeviceID)) {
            builder.setDeviceID(sDeviceID);
        }
        if (!TextUtils.isEmpty(sDeviceType)) {
            builder.setDeviceType(sDeviceType);
        }
        if (!TextUtils.isEmpty(sChannelID)) {
            builder.setChannel(sChannelID);
        }

        if (!TextUtils.isEmpty(sToken)) {
            builder.setToken(sToken);
        }
        if (uid != null) {
            builder.setUid(uid);
        }

        if (!TextUtils.isEmpty(sSessionKey)) {
            builder.setSessionKey(sSessionKey);
        }
        String smDeviceId = AppManager.INSTANCE.getSMDeviceId();
        if (!TextUtils.isEmpty(smDeviceId)) {
            builder.setThirdDeviceId(smDeviceId);
        }
        ZYBasicModelPtlbuf.head head = builder.build();
        return head;
    }


    /**
     * 设置appId
     */
    public static void setAppId(int sAppId) {
        PbHeadHelper.sAppId = sAppId;
    }

    /**
     * 设置app版本号
     */
    public static void setClientVersion(int sClientVersion) {
        PbHeadHelper.sClientVersion = sClientVersion;
    }

    /**
     * 设置deviceID
     */
    public static void setDeviceId(String deviceId) {
        PbHeadHelper.sDeviceID = deviceId;
    }

    /**
     * 设置设备类型
     */
    public static void setDeviceType(String deviceType) {
        PbHeadHelper.sDeviceType = deviceType;
    }

    /**
     * 设置渠道id
     */
    public static void setChannelID(String channelID) {
        PbHeadHelper.sChannelID = channelID;
    }

    /**
     * 设置token(授权码)
     */
    public static void setToken(String token) {
        PbHeadHelper.sToken = token;
    }

    public static String getSessionKey() {
        return sSessionKey;
    }

    /**
     * 设置语言
     */
    public static void setLang(String lang) {
        sLang = lang;
    }

    public static void setSubAppId(int subAppId) {
        sSubAppId = subAppId;
    }

    /**
     * 转byte[]
     */
    public static byte[] toByteArray(ZYBasicModelPtlbuf.head head) {
        try {
            // The buffer is sized exactly to the serialized length, and checkNoSpaceLeft confirms
            // every byte was written. A checked IOException is rewrapped as unchecked, so callers
            // need no try block.
            byte[] result = new byte[head.getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(result);
            head.writeTo(output);
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException " + "(should never happen).", e);
        }
    }

}
