/*
 * Broadcast receiver that acts on connectivity-change broadcasts. When the network is available,
 * it logs that and asks IDLClientCenter to pre-connect its WebSocket.
 */
package com.dorvinia.cylavik.liveinteractive.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.cylavik.liveinteractive.idl.IDLClientCenter;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.Util;

public class NetworkStateReceive extends BroadcastReceiver {

    private static final String TAG = "NetworkStateReceive";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast is handed to the analytics tracking helper first, before any filtering by
        // action.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        // Other actions are ignored, and an unavailable network also does nothing, so a disconnect
        // triggers no teardown here.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (Util.isNetworkAvailable(context)) {
                Logz.tag(TAG).e("网络已连接");
                IDLClientCenter.preConnectWS();
            }
        }
    }
}
