/*
 * Reads the active network from ConnectivityManager and turns it into a class code. The code is
 * none when there is no network or it is not connected, wifi for wifi, a 2G to 5G class from the
 * mobile subtype, and unknown otherwise. getCurrentNetworkType maps that code to a short lowercase
 * name.
 */
package com.zentezo.component.basetool.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network state: whether it is connected, and the kind of network.
 */
public class ConnectivityUtils {

    /** No network. */
    public static final int NETWORK_CLASS_NONE = -1;
    /**
     * Codes 0 to 4 rise with mobile generation. Wifi uses -101 so it cannot clash with them or
     * with none.
     */
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_2_G = 1;
    public static final int NETWORK_CLASS_3_G = 2;
    public static final int NETWORK_CLASS_4_G = 3;
    public static final int NETWORK_CLASS_5_G = 4;
    public static final int NETWORK_CLASS_WIFI = -101;

    /**
     * A null context and a missing connectivity service both yield null, which callers treat as no
     * network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnect(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * One of the NETWORK_CLASS_ values.
     */
    public static int getNetworkClass(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_CLASS_NONE;
        }
        // Any connected type other than wifi or mobile, such as ethernet, reports unknown rather
        // than none.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_CLASS_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return getMobileNetworkClass(info.getSubtype());
        }
        return NETWORK_CLASS_UNKNOWN;
    }

    /**
     * Groups TelephonyManager subtypes by generation. IWLAN counts as 4G, and subtypes not listed,
     * NETWORK_TYPE_UNKNOWN included, give unknown.
     */
    static int getMobileNetworkClass(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_CLASS_4_G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_CLASS_5_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g", "unknown", or "none" without a network.
     */
    public static String getCurrentNetworkType(Context context) {
        // Unknown and any unexpected code fall through to "unknown". A null context gives "none".
        switch (getNetworkClass(context)) {
            case NETWORK_CLASS_NONE:
                return "none";
            case NETWORK_CLASS_WIFI:
                return "wifi";
            case NETWORK_CLASS_2_G:
                return "2g";
            case NETWORK_CLASS_3_G:
                return "3g";
            case NETWORK_CLASS_4_G:
                return "4g";
            case NETWORK_CLASS_5_G:
                return "5g";
            default:
                return "unknown";
        }
    }
}
