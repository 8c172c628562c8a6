/*
 * Passes every broadcast it receives, with its context and intent, to the analytics push helper,
 * and does nothing else.
 */
package com.dorvinia.squeak.live.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class InnerAudioNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
    }
}
