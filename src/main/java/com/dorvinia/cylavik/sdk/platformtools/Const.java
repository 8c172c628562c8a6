package com.dorvinia.cylavik.sdk.platformtools;

import android.content.Context;

import java.util.Locale;

/**
 * The client's identity in requests: version, device type, channel and the user agent suffix.
 * Read once, when the class is first used, so ApplicationContext must be initialised by then.
 */
public class Const {

    public static int clientVersion;
    public static String VersionName;
    public static String deviceType;
    public static String channelID;
    public static String userAgentAfx;

    static {
        Context context = ApplicationContext.getContext();
        clientVersion = MobileUtils.getVersionCodeFromManifest(context);
        VersionName = MobileUtils.getVersionNameFromManifest(context);
        deviceType = "Android " + MobileUtils.getAndroidVersionNum();
        channelID = ChannelUtil.getChannelId();
        userAgentAfx = "CylaVik/" + VersionName + "_build" + clientVersion
                + " NetType/" + ConnectivityUtils.getCurrentNetworkType(context)
                + " Language/" + Locale.getDefault().getLanguage();
    }
}
