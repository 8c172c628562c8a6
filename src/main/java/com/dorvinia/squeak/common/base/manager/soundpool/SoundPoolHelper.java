/*
 * Holds playback settings for a SoundPool on the music stream with at most one stream at a time,
 * plus the loaded sound, resource, stream id and volume, for use by SoundManager.
 */
package com.dorvinia.squeak.common.base.manager.soundpool;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPoolHelper {

    private static final int streamType = AudioManager.STREAM_MUSIC;
    /**
     * At most one sound stream plays at once, so starting a new sound can displace the current
     * one.
     */
    private static final int MAX_STREAMS = 1;

    private int soundId;
    private int resId;

    private int streamId;
    private float volume;

    private SoundPool mainSoundPool;
    private AudioManager mainAudioManager;
    private Context mainContext;

    public SoundPoolHelper(Context context) {
    }

    private void init(int value) {
    }

    private void playSound() {
    }

    public synchronized void playSoundWithRedId(int resId) {
    }

    public void stopSound() {
    }
}
