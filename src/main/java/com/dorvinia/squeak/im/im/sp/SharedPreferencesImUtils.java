/*
 * Stores a few IM flags in an app-private SharedPreferences file: whether the emoji tip and the
 * new-record marker show (both true until set), and a dissolved flag for each group (false until
 * set). Every accessor opens the file afresh through getSharedPreferences. Setters use apply, so
 * readers see the new value at once while the disk write happens in the background.
 */
package com.dorvinia.squeak.im.im.sp;

import android.app.Activity;
import android.content.SharedPreferences;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

/**
 * 本地轻量级存储使用类
 */
public class SharedPreferencesImUtils {
    public static final String KEY_SHOW_NEW_RECORD_FLAG = "KEY_SHOW_NEW_RECORD_FLAG";

    public static final String KEY_GROUP_DISSOLVE_STATUS_PRE = "KEY_GROUP_DISSOLVE_STATUS_PRE";
    public static final String KEY_IS_SHOW_EMOJI_TIP = "KEY_IS_SHOW_EMOJI_TIP";

    public static boolean getIsShowEmojiTip() {
        return getSharedPreferences().getBoolean(KEY_IS_SHOW_EMOJI_TIP, true);
    }

    public static void setIsShowEmojiTip(boolean isShow) {
        getSharedPreferences().edit().putBoolean(KEY_IS_SHOW_EMOJI_TIP, isShow).apply();
    }

    public static void setGroupDissolveStatus(long groupId, boolean status) {
        // The key is the prefix with the id appended, so group 42 is stored under
        // KEY_GROUP_DISSOLVE_STATUS_PRE42.
        getSharedPreferences().edit().putBoolean(KEY_GROUP_DISSOLVE_STATUS_PRE + groupId, status).apply();
    }

    public static boolean getGroupDissolveStatus(long groupId) {
        return getSharedPreferences().getBoolean(KEY_GROUP_DISSOLVE_STATUS_PRE + groupId, false);
    }

    /**
     * 是否新节目
     *
     * @return
     */
    public static boolean isShowRecordNew() {
        return getSharedPreferences().getBoolean(KEY_SHOW_NEW_RECORD_FLAG, true);
    }

    public static void setRecordNew(boolean isNew) {
        getSharedPreferences().edit().putBoolean(KEY_SHOW_NEW_RECORD_FLAG, isNew).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return ApplicationContext.getContext().getSharedPreferences(ApplicationContext.getPreferencesName() + "_im", Activity.MODE_PRIVATE);
    }
}
