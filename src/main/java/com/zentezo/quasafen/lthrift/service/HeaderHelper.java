/*
 * Builds the flat string map of request headers for one call from an IHeader plus process-wide
 * values. getHeader first copies the header's app, device, session and channel values into static
 * fields and validates them, then fills the fixed keys, then merges caller extras that must not
 * collide with those keys. The static fields, the cached trace id and the class-load time are
 * shared by every call, so a trace id, once computed, is reused for later calls.
 */
package com.zentezo.quasafen.lthrift.service;

import android.text.TextUtils;

import com.zentezo.component.basetool.algorithm.Md5Util;
import com.dorvinia.cylavik.quasafen.util.Const;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class HeaderHelper {

    //header key
    private static final String APPID = "appID";
    private static final String CLIENTVERSION = "clientVersion";
    private static final String DEVICETYPE = "deviceType";
    private static final String TIMEZONE = "timezone";
    private static final String UNIQUEID = "uniqueId";
    private static final String TRACEID = "traceID";
    private static final String LTHRIFTVER = "lthrift-ver";
    private static final String CHANNEL  = "channel";
    private static final String DEVICEID = "deviceID";
    private static final String UID = "uid";
    private static final String STAGE = "stage";
    private static final String SESSIONKEY = "sessionKey";
    private static final String LANG = "lang";

    /**
     * Captured once when the class loads; it only feeds the trace id seed.
     */
    private static long startTime = System.currentTimeMillis();
    private static String version = "1.0";

    private static String appID;
    private static String deviceId;
    private static String sessionKey;
    private static String channel;
    /**
     * Empty until a getHeader call first reaches getTraceid; after it is set, every header map
     * carries the same value.
     */
    private static String traceId;

    /**
     * Throws ITException with PARAM_ERROR_EXCEPTION when the header is null, appId or deviceId is
     * empty, or an extra key is invalid; uid and stage are turned into text with String.valueOf.
     */
    public static Map<String,String> getHeader(IHeader iHeader) throws Exception {

        if (iHeader==null){
            throw new ITException(ITException.PARAM_ERROR_EXCEPTION, "header is null, you should implement the IHeader interface!");
        }

        checkHeader(iHeader);

        Map<String,String> headers = new HashMap<>();
        headers.put(APPID,appID);
        headers.put(CLIENTVERSION, String.valueOf(Const.INSTANCE.getClientVersion()));
        headers.put(DEVICETYPE,Const.INSTANCE.getDeviceType());
        headers.put(TIMEZONE,getTimezone());
        headers.put(UNIQUEID,getUniqueid());
        headers.put(TRACEID,getTraceid());
        headers.put(LTHRIFTVER,version);
        headers.put(CHANNEL,channel);
        headers.put(DEVICEID,deviceId);
        headers.put(UID,String.valueOf(iHeader.getUid()));
        headers.put(STAGE,String.valueOf(iHeader.getStage()));
        headers.put(SESSIONKEY, sessionKey);
        headers.put(LANG,iHeader.getLang());

        checkExtraHeader(iHeader.getExtra(),headers);

        return headers;
    }

    /**
     * Extras are merged after the thirteen fixed keys, so checking against the map's keys covers
     * all of them: an extra key "lang" or "trace_id" is rejected, while "x-trace" is added. A null
     * extras map adds nothing.
     */
    private static void checkExtraHeader( Map<String,String> extraHeader, Map<String,String> headers) throws Exception {
        if (extraHeader==null){
            return;
        }

        Set<String> keyWordSet = headers.keySet();

        for (String key : extraHeader.keySet()){
            if (key.contains("_")){
                throw new ITException(ITException.PARAM_ERROR_EXCEPTION, "The header key can not contains '_'.");
            }

            if (keyWordSet.contains(key)){
                throw new ITException(ITException.PARAM_ERROR_EXCEPTION, key + " is internal keywords");
            }

            headers.put(key,extraHeader.get(key));
        }
    }

    /**
     * The static fields are written before validation, so even a rejected header replaces the
     * earlier values, including any appID set through setAppID.
     */
    private static void checkHeader(IHeader iHeader) throws Exception {
        appID = iHeader.getAppId();
        deviceId = iHeader.getDeviceId();
        sessionKey = iHeader.getSessionKey();
        channel = iHeader.getChannel();
        if (TextUtils.isEmpty(appID)){
            throw new ITException(ITException.PARAM_ERROR_EXCEPTION, "header appId is empty!");
        }

        if (TextUtils.isEmpty(deviceId)){
            throw new ITException(ITException.PARAM_ERROR_EXCEPTION, "header deviceId is empty!");
        }
    }

    private static String getTimezone(){
        TimeZone tz = TimeZone.getDefault();
        // Clearing the ID makes the display name fall back to the GMT offset form.
        tz.setID("");
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    private static String getTraceid(){

        if (TextUtils.isEmpty(traceId)){
            traceId = Md5Util.getMD5String(channel+deviceId+sessionKey+startTime);
        }

        return traceId;
    }

    /**
     * A fresh random UUID on every call, unlike the trace id, which stays fixed.
     */
    private static String getUniqueid(){
        return UUID.randomUUID().toString();
    }

    public static void setAppID(String appID) {
        HeaderHelper.appID = appID;
    }
}
