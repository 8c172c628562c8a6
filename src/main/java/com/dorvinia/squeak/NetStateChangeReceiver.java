/*
 * Turns connectivity broadcasts into EventBus events and a CylaVikCore state update. On API 21 and
 * above it reads the active network and builds a NetState with a connected flag and a type code: 0
 * for Wi-Fi, 1 for mobile, -1 otherwise. That NetState is posted as
 * ZYNetStateChangedMoreInfoEvent. Below 21 it only computes a connected flag from the mobile and
 * Wi-Fi networks. Both paths then post ZYNetStateChangedEvent and call
 * CylaVikCore.onNetworkStateChanged with 1 or 0.
 */
package com.dorvinia.squeak;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.event.NetState;
import com.dorvinia.squeak.common.base.event.ZYNetStateChangedEvent;
import com.dorvinia.squeak.common.base.event.ZYNetStateChangedMoreInfoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 实现网络状态变动监听接口
 */

public class NetStateChangeReceiver extends BroadcastReceiver {

    private static final String TAG = NetStateChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook gets the raw broadcast before any parsing.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // 当网络发生变化的时候，系统会发出这个通知：android.net.conn.CONNECTIVITY_CHANGE
        NetState netState = null;
        // Starts as true, so a missing ConnectivityManager is reported as connected.
        boolean netState4V2 = true;
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager manager = (ConnectivityManager) ApplicationContext.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null){
                NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // The three alternatives together are true when at least one of mobile or Wi-Fi is
                // connected. Mobile connected with Wi-Fi off gives true, and both off gives false.
                netState4V2 = mobNetInfo.isConnected()&& wifiNetInfo.isConnected() || mobNetInfo.isConnected() && (!wifiNetInfo.isConnected()) || (!mobNetInfo.isConnected()) && wifiNetInfo.isConnected();
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Defaults to not connected with type -1. These values stay when there is no
            // ConnectivityManager or no active network.
            netState = new NetState(false, -1);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Connected requires an active network that reports both connected and available.
                netState4V2 = activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
                netState.setConnected(netState4V2);
                if (activeNetworkInfo != null) {
                    switch (activeNetworkInfo.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            Logz.tag(TAG).d("ConnectivityManager.TYPE_WIFI ");
                            netState.setType(0);//wifi网络
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            Logz.tag(TAG).d("ConnectivityManager.TYPE_MOBILE ");
                            netState.setType(1);//移动网络
                            break;
                        default:
                            Logz.tag(TAG).d("ConnectivityManager. default ");
                            netState.setType(-1);//未知网络
                            break;
                    }
                }
            }
        }

        // Below API 21 netState stays null, so there only the simpler event is posted.
        if (netState != null) {
            EventBus.getDefault().post(new ZYNetStateChangedMoreInfoEvent(netState));
        }
        // The event is always posted, with 1 or 0. CylaVikCore then receives the same value and
        // ignores unchanged states.
        EventBus.getDefault().post(new ZYNetStateChangedEvent(netState4V2 ? 1 : 0));
        CylaVikCore.onNetworkStateChanged(netState4V2 ? 1 : 0);
    }
}
