package com.zentezo.im5.sdk.core;

import android.os.Build;

import com.zentezo.im5.sdk.BuildConfig;

/**
 * What the SDK tells the server about this client. deviceId is filled at init.
 */
public class ClientInfo {
    public static String sdkVersion = BuildConfig.VERSION_NAME;
    public static String deviceType = "android";
    public static String deviceId = "";
    public static String userAgent = "IM5SDK/" + sdkVersion + " (Android " + Build.VERSION.RELEASE + "; "
            + Build.MODEL + ")";
}
