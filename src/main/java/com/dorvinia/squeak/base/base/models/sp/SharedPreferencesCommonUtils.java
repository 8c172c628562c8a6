/*
 * Wraps one app-private SharedPreferences file, named by ApplicationContext, in static getters and
 * setters for login, version-check, ad-throttling and onboarding-guide state. Every accessor
 * reopens the file through getSharedPreferences, so this class holds no state of its own. Getters
 * fall back to a fixed default when a key is absent, and most setters write with apply, which
 * updates memory at once and persists in the background. Several keys are suffixed with a user id
 * so each account keeps its own flag, and canReqAd pairs with refreshReqAdTime to space out ad
 * requests.
 */
package com.dorvinia.squeak.base.base.models.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

public class SharedPreferencesCommonUtils {
    private static final String CHECK_VERSION_TIMES = "check_version_times";
    private static final String LAST_CHECK_VERSION_TIME = "last_check_version_time";
    private static final String NEWEST_VERSION = "newest_version";
    private static final String KEY_REQ_AD_TIMESTAMP = "req_ad_timestamp";
    private static final String KEY_REQ_AD_TIME = "req_ad_times";
    private static final String KEY_LAST_LOGIN_ACCOUNT = "key_last_login_account";
    private static final String KEY_SAVE_ACCOUNT_ID = "KEY_SAVE_ACCOUNT_ID";
    private static final String KEY_LOGIN_RECEORD = "LoginRecordFlag";
    private static final String KEY_WELCOME_FLAG = "WelcomeFlag";

    private static final String KEY_WE_SHINE_HOT_WORD_MD5 = "KEY_WE_SHINE_HOT_WORD_MD5";

    private static final String KEY_RESET_ACCOUNT_ID_FLAG = "KEY_RESET_ACCOUNT_ID_FLAG";
    private static final String KEY_RESET_ACCOUNT_ID_FOR_LOGIN_OUT = "KEY_RESET_ACCOUNT_ID_FOR_LOGIN_OUT";

    //match
    private static final String KEY_MATCH_CALL_FIRST_SCROLL_LEFT = "KEY_MATCH_CALL_FIRST_SCROLL_LEFT";
    private static final String KEY_MATCH_CALL_FIRST_SCROLL_RIGHT = "KEY_MATCH_CALL_FIRST_SCROLL_RIGHT";
    private static final String KEY_MATCH_CALL_FIRST_SHOW_GUIDE = "KEY_MATCH_CALL_FIRST_SHOW_GUIDE";
    /**
     * Public and not final, unlike most keys here, so other classes can read it, and reassigning
     * it would point the enter-count accessors at a different key.
     */
    public static String KEY_ENTER_MATCHING_ROOM = "KEY_ENTER_MATCHING_ROOM";

    private static final String KEY_MATCH_OTHER_FIRST_SHOW_LEFT_GUIDE = "KEY_MATCH_OTHER_FIRST_SHOW_LEFT_GUIDE";
    private static final String KEY_MATCH_OTHER_FIRST_SHOW_RIGHT_GUIDE = "KEY_MATCH_OTHER_FIRST_SHOW_RIGHT_GUIDE";
    private static final String KEY_MATCH_ONLINE_GUIDE = "KEY_MATCH_ONLINE_GUIDE";
    public static String KEY_TUTORIAL_COMPLETION = "KEY_TUTORIAL_COMPLETION";
    public static String KEY_SM_DEVICE_ID = "KEY_SM_DEVICE_ID";
    private static final String KEY_SHOW_FIRST_EXIT_MEET_ROOM_GUIDE = "KEY_SHOW_FIRST_EXIT_MEET_ROOM_GUIDE";

    /**
     * This class reads these three keys, and removes the network alert one, but never writes them.
     */
    public static final String KEY_SHOW_PLAYER_ERR_MSG = "show_player_err_msg";
    public static final String KEY_SHOW_NETWORK_ALERT_MSG = "show_network_alert_msg";
    public static final String KEY_NEED_SHOW_SHARE_POP_WINDOWN = "share_pop_window_need_show";

    /**
     * Minimum gap in milliseconds between ad requests; canReqAd compares it against
     * System.currentTimeMillis, so 60000 is one minute.
     */
    private static final long REQ_AD_TIME_RANGE = 60000;
    public static final long SHOW_AD_TIME_RANGE = 360000;

    /**
     * Looked up on every call rather than cached in a field; Android returns the same instance for
     * the same name, so repeated lookups share one in-memory map.
     */
    private static SharedPreferences getSharedPreferences() {
        return ApplicationContext.getContext().getSharedPreferences(ApplicationContext.getPreferencesName(),
                Context.MODE_PRIVATE);
    }

    public static void setCheckVertionTimes(int times) {
        getSharedPreferences().edit().putInt(CHECK_VERSION_TIMES, times).apply();
    }

    public static void setTutorialCompleteTimes(int times) {
        getSharedPreferences().edit().putInt(KEY_TUTORIAL_COMPLETION, times).apply();
    }

