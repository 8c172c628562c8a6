/*
 * Process-wide entry point for playing raw sound resources. Calls to play and stop are passed on
 * to a single SoundPoolHelper that is created along with the singleton.
 */
package com.dorvinia.squeak.common.base.manager.soundpool;

import android.content.Context;

import androidx.annotation.RawRes;

public class SoundManager {

    private static volatile SoundManager instance;
    private SoundPoolHelper mSoundPoolHelper;

    private SoundManager(Context context) {
        mSoundPoolHelper = new SoundPoolHelper(context);
    }

    /**
     * Double-checked locking on a volatile field creates the instance once. Only the application
     * context is kept, so an Activity passed in is not retained. The context passed on later calls
     * is ignored.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    instance = new SoundManager(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * resId must be a raw resource; the call goes to the helper only if one exists.
     */
    public void play(@RawRes int resId) {
        if (mSoundPoolHelper != null) {
            mSoundPoolHelper.playSoundWithRedId(resId);
        }
    }

    public void playClick() {
    }

    public void stop() {
        if (mSoundPoolHelper != null) {
            mSoundPoolHelper.stopSound();
        }
    }
}
