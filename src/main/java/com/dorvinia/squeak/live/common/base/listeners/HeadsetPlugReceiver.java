/*
 * Tracks whether a wired headset is plugged in by refreshing a cached flag from AudioManager
 * whenever a broadcast carries a state extra of 0 or 1.
 */
package com.dorvinia.squeak.live.common.base.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    private boolean mIsWiredHeadsetOn;
    private boolean wannaContinuePlay = false;

    @Override
    public void onReceive( Context context, Intent intent) {
        LogzTagUtils.d("HeadsetPlugReceiver onReceive mIsWiredHeadsetOn=%s", mIsWiredHeadsetOn);

        if (intent.hasExtra("state")) {
            // An unplug (state 0) is acted on only while the cached flag is true, so a receiver
            // that never refreshed its flag ignores the first unplug.
            if (intent.getIntExtra("state", 0) == 0 && mIsWiredHeadsetOn) {
                LogzTagUtils.d("HeadsetPlugReceiver onReceive out wannaContinuePlay=%s", wannaContinuePlay);
                updateWiredHeadset();
            } else if (intent.getIntExtra("state", 0) == 1) {
                LogzTagUtils.d("HeadsetPlugReceiver onReceive in wannaContinuePlay=%s", wannaContinuePlay);
                wannaContinuePlay = false;
                updateWiredHeadset();
            }
        }
    }

    public void updateWiredHeadset() {
        final AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Reads the current state from AudioManager instead of from the intent extra.
        mIsWiredHeadsetOn = audioManager.isWiredHeadsetOn();
    }
}
