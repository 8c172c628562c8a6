/*
 * Keeps three one-time display flags for the recording feature in a private preferences file.
 * Every read defaults to false, and every write uses apply, which saves asynchronously.
 */
package com.dorvinia.squeak.recordbusiness.base.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

public class SharedPreferencesRecordUtils {

    public static final String KEY_IS_WELCOME_VOICE_IDENTIFY = "KEY_IS_WELCOME_VOICE_IDENTIFY";

    public static final String KEY_HAS_SHOW_VOICE_CHANGER = "KEY_HAS_SHOW_VOICE_CHANGER";
    public static final String KEY_HAS_SHOW_VOICE_BOTTLE_COUNTDOWN = "KEY_HAS_SHOW_VOICE_BOTTLE_COUNTDOWN";

    /**
     * The file name is the app's preferences name plus "_record", which keeps these flags apart
     * from other preferences; the file is looked up again on every call.
     */
    private static SharedPreferences getSharedPreferences() {
        return ApplicationContext.getContext().getSharedPreferences(ApplicationContext.getPreferencesName() + "_record", Context.MODE_PRIVATE);
    }

    public static boolean getWelcomViewShowBefore() {
        // Returns false until true has been saved, including when the file does not exist yet.
        return getSharedPreferences().getBoolean(KEY_IS_WELCOME_VOICE_IDENTIFY, false);
    }

    public static void setWelcomViewShowBefore(boolean is) {
        // apply saves to disk in the background, but a read in the same process right afterwards
        // already sees the new value.
        getSharedPreferences().edit().putBoolean(KEY_IS_WELCOME_VOICE_IDENTIFY, is).apply();
    }

    public static boolean hasVoiceChanger() {
        return getSharedPreferences().getBoolean(KEY_HAS_SHOW_VOICE_CHANGER, false);
    }

    public static boolean hasVoiceBottleCountDown() {
        return getSharedPreferences().getBoolean(KEY_HAS_SHOW_VOICE_BOTTLE_COUNTDOWN, false);
    }

    public static void setVoiceChanger(boolean is) {
        getSharedPreferences().edit().putBoolean(KEY_HAS_SHOW_VOICE_CHANGER, is).apply();
    }

    public static void setVoiceBottleCountDown(boolean is) {
        getSharedPreferences().edit().putBoolean(KEY_HAS_SHOW_VOICE_BOTTLE_COUNTDOWN, is).apply();
    }
}
