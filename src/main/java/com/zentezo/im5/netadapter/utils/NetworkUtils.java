/*
 * Answers whether the device has a connected network through the platform ConnectivityManager. It
 * gives false whenever the context, the service or the active network is missing.
 */
package com.zentezo.im5.netadapter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Whether the device has a connected network; false without a context.
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnect(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is active but not yet connected also gives false.
        return info != null && info.isConnected();
    }
}
