/*
 * Switches a vendor karaoke mode on and off and tunes it through AudioManager's key=value
 * parameter strings. A lazily created singleton holds the AudioManager. isDeviceSupportKaraoke
 * checks the manufacturer and then asks the audio system for the mic-type key, and each setter
 * writes one integer under its own key. If the first getInstance call passes a null Context, the
 * helper holds no AudioManager, reports no support and ignores every setter.
 */
package com.dorvinia.cylavik.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * The karaoke (in-ear monitoring) path that some vivo phones offer through the system audio
 * parameters. Other devices report no support, and callers then use the RTC engine's own
 * monitoring.
 */
public class VivoKTVHelper {
    private static final String KEY_KTV_MODE = "vivo_ktv_mode";
    private static final String KEY_MIC_TYPE = "vivo_ktv_mic_type";
    private static final String KEY_PLAY_SOURCE = "vivo_ktv_play_source";
    private static final String KEY_REC_SOURCE = "vivo_ktv_rec_source";
    private static final String KEY_VOLUME_MIC = "vivo_ktv_volume_mic";
    private static final String KEY_EXT_SPEAKER = "vivo_ktv_ext_speaker";

    private static volatile VivoKTVHelper sInstance;
    private final AudioManager mAudioManager;

    private VivoKTVHelper(Context context) {
        mAudioManager = context == null ? null
                : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's Context is used.
     */
    public static VivoKTVHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VivoKTVHelper.class) {
                if (sInstance == null) {
                    sInstance = new VivoKTVHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * True on a vivo device whose audio system answers the karaoke parameters.
     */
    public boolean isDeviceSupportKaraoke() {
        if (mAudioManager == null || !"vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        String value = mAudioManager.getParameters(KEY_MIC_TYPE);
        // Support means the reply echoes "key=" back; any other reply, an empty one included,
        // means no support.
        return value != null && value.startsWith(KEY_MIC_TYPE + "=");
    }

    public void openKTVDevice() {
        // 1 switches the mode on; closeKTVDevice writes 0.
        setParam(KEY_KTV_MODE, 1);
    }

    public void closeKTVDevice() {
        setParam(KEY_KTV_MODE, 0);
    }

    public void setVoiceOutParam(int value) {
        setParam(KEY_REC_SOURCE, value);
    }

    public void setCustomMode(int value) {
        setParam(KEY_MIC_TYPE, value);
    }

    public void setPlayFeedbackParam(int value) {
        setParam(KEY_PLAY_SOURCE, value);
    }

    public void setMicVolParam(int value) {
        setParam(KEY_VOLUME_MIC, value);
    }

    public void setExtSpeakerParam(int value) {
        setParam(KEY_EXT_SPEAKER, value);
    }

    private void setParam(String key, int value) {
        if (mAudioManager != null) {
            // Each call sends one string: setMicVolParam(8) sends the mic-volume key followed by
            // "=8".
            mAudioManager.setParameters(key + "=" + value);
        }
    }
}
