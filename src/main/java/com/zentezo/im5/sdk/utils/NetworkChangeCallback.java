/*
 * Turns the system's network callbacks into SDK events. Each report of a network coming or going
 * is logged and posted on EventBus2 as a ConversationChangeEvent, so subscribers learn of network
 * changes without registering with ConnectivityManager themselves.
 */
package com.zentezo.im5.sdk.utils;

import android.net.ConnectivityManager;
import android.net.Network;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.event.ConversationChangeEvent;
import com.zentezo.im5.sdk.event.EventType;
import com.zentezo.im5.sdk.eventBus.EventBus2;

/**
 * Posts the SDK's network events when the system reports a network coming or going.
 */
public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    private static final String TAG = "im5.NetworkChangeCallback";

    @Override
    public void onAvailable(Network network) {
        Logs.i(TAG, "onAvailable()");
        EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_NETWORK_AVAILABLE));
    }

    @Override
    public void onLost(Network network) {
        Logs.i(TAG, "onLost()");
        // Only the event type tells subscribers which way the network went; the Network argument
        // is not passed on.
        EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_NETWORK_LOST));
    }
}
