/*
 * Answers network questions for the platform code. It asks the system ConnectivityManager and
 * TelephonyManager directly for the wifi, mobile, roaming, VPN, operator and signal checks. The
 * connection state, the network class and the type name come from the same-named class in the
 * base-tool package. The checks built on getActiveNetworkInfo accept a null context and answer
 * false or "" for it. The overloads without a context pass the one held by ApplicationContext.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * The network state for the platform code; the calls without a context use the application's.
 * The network classes and type names are those of
 * {@link com.zentezo.component.basetool.network.ConnectivityUtils}.
 */
public class ConnectivityUtils {

    /**
     * Shared by the wifi, mobile, roaming and type checks. It gives null when there is no context,
     * no manager or no active network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnect(Context context) {
        return com.zentezo.component.basetool.network.ConnectivityUtils.isConnect(context);
    }

    public static boolean isWIFI(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // The network must be connected, not just active, so a network that is still connecting
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isRoaming(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Unlike the wifi and mobile checks, this one does not require the network to be
        // connected.
        return info != null && info.isRoaming();
    }

    public static int getNetworkClass(Context context) {
        return com.zentezo.component.basetool.network.ConnectivityUtils.getNetworkClass(context);
    }

    public static int getNetworkClass() {
        return getNetworkClass(ApplicationContext.getContext());
    }

    public static String getCurrentNetworkType(Context context) {
        return com.zentezo.component.basetool.network.ConnectivityUtils.getCurrentNetworkType(context);
    }

    public static String getCurrentNetworkType() {
        return getCurrentNetworkType(ApplicationContext.getContext());
    }

    /**
     * The type name of the active network, or "" without one.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // The lookup is only passed on for a connected active network, so a disconnected state
        // gives "" and the base-tool class is never called.
        if (info == null || !info.isConnected()) {
            return "";
        }
        return getCurrentNetworkType(context);
    }

    /**
     * The mobile operator's name, or "" when unknown.
     */
    public static String getNetProvider() {
        Context context = ApplicationContext.getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * Whether a proxy is set for http connections.
     */
    public static boolean isWifiProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // A port of "-1" counts as unset, so a host set together with port "-1" gives false.
        return host != null && !host.isEmpty() && port != null && !port.isEmpty() && !"-1".equals(port);
    }

    public static boolean isVpnUsed() {
        Context context = ApplicationContext.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no network at all, so there is no VPN either and
        // the answer is false.
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * The mobile signal strength in dBm, or 0 when unknown.
     */
    public static int getMobileDbm() {
        Context context = ApplicationContext.getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager.getSignalStrength needs API 28, so older systems always report 0.
        if (tm == null || android.os.Build.VERSION.SDK_INT < 28) {
            return 0;
        }
        try {
            SignalStrength strength = tm.getSignalStrength();
            if (strength != null) {
                // Only the first cell strength in the list is used. An empty list falls through to
                // 0.
                for (CellSignalStrength cell : strength.getCellSignalStrengths()) {
                    return cell.getDbm();
                }
            }
        } catch (SecurityException e) {
            // without the phone-state permission the strength stays unknown
        }
        return 0;
    }
}
