/*
 * Reads and writes live-feature settings in a private SharedPreferences file named after the app's
 * preference name with a _live suffix. Boolean flags default to true until first set and string
 * values default to null. A message counter is kept per user, and a count-down object round-trips
 * through Gson JSON. Every write uses apply, so it reaches disk in the background while a read
 * straight after already sees the new value in memory.
 */
package com.dorvinia.squeak.live.common.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.live.party.models.bean.PartyCountDownBean;

public class SharedPreferencesLiveUtils {

    public static final String KEY_FIRST_OPEN_PARTY = "KEY_FIRST_OPEN_PARTY";
    public static final String KEY_FIRST_BAN_PARTY = "KEY_FIRST_BAN_PARTY";
    public static final String KEY_BG_MUSIC_PERFORMANCE_ID = "KEY_BG_MUSIC_PERFORMANCE_ID";
    public static final String KEY_CREAT_ROOM_LOCK_NEW_SHOW = "KEY_CREAT_ROOM_LOCK_NEW_SHOW";
    public static final String KEY_GIFT_GROUP_PERFORMANCE_ID = "KEY_GIFT_GROUP_PERFORMANCE_ID";

    public static final String KEY_GIFT_GROUP_GUEST_PERFORMANCE_ID = "KEY_GIFT_GROUP_GUEST_PERFORMANCE_ID";

    public static final String KEY_FIRST_MEET_ROOM_LOCK = "KEY_FIRST_MEET_ROOM_LOCK";
    public static final String KEY_MEET_ROOM_CHANGE_DIALOG_SHOW = "KEY_MEET_ROOM_CHANGE_DIALOG_SHOW";
    /**
     * Private, unlike most keys, so the seat-mic flag is reached only through its getter and
     * setter.
     */
    private static final String KEY_FIRST_SEAT_MIC = "KEY_FIRST_SEAT_MIC";

    private static final String KEY_PARTY_USER_MSG_SHOW_COUNT = "KEY_PARTY_USER_MSG_SHOW_COUNT";

    public static final String KEY_ANIM_EFFECT_PAKS = "KEY_ANIM_EFFECT_PAKS";

    public static final String KEY_PARTY_COUNT_DOWN = "KEY_PARTY_COUNT_DOWN";

    /**
     * Fetched on each call rather than cached; Context.MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences getSharedPreferences() {
        return ApplicationContext.getContext()
                .getSharedPreferences(ApplicationContext.getPreferencesName() + "_live",
                        Context.MODE_PRIVATE);
    }

    public static boolean getIsFirstTimeOpenParty() {
        // Defaults to true, so the first open counts as first until setIsFirstTimeOpenParty(false)
        // is stored.
        return getSharedPreferences().getBoolean(KEY_FIRST_OPEN_PARTY, true);
    }

    public static void setIsFirstTimeOpenParty(Boolean b) {
        SharedPreferences ed = getSharedPreferences();
        ed.edit().putBoolean(KEY_FIRST_OPEN_PARTY, b).apply();
    }

    public static boolean getIsFirstTimeSeatMic() {
        return getSharedPreferences().getBoolean(KEY_FIRST_SEAT_MIC, true);
    }

    public static void setIsFirstTimeSeatMic(Boolean b) {
        SharedPreferences ed = getSharedPreferences();
        ed.edit().putBoolean(KEY_FIRST_SEAT_MIC, b).apply();
    }


    public static boolean getIsFirstBanParty() {
        return getSharedPreferences().getBoolean(KEY_FIRST_BAN_PARTY, true);
    }

    /**
     * Takes a primitive boolean, while most flag setters take a Boolean that is unboxed by
     * putBoolean.
     */
    public static void setFirstBanParty(boolean b) {
        SharedPreferences ed = getSharedPreferences();
        ed.edit().putBoolean(KEY_FIRST_BAN_PARTY, b).apply();
    }

    /**
     * The gift-group, guest, background-music and anim-effect setters store the caller's string
     * unparsed, and their getters return null when nothing was stored.
     */
    public static void setGiftGroupPerformanceId(String json) {
        getSharedPreferences().edit().putString(KEY_GIFT_GROUP_PERFORMANCE_ID, json).apply();
    }

    public static String getGiftGroupPerformanceId() {
        return getSharedPreferences().getString(KEY_GIFT_GROUP_PERFORMANCE_ID, null);
    }