    public static int getTutorialCompleteTimes() {
        return getSharedPreferences().getInt(KEY_TUTORIAL_COMPLETION, 0);
    }

    public static void setLastLoginAccount(String account) {
        getSharedPreferences().edit().putString(KEY_LAST_LOGIN_ACCOUNT, account).apply();
    }

    public static String getLastLoginAccount() {
        return getSharedPreferences().getString(KEY_LAST_LOGIN_ACCOUNT, "");
    }

    public static int getCheckVertionTimes() {
        return getSharedPreferences().getInt(CHECK_VERSION_TIMES, 0);
    }

    public static void setLastCheckVertionTime(long time) {
        getSharedPreferences().edit().putLong(LAST_CHECK_VERSION_TIME, time).apply();
    }

    public static long getLastCheckVertionTime() {
        // Returns 0 when no check time has been stored yet.
        return getSharedPreferences().getLong(LAST_CHECK_VERSION_TIME, 0l);
    }

    public static void setNewestVersion(String version) {
        // Uses commit instead of apply, so the write reaches disk before returning and blocks the
        // calling thread; its boolean success result is discarded.
        getSharedPreferences().edit().putString(NEWEST_VERSION, version).commit();
    }

    public static String getNewestVersion() {
        return getSharedPreferences().getString(NEWEST_VERSION, "");
    }

    /**
     * Stored as an int under its own key, independent of the long value that canReqAd reads from
     * KEY_REQ_AD_TIME.
     */
    public static int getReqAdTimestamp() {
        return getSharedPreferences().getInt(KEY_REQ_AD_TIMESTAMP, 0);
    }

    public static void refreshReqAdTimestamp(int timestamp) {
        getSharedPreferences().edit().putInt(KEY_REQ_AD_TIMESTAMP, timestamp).apply();
    }

    /**
     * True when at least REQ_AD_TIME_RANGE has passed since the stored time; with nothing stored,
     * the default 0 makes it true. Example: stored 1,000,000 and now 1,030,000 gives a gap of
     * 30,000, which is below 60,000, so false; at 1,060,000 it becomes true. A stored time later
     * than now gives a negative gap and therefore false.
     */
    public static boolean canReqAd() {
        long lastReqTime = getSharedPreferences().getLong(KEY_REQ_AD_TIME, 0l);
        return (System.currentTimeMillis() - lastReqTime) >= REQ_AD_TIME_RANGE;
    }

    /**
     * The value must be on the System.currentTimeMillis scale, since canReqAd subtracts it from
     * the current wall-clock time.
     */
    public static void refreshReqAdTime(long time) {
        getSharedPreferences().edit().putLong(KEY_REQ_AD_TIME, time).apply();
    }

    public static boolean getInStepLoginRecord() {
        // Defaults to true, so an install that never wrote this flag reads it as set.
        return getSharedPreferences().getBoolean(KEY_LOGIN_RECEORD, true);
    }

    public static void setInStepLoginRecord(boolean value) {
        getSharedPreferences().edit().putBoolean(KEY_LOGIN_RECEORD, value).apply();
    }

    public static void setWeShineHotWordsMd5(String md5) {
        getSharedPreferences().edit().putString(KEY_WE_SHINE_HOT_WORD_MD5, md5).apply();
    }

    public static String getWeShineHotWordsMd5() {
        return getSharedPreferences().getString(KEY_WE_SHINE_HOT_WORD_MD5, "");
    }

    public static void setKeyResetAccountIdFlag(long userId, boolean value) {
        // Appends the user id to the key, so user 42 reads and writes KEY_RESET_ACCOUNT_ID_FLAG42,
        // and each account keeps a separate flag that defaults to false.
        getSharedPreferences().edit().putBoolean(KEY_RESET_ACCOUNT_ID_FLAG + userId, value).apply();
    }

    public static boolean getKeyResetAccountIdFlag(long userId) {
        return getSharedPreferences().getBoolean(KEY_RESET_ACCOUNT_ID_FLAG + userId, false);
    }

    public static void setKeyMatchCallFirstScrollLeft(boolean value) {
        getSharedPreferences().edit().putBoolean(KEY_MATCH_CALL_FIRST_SCROLL_LEFT, value).apply();
    }

    public static boolean getKeyMatchCallFirstScrollLeft() {
        // The match-call and match-other guide flags all default to true, so each reads true until
        // its setter stores false.
        return getSharedPreferences().getBoolean(KEY_MATCH_CALL_FIRST_SCROLL_LEFT, true);
    }

    public static void setKeyMatchCallFirstScrollRight(boolean value) {
        getSharedPreferences().edit().putBoolean(KEY_MATCH_CALL_FIRST_SCROLL_RIGHT, value).apply();
    }

    public static boolean getKeyMatchCallFirstScrollRight() {
        return getSharedPreferences().getBoolean(KEY_MATCH_CALL_FIRST_SCROLL_RIGHT, true);
    }

