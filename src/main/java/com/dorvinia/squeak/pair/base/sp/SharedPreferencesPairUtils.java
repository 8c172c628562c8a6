/*
 * Stores pair-module flags in a private preferences file whose name is the app's preferences name
 * plus "_pair". One flag is a saved app version code that marks the first entry after each install
 * or upgrade; the other records whether the voice live tip should show.
 */
package com.dorvinia.squeak.pair.base.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;

public class SharedPreferencesPairUtils {

    /**
     * 语音聊界面的引导提示
     */
    public static final String KEY_SHOW_PAIR_VOICE_LIVE = "KEY_SHOW_PAIR_VOICE_LIVE";
    public static final String KEY_SAVED_VERSION = "KEY_SAVED_VERSION";

    /**
     * True whenever the manifest version code differs from the saved one; when nothing is saved
     * the stored value reads as 0, so a fresh install reports true.
     */
    public static boolean getIsFirstEnter() {
        int versionCodeFromManifest = MobileUtils.getVersionCodeFromManifest(ApplicationContext.getContext());
        int savedVersion = getSharedPreferences().getInt(KEY_SAVED_VERSION, 0);
        return versionCodeFromManifest != savedVersion;
    }

    /**
     * The argument is not read: the current version code is always saved, so getIsFirstEnter
     * returns false until the version code changes.
     */
    public static void setIsFirstEnter(boolean isFirstEnter) {
        int versionCodeFromManifest = MobileUtils.getVersionCodeFromManifest(ApplicationContext.getContext());
        getSharedPreferences().edit().putInt(KEY_SAVED_VERSION, versionCodeFromManifest).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        String name = ApplicationContext.getPreferencesName() + "_pair";
        return ApplicationContext.getContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    public static void setShowPairLiveTip(boolean isShow) {
        getSharedPreferences().edit().putBoolean(KEY_SHOW_PAIR_VOICE_LIVE, isShow).apply();
    }

    public static boolean isShowPairLiveTip() {
        // Defaults to true, so the tip shows until setShowPairLiveTip(false) has been stored.
        return getSharedPreferences().getBoolean(KEY_SHOW_PAIR_VOICE_LIVE, true);
    }
}