    public static void setGiftGroupGuestPerformanceId(String json) {
        getSharedPreferences().edit().putString(KEY_GIFT_GROUP_GUEST_PERFORMANCE_ID, json).apply();
    }

    public static String getGiftGroupGuestPerformanceId() {
        return getSharedPreferences().getString(KEY_GIFT_GROUP_GUEST_PERFORMANCE_ID, null);
    }

    public static void setIsFirstMeetRoomLock(Boolean b) {
        SharedPreferences ed = getSharedPreferences();
        ed.edit().putBoolean(KEY_FIRST_MEET_ROOM_LOCK, b).apply();
    }

    public static boolean getIsFirstMeetRoomLock() {
        return getSharedPreferences().getBoolean(KEY_FIRST_MEET_ROOM_LOCK, true);
    }

    public static void setMeetRoomChangeDialogShow(Boolean b) {
        SharedPreferences ed = getSharedPreferences();
        ed.edit().putBoolean(KEY_MEET_ROOM_CHANGE_DIALOG_SHOW, b).apply();
    }

    public static boolean getIsMeetRoomChangeDialogShow() {
        return getSharedPreferences().getBoolean(KEY_MEET_ROOM_CHANGE_DIALOG_SHOW, true);
    }

    public static void setBgMusicPerformanceId(String json) {
        getSharedPreferences().edit().putString(KEY_BG_MUSIC_PERFORMANCE_ID, json).apply();
    }

    public static String getBgMusicPerformanceId() {
        return getSharedPreferences().getString(KEY_BG_MUSIC_PERFORMANCE_ID, null);
    }

    /**
     * Same default-true pattern as the other flags: nothing stored reads as true.
     */
    public static void setCreatRoomLockNew(boolean show) {
        getSharedPreferences().edit().putBoolean(KEY_CREAT_ROOM_LOCK_NEW_SHOW, show).apply();
    }

    public static boolean getCreatRoomLockNew() {
        return getSharedPreferences().getBoolean(KEY_CREAT_ROOM_LOCK_NEW_SHOW, true);
    }

    public static void addPartyUserMsgShowCount() {
        // Reads then writes the counter: with nothing stored the count reads as 1, so the first
        // call stores 2 and the next stores 3.
        int showPartyMsgCount = getPartyUserMsgShowCount() + 1;
        String key = getShowPartyMsgCountKey();
        getSharedPreferences().edit().putInt(key, showPartyMsgCount).apply();
    }

    public static int getPartyUserMsgShowCount() {
        String key = getShowPartyMsgCountKey();
        // Defaults to 1, not 0, when the key for this user has never been written.
        return getSharedPreferences().getInt(key, 1);
    }

    private static String getShowPartyMsgCountKey() {
        String key = KEY_PARTY_USER_MSG_SHOW_COUNT;
        // When getMineUserInfo returns a user with id 42 the key becomes
        // KEY_PARTY_USER_MSG_SHOW_COUNT_42; with no user info the shared base key is used.
        User user = UserManager.INSTANCE.getMineUserInfo();
        if (user != null) key = KEY_PARTY_USER_MSG_SHOW_COUNT + "_" + user.id;
        return key;
    }

    public static void setAnimEffectPerformanceId(String json) {
        getSharedPreferences().edit().putString(KEY_ANIM_EFFECT_PAKS, json).apply();
    }

    public static String getAnimEffectPerformanceId() {
        return getSharedPreferences().getString(KEY_ANIM_EFFECT_PAKS, null);
    }

    public static void setPartyCountDown(PartyCountDownBean partyCountDownBean) {
        if (partyCountDownBean == null) {
            //移除
            getSharedPreferences().edit().putString(KEY_PARTY_COUNT_DOWN, "").apply();
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(partyCountDownBean);
        getSharedPreferences().edit().putString(KEY_PARTY_COUNT_DOWN, json).apply();
    }

    public static PartyCountDownBean getPartyCountDown() {
        String json = getSharedPreferences().getString(KEY_PARTY_COUNT_DOWN, "");
        // An unset key and a cleared one both yield null here before Gson is reached.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();

        // Each call builds a new Gson and deserializes the stored JSON into a fresh
        // PartyCountDownBean.
        PartyCountDownBean partyCountDownBean = gson.fromJson(json, PartyCountDownBean.class);
        return partyCountDownBean;
    }
}
