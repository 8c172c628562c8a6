/*
 * Tracks a wired headset from plug broadcasts. The broadcast's "state" extra only decides whether
 * to re-read the status from AudioManager, and that reading is what gets stored and sent to the
 * listener.
 */
package com.dorvinia.cylavik.liveinteractive.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    private final IHeadsetListen mListener;
    private boolean mIsWiredHeadsetOn;

    public HeadsetPlugReceiver(IHeadsetListen listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent.hasExtra("state")) {
            // An unplug is acted on only when a plug was last recorded, so repeated unplug
            // broadcasts are reported once; state 1 always re-reads, and any other value is
            // ignored.
            if (intent.getIntExtra("state", 0) == 0 && mIsWiredHeadsetOn) {
                updateWiredHeadset(context);
            } else if (intent.getIntExtra("state", 0) == 1) {
                updateWiredHeadset(context);
            }
        }
    }

    /**
     * Public so a caller can seed the stored status at setup; otherwise it starts false and an
     * early unplug is ignored.
     */
    public void updateWiredHeadset(Context context) {
        if (context == null) {
            return;
        }

        AudioManager audioManager = (AudioManager)
            context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            mIsWiredHeadsetOn = audioManager.isWiredHeadsetOn();
            if (mListener != null) {
                mListener.onHeadsetStatusChanged(mIsWiredHeadsetOn);
            }
        }
    }

    public interface IHeadsetListen {
        void onHeadsetStatusChanged(boolean isEnabled);
    }
}