    public static void setKeyMatchCallFirstShowGuide(boolean value) {
        getSharedPreferences().edit().putBoolean(KEY_MATCH_CALL_FIRST_SHOW_GUIDE, value).apply();
    }

    public static boolean getKeyMatchCallFirstShowGuide() {
        return getSharedPreferences().getBoolean(KEY_MATCH_CALL_FIRST_SHOW_GUIDE, true);
    }

    /**
     * The count defaults to 0; the setter overwrites rather than increments, so counting requires
     * a get followed by a set.
     */
    public static void setEnterMatchRoomTimes(int times) {
        getSharedPreferences().edit().putInt(KEY_ENTER_MATCHING_ROOM, times).apply();
    }

    public static int getEnterMatchRoomTimes() {
        return getSharedPreferences().getInt(KEY_ENTER_MATCHING_ROOM, 0);
    }

    public static boolean getKeyMatchOtherLeaveFirstShowLeftGuide() {
        return getSharedPreferences().getBoolean(KEY_MATCH_OTHER_FIRST_SHOW_LEFT_GUIDE, true);
    }

    public static void setKeyMatchOtherLeaveFirstShowLeftGuide(boolean value) {
        getSharedPreferences().edit().putBoolean(KEY_MATCH_OTHER_FIRST_SHOW_LEFT_GUIDE, value).apply();
    }

    public static boolean getKeyMatchOtherLeaveFirstShowRightGuide() {
        return getSharedPreferences().getBoolean(KEY_MATCH_OTHER_FIRST_SHOW_RIGHT_GUIDE, true);
    }

    public static void setKeyMatchOtherLeaveFirstShowRightGuide(boolean value) {
        getSharedPreferences().edit().putBoolean(KEY_MATCH_OTHER_FIRST_SHOW_RIGHT_GUIDE, value).apply();
    }

    public static boolean getKeyShowMatchOnlineGuide() {
        return getSharedPreferences().getBoolean(KEY_MATCH_ONLINE_GUIDE, true);
    }

    public static void setKeyShowMatchOnlineGuide(boolean value) {
        getSharedPreferences().edit().putBoolean(KEY_MATCH_ONLINE_GUIDE, value).apply();
    }

    public static void setSMDeviceId(String deviceId){
        getSharedPreferences().edit().putString(KEY_SM_DEVICE_ID, deviceId).apply();
    }

    public static String getSMDeviceId(){
        return getSharedPreferences().getString(KEY_SM_DEVICE_ID, "");
    }

    /**
     * Suffixed per user like the reset flags, but unlike the match guide flags it defaults to
     * false.
     */
    public static boolean getKeyShowFirstExitMeetRoomGuide(long userId) {
        return getSharedPreferences().getBoolean(KEY_SHOW_FIRST_EXIT_MEET_ROOM_GUIDE + userId, false);
    }

    public static void setKeyShowFirstExitMeetRoomGuide(long userId, boolean value) {
        getSharedPreferences().edit().putBoolean(KEY_SHOW_FIRST_EXIT_MEET_ROOM_GUIDE + userId, value).apply();
    }

    /**
     * Defaults to null rather than an empty string, so callers must null-check the result.
     */
    public static String getKeyShowPlayerErrMsg() {
        return getSharedPreferences().getString(KEY_SHOW_PLAYER_ERR_MSG, null);
    }

    /**
     * This flag and the share pop-window flag both default to false when absent.
     */
    public static boolean getKeyShowNetworkAlertMsg() {
        return getSharedPreferences().getBoolean(KEY_SHOW_NETWORK_ALERT_MSG, false);
    }

    public static boolean getKeyNeedShowSharePopWindown() {
        return getSharedPreferences().getBoolean(KEY_NEED_SHOW_SHARE_POP_WINDOWN, false);
    }

    /**
     * After removal, getKeyShowNetworkAlertMsg falls back to its default of false.
     */
    public static void removeKeyShowNetworkAlertMsg() {
        getSharedPreferences().edit().remove(KEY_SHOW_NETWORK_ALERT_MSG).apply();
    }

    /**
     * Uses the same per-user suffixing as setKeyResetAccountIdFlag but a separate key prefix, so
     * the two flags for one user are independent.
     */
    public static void setKeyResetAccountIdForLoginOut(long userId, boolean value) {
        getSharedPreferences().edit().putBoolean(KEY_RESET_ACCOUNT_ID_FOR_LOGIN_OUT + userId, value).apply();
    }

    public static boolean getKeyResetAccountIdForLoginOut(long userId) {
        return getSharedPreferences().getBoolean(KEY_RESET_ACCOUNT_ID_FOR_LOGIN_OUT + userId, false);
    }

    /**
     * Kept under a different key from setLastLoginAccount, so saving one does not change the
     * other; both read back as an empty string when unset.
     */
    public static void setKeySaveAccountId(String accountId) {
        getSharedPreferences().edit().putString(KEY_SAVE_ACCOUNT_ID, accountId).apply();
    }

    public static String getKeySaveAccountId() {
        return getSharedPreferences().getString(KEY_SAVE_ACCOUNT_ID, "");
    }

}
