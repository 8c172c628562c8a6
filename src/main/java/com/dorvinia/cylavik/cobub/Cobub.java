/*
 * Java entry points to a native library named "cobub". The native library is loaded in the static
 * initializer, so touching the class loads it before any native method can be called. The two
 * static fields hold a check code, which CobubUtil compares against a stored value, and a version
 * string.
 */
package com.dorvinia.cylavik.cobub;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

public class Cobub {

    public native static void initCobub(String version, String sourceType, int flag);
    public native static void onResume(Context context, long timeStamp);
    public native static void destroy();
    public native static String onPause(Context context, String vaule, String requestType, long time);
    public native static String getClientDataString(Context context, String serverId, int flag);
    public native static String getJSONObject(Context context, int flag);
    public native static String getCobubString(Context context, int flag, String deviceId, String[] values, int valuesLength, String requestType, String cobubAccessId, String environment, String version, int seq);
    public native static String getEventString(Context context, String pageId, String deviceId, String pageName, int eventCount, int eventEnum);
    /**
     * Defaults to 0 until something assigns it. In startTask, response code 0 exits early when the
     * stored check code is at least this value.
     */
    public static int COBUB_CHECK_CODE;
    public static String COBUB_SO_VERSION = "3.0.4";
    static{
        LoadLibrary.load("cobub");
    }
}
