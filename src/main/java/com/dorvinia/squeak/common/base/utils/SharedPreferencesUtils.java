/*
 * Keeps app-wide settings and one-time flags in key-value storage, with static getters that read
 * one key with a fixed default and setters that write it and call apply(). Most methods open the
 * platform SharedPreferences file named by ApplicationContext.getPreferencesName() in mode 0
 * (Context.MODE_PRIVATE). The Mmkv-named helpers, the two permission-request flags and the
 * friends-list arrow flag go through MmkvSharedPreferences under that same name instead. The
 * chat-list open counters use a separate file whose name ends in "_open_notification". Some keys
 * are built by appending a user id, a push type or IM5 variant strings to a constant prefix, so a
 * getter and its setter must build the same key and use the same store.
 */
package com.dorvinia.squeak.common.base.utils;

import android.content.SharedPreferences;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only key constants and static accessors; nothing is cached here, so every call fetches the
 * preferences object again and reads whatever any caller last wrote to that store.
 */
public class SharedPreferencesUtils {
    /**
     * Prefix for per-user token keys; setRongYunToken and getRongYunToken append the numeric user
     * id directly, with no separator.
     */
    private static final String RONGYUN_TOKEN = "rongyun_token";

    /**
     * Prefix for per-type flags; the int push type is appended, so every type gets its own key.
     */
    private static final String REUPLOAD_XIAOMI_PUSH_TOPIC = "reupload_xiaomi_push_topic";
    private static final String LIKE_COUNT = "LIKE_COUNT";
    private static final String SHOW_LIKE_DOT = "show_like_dot";
    private static final String IS_RECORD_VOICE = "is_record_voice";

    private static final String KEY_MATCH_TAB = "KEY_MATCH_TAB";

   //版本
   private static final String LAST_CLICK_UPDATE_DOT_VERSION_CODE = "LAST_CLICK_UPDATE_DOT_VERSION_CODE";
   /**
    * The stored key string differs from the constant's name: values already saved live under
    * "LAST_SETTING_PAGE_VERSION_CODE", and changing this string would make them read back as the
    * empty default.
    */
   private static final String LAST_SETTING_PAGE_FEEDBACK_VERSION_CODE = "LAST_SETTING_PAGE_VERSION_CODE";

    // 设置页的从动红点
    private static final String IS_SHOW_SETTING_RED_DOT = "IS_SHOW_SETTING_RED_DOT";
    private static final String IS_SHOW_SETTING_DISPLAY_RED_POINT = "IS_SHOW_SETTING_DISPLAY_RED_POINT";
    private static final String IS_SHOW_MY_CENTER_RED_POINT = "IS_SHOW_MY_CENTER_RED_POINT";
    private static final String IS_SHOW_MY_CENTER_PATRY_SETTING_RED_POINT = "IS_SHOW_MY_CENTER_PATRY_SETTING_RED_POINT";
    private static final String IS_SHOW_SETTING_PAGE_FEEDBACK_RED_POINT = "IS_SHOW_SETTING_PAGE_FEEDBACK_RED_POINT";
    private static final String IS_FIRST_GET_PERMISSION = "IS_FIRST_GET_PERMISSION";
    private static final String IS_SHOW_PAIR_TUTORIAL = "IS_SHOW_PAIR_TUTORIAL";
    private static final String IS_SHOW_RECORD_TUTORIAL = "IS_SHOW_RECORD_TUTORIAL";
    private static final String IS_SHOW_CHAT_LIST_TUTORIAL = "IS_SHOW_CHAT_LIST_TUTORIAL";
    private static final String IS_SHOW_CLICK_LOVE_TUTORIAL = "IS_SHOW_CLICK_LOVE_TUTORIAL";
    private static final String IS_SHOW_CREATE_GROUP_TIPS = "IS_SHOW_CREATE_GROUP_TIPS";
    /**
     * The public constants from here on can also be passed by callers to the generic put/get
     * helpers or the Mmkv helpers, and the helper chosen decides which store holds the value.
     */
    public static final String FIRST_ENTER_BLOCK_LIST_PAGE = "FIRST_ENTER_BLOCK_LIST_PAGE";
    public static final String HAS_SHOW_ONLINE_MATCH_TIPS = "HAS_SHOW_ONLINE_MATCH_TIPS";
    public static final String IS_NEW_USER_OR_NOT = "is_new_user_or_not_";
    public static final String IS_SHOW_CHAT_HEAD_RED_DOT="IS_SHOW_CHAT_HEAD_RED_DOT";
    public static final String FIRST_ENTER_SETTING = "FIRST_ENTER_SETTING";
    public static final String KEY_FIRST_SHOW_FRIENDS_LIST_ARROW = "KEY_FIRST_SHOW_FRIENDS_LIST_ARROW";
    public static final String IS_FIRST_LAUNCH="is_first_launch";
    public static final String INSERT_RECEIVE_PARTY_NOTICE_SETTING_MSG = "INSERT_RECEIVE_PARTY_NOTICE_SETTING_MSG_";
    private static final String IS_SHOW_PROTOCOL = "IS_SHOW_PROTOCOL";
    private static final String KEY_IS_NEW_USER = "KEY_IS_NEW_USER";
    private static final String KEY_IS_SUPPORT_WESHINE = "KEY_IS_SUPPORT_WESHINE";
    private static final String IS_NEED_SHOW_MOOD_RECORD_GUIDE = "IS_NEED_SHOW_MOOD_RECORD_GUIDE";
    private static final String IS_SHOW_SETTING_PERFECT_INFO_RED_DOT = "IS_SHOW_SETTING_PERFECT_INFO_RED_DOT";
    private static final String SETTING_DISPLAY_MOBILE_VOICE_MINI = "SETTING_DISPLAY_MOBILE_VOICE_MINI";
    private static final String SETTING_SOUND = "SETTING_SOUND";
    private static final String SETTING_VIBRATE = "SETTING_VIBRATE";
    private static final String HAS_VOICE_IDENTIFY_RESULT = "HAS_VOICE_IDENTIFY_RESULT";
    public static final String MATCH_KEYWORD = "MATCH_KEYWORD-1v1";
    /**
     * The A/B test value and environment are stored as ints with a default of 1, while
     * IM5_CONFIG_KEY is only a prefix that getIM5Key extends per variant.
     */
    private static final String IM5_ABTEST_KEY = "im5_abTest_key";
    private static final String IM5_ENVIRONMENT_KEY = "im5_environment_key";
    private static final String IM5_CONFIG_KEY = "im5_config_key";
    private static final String KEY_SHOW_GIFT_TAB_RED = "KEY_SHOW_GIFT_TAB_RED";
    private static final String APP_LANGUAGE = "APP_LANGUAGE";
    private static final String SHOW_YOUTH_MODE_DIALOG_LAST_TIME = "SHOW_YOUTH_MODE_DIALOG_LAST_TIME";
    public static final String SHOW_PAIR_CHAT_DIALOG_COUNT = "SHOW_PAIR_CHAT_DIALOG_COUNT";
    public static final String SHOW_PAIR_IN_CHAT_DIALOG_COUNT = "SHOW_PAIR_IN_CHAT_DIALOG_COUNT";
    public static final String KEY_ASSISTANCE_MENU_STR="KEY_ASSISTANCE_MENU_STR";
    public static final String KEY_OPEN_GIF_BAG = "KEY_OPEN_GIF_BAG";
    public static final String KEY_CHARGE_DISCOUNT = "KEY_CHARGE_DISCOUNT";
    public static final String KEY_SHOW_CHARGE_DISCOUNT_TIME_STAMP = "KEY_SHOW_CHARGE_DISCOUNT_TIME_STAMP";
    private static final String KEY_MEET_TIPS = "KEY_MEET_TIPS";
    public static final String KEY_INSERT_GROUP_SETTING_MSG = "KEY_INSERT_GROUP_SETTING_MSG";
    public static final String KEY_LOCATION_NO_REMIND = "KEY_LOCATION_NO_REMIND";
    public static final String KEY_LIVE_GROUP_INFO_GUIDE_DATE = "KEY_LIVE_GROUP_INFO_GUIDE_DATE";

    /**
     * The two permission-request keys below are written and read only through
     * MmkvSharedPreferences in this class, not through the platform file.
     */
    public static final String KEY_AUTO_PLAY = "KEY_AUTO_PLAY";
    public static final String KEY_FIRST_REQUEST_RECORD_PERMISSION = "KEY_FIRST_REQUEST_RECORD_PERMISSION";
    public static final String KEY_FIRST_REQUEST_CONTACT_PERMISSION = "KEY_FIRST_REQUEST_CONTACT_PERMISSION";


    /**
     * Reads a caller-chosen key from the main file and returns "" when it is absent, so an empty
     * result can't be told apart from a stored empty string.
     */
    public static String getAudioGuideInfo(String key) {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getString(key, "");
    }

    /**
     * apply() updates the in-memory map at once and saves to disk in the background, so a
     * following getAudioGuideInfo already sees the new value even before the file is written.
     */
    public static void setAudioGuideInfo(String key, String info) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0)
                .edit().putString(key, info).apply();
    }

    /**
     * Stores the auto-play setting as a plain int whose values are chosen by callers; getAutoPlay
     * returns 0 when nothing has been stored.
     */
    public static void setAutoPlay(int autoPlay) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0)
                .edit().putInt(KEY_AUTO_PLAY, autoPlay).apply();
    }

    public static int getAutoPlay() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getInt(KEY_AUTO_PLAY, 0);
    }

    /**
     * Writes through MmkvSharedPreferences, so getFirstRequestRecordPermission must read from the
     * same store or it would keep returning its default.
     */
    public static void setFirstRequestRecordPermission(boolean firstRequestRecordPermission) {
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), 0)
                .edit().putBoolean(KEY_FIRST_REQUEST_RECORD_PERMISSION, firstRequestRecordPermission).apply();
    }

    /**
     * Defaults to true, so a call made before any write reports that this is the first request.
     */
    public static boolean getFirstRequestRecordPermission() {
        return MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), 0)
                .getBoolean(KEY_FIRST_REQUEST_RECORD_PERMISSION, true);
    }

    public static void setFirstRequestContactPermission(boolean firstRequestContactPermission) {
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), 0)
                .edit().putBoolean(KEY_FIRST_REQUEST_CONTACT_PERMISSION, firstRequestContactPermission).apply();
    }

    /**
     * Unlike the record-permission flag, this one defaults to false when it has never been
     * written.
     */
    public static boolean getFirstRequestContactPermission() {
        return MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), 0)
                .getBoolean(KEY_FIRST_REQUEST_CONTACT_PERMISSION, false);
    }

    /**
     * Returns the main preferences file. The generic helpers, isNewUser, setNewUser and
     * getIM5Config go through this method, and the long-form accessors open the same file inline.
     */
    public static SharedPreferences getSharedPreferences(){
        return ApplicationContext.getContext().getSharedPreferences(ApplicationContext.getPreferencesName(), 0);
    }

    /**
     * Each generic put opens a fresh editor and applies a single key, so several puts in a row are
     * saved as separate writes rather than one batch.
     */
    public static void putBoolean(String key, boolean flag){
        getEditor().putBoolean(key, flag).apply();
    }

    public static void putString(String key, String value){
        getEditor().putString(key, value).apply();
    }

    public static void putInt(String key, int value){
        getEditor().putInt(key, value).apply();
    }

    public static void putLong(String key, long value){
        getEditor().putLong(key, value).apply();
    }

    /**
     * Passes the caller's default straight through. If a key was stored with a different type, the
     * platform getter throws ClassCastException instead of returning the default.
     */
    public static boolean getBoolean(String key, boolean defValue){
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue){
        return getSharedPreferences().getString(key, defValue);
    }

    public static int getInt(String key, int defValue){
        return getSharedPreferences().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue){
        return getSharedPreferences().getLong(key, defValue);
    }

    /**
     * Defaults to false, so a fresh install reports not-new until setNewUser(true) has been
     * called.
     */
    public static boolean isNewUser(){
        return getSharedPreferences().getBoolean(KEY_IS_NEW_USER, false);
    }

    public static void setNewUser(boolean isNewUser){
        getSharedPreferences().edit().putBoolean(KEY_IS_NEW_USER, isNewUser).apply();
    }

    /**
     * Stores the token only for a positive id, and does nothing for 0 or below. With userId 42 the
     * key is "rongyun_token42", so each account keeps its own token in the shared file.
     */
    public static void setRongYunToken(long userId, String token) {
        if (userId > 0) {
            ApplicationContext.getContext().getSharedPreferences(
                    ApplicationContext.getPreferencesName(), 0).edit().putString(
                    RONGYUN_TOKEN + userId, token).apply();
        }
    }

    /**
     * Mirrors the setter's guard. A non-positive id returns "" without reading, and a positive id
     * with no saved token also returns "", so callers see "" in both cases.
     */
    public static String getRongYunToken(long userId) {
        if (userId > 0) {
            return ApplicationContext.getContext().getSharedPreferences(
                    ApplicationContext.getPreferencesName(), 0).getString(
                    RONGYUN_TOKEN + userId, "");
        }
        return "";
    }

    /**
     * Defaults to true, so every push type counts as needing a re-upload until
     * reuploadXiaomiPushTopicDone runs for that same type. For type 3 the key read is
     * "reupload_xiaomi_push_topic3".
     */
    public static boolean isNeedReUploadXiaomiPushTopic(int type) {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                REUPLOAD_XIAOMI_PUSH_TOPIC + type, true);
    }

    /**
     * Stores false for the given type only; every other type keeps its own flag and still defaults
     * to true.
     */
    public static void reuploadXiaomiPushTopicDone(int type) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                REUPLOAD_XIAOMI_PUSH_TOPIC + type, false).apply();
    }

    /**
     * Overwrites the stored count rather than adding to it, so any increment must be computed by
     * the caller from getLikeCount.
     */
    public static void setLikeCount(int likeCount){
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putInt(
                LIKE_COUNT, likeCount).apply();
    }

    public static int getLikeCount(){
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getInt(
                LIKE_COUNT, 0);
    }

    /**
     * Persists the selected tab index; getMatchTab returns 0 when unset, so tab 0 is what a first
     * launch sees.
     */
    public static void setMatchTab(int tab){
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putInt(
                KEY_MATCH_TAB, tab).apply();
    }

    public static int getMatchTab(){
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getInt(
                KEY_MATCH_TAB, 0);
    }

    public static void setIsShowSettingRedDot(boolean isShowSettingRedDot) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_SHOW_SETTING_RED_DOT, isShowSettingRedDot).apply();
    }
    /**
     * Keeps the version code as a String; the matching getter returns "" rather than null when
     * nothing has been saved.
     */
    public static void setLastClickUpdateDotVersionCode(String versionCode) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putString(
                LAST_CLICK_UPDATE_DOT_VERSION_CODE, versionCode).apply();
    }

    public static String getLastClickUpdateDotVersionCode() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getString(
                LAST_CLICK_UPDATE_DOT_VERSION_CODE,"");
    }

    /**
     * Despite the method's name, the value is saved under the key string
     * "LAST_SETTING_PAGE_VERSION_CODE".
     */
    public static void setLastSettingPageFeedbackVersionCode(String versionCode) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putString(
                LAST_SETTING_PAGE_FEEDBACK_VERSION_CODE, versionCode).apply();
    }

    public static String getLastSettingPageFeedbackVersionCode() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getString(
                LAST_SETTING_PAGE_FEEDBACK_VERSION_CODE,"");
    }


    /**
     * Defaults to true, so the red dot reads as shown until setIsShowSettingRedDot(false) has been
     * stored.
     */
    public static boolean getIsShowSettingRedDot() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_SHOW_SETTING_RED_DOT, true);
    }

    public static void setIsRecordVoice(boolean isRecord) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_RECORD_VOICE, isRecord).apply();
    }

    /**
     * Defaults to true when the flag has never been written.
     */
    public static boolean getIsRecordVoice() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_RECORD_VOICE, true);
    }

    /**
     * Stores the flag under IS_SHOW_SETTING_DISPLAY_RED_POINT; getIsShowSettingDisPlayRedPoint
     * reads it back with a default of true.
     */
    public static void setIsShowSettingDisPlayRedPoint(boolean nightOpen) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_SHOW_SETTING_DISPLAY_RED_POINT, nightOpen).apply();
    }

    public static boolean getIsShowSettingDisPlayRedPoint() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_SHOW_SETTING_DISPLAY_RED_POINT, true);
    }

    /**
     * Writes the my-center red-point key. Because the getter returns true until false is stored,
     * the same value serves as a first-entry marker.
     */
    public static void setIsFirstEnterMyCenter(boolean isShowRedDot) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_SHOW_MY_CENTER_RED_POINT, isShowRedDot).apply();
    }

    public static boolean getIsFirstEnterMyCenter() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_SHOW_MY_CENTER_RED_POINT, true);
    }

    /**
     * Follows the same pattern for the party-setting entry. The stored key is spelled with
     * "PATRY", and that exact string must stay unchanged for saved values to be found.
     */
    public static void setIsFirstEnterMyCenterPartySetting(boolean isShowRedDot) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_SHOW_MY_CENTER_PATRY_SETTING_RED_POINT, isShowRedDot).apply();
    }

    public static boolean getIsFirstEnterMyCenterPartySetting() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_SHOW_MY_CENTER_PATRY_SETTING_RED_POINT, true);
    }

    /**
     * The getter defaults to true, so the feedback red point shows until false is written.
     */
    public static void setIsShowSettingPageFeedbackRedPoint(boolean isShowSettingPageFeedbackRedPoint) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_SHOW_SETTING_PAGE_FEEDBACK_RED_POINT, isShowSettingPageFeedbackRedPoint).apply();
    }

    public static boolean getIsShowSettingPageFeedbackRedPoint() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_SHOW_SETTING_PAGE_FEEDBACK_RED_POINT, true);
    }

    /**
     * Each tutorial getter in this group defaults to true, so a tutorial reads as pending until
     * its setter stores false.
     */
    public static void setIsShowPairTutorial(boolean isShow) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_SHOW_PAIR_TUTORIAL, isShow).apply();
    }

    public static boolean getIsShowPairTutorial() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_SHOW_PAIR_TUTORIAL, true);
    }

    public static void setIsShowRecordTutorial(boolean isShow) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_SHOW_RECORD_TUTORIAL, isShow).apply();
    }

    public static boolean getIsShowRecordTutorial() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_SHOW_RECORD_TUTORIAL, true);
    }

    public static void setIsShowChatListTutorial(boolean isShow) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_SHOW_CHAT_LIST_TUTORIAL, isShow).apply();
    }

    /**
     * The create-group tips follow the tutorial pattern: getIsShowCreateGroupTips returns true
     * until false is stored.
     */
    public static void setIsShowCreateGroupTips(boolean isShow) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_SHOW_CREATE_GROUP_TIPS, isShow).apply();
    }

    public static boolean getIsShowCreateGroupTips() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_SHOW_CREATE_GROUP_TIPS, true);
    }

    public static boolean getIsShowChatListTutorial() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_SHOW_CHAT_LIST_TUTORIAL, true);
    }

    public static void setIsShowClickLoveTutorial(boolean isShow) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_SHOW_CLICK_LOVE_TUTORIAL, isShow).apply();
    }

    public static boolean getIsShowClickLoveTutorial() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_SHOW_CLICK_LOVE_TUTORIAL, true);
    }

    /**
     * Stores under IS_SHOW_PROTOCOL; getProtocolFlag returns true while no value has been saved.
     */
    public static void setProtocolFlag(boolean isShow) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_SHOW_PROTOCOL, isShow).apply();
    }

    public static boolean getProtocolFlag() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_SHOW_PROTOCOL, true);
    }

    public static void setIsSupportWeShine(boolean flag) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                KEY_IS_SUPPORT_WESHINE, flag).apply();
    }

    /**
     * Defaults to false, unlike most flags in this class.
     */
    public static boolean getIsSupportWeShine() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                KEY_IS_SUPPORT_WESHINE, false);
    }

    /**
     * Stores the menu as one opaque string, and getMenusStr returns "" when it is absent; any
     * parsing is done by callers.
     */
    public static void setMenusStr(String menuStr) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putString(
                KEY_ASSISTANCE_MENU_STR, menuStr).apply();
    }

    public static String getMenusStr() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getString(
                KEY_ASSISTANCE_MENU_STR,"");
    }

    public static void setIsFirstGetPermission(boolean type) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_FIRST_GET_PERMISSION, type).apply();
    }

    /**
     * Defaults to true, so the first read before any write reports a first permission request.
     */
    public static boolean getIsFirstGetPermission() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_FIRST_GET_PERMISSION, true);
    }

    /**
     * The setter and getter names are spelled differently, but both use
     * IS_NEED_SHOW_MOOD_RECORD_GUIDE, and the getter defaults to true.
     */
    public static void setIsNeedShowMoodRecordGuid(boolean isNeedShowMoodRecordGuid) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_NEED_SHOW_MOOD_RECORD_GUIDE, isNeedShowMoodRecordGuid).apply();
    }

    public static boolean getIsNeedShowMoodRecordGuide() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_NEED_SHOW_MOOD_RECORD_GUIDE, true);
    }

    public static void setIsShowSettingPerfectInfoRedDot(boolean isShowSettingPerfectInfoRedDot) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                IS_SHOW_SETTING_PERFECT_INFO_RED_DOT, isShowSettingPerfectInfoRedDot).apply();
    }

    /**
     * Defaults to true, so the perfect-info red dot shows until false is stored.
     */
    public static boolean getIsShowSettingPerfectInfoRedDot() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                IS_SHOW_SETTING_PERFECT_INFO_RED_DOT, true);
    }

    public static void setMobileVoiceMiniSwitch(boolean switchOpen) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                SETTING_DISPLAY_MOBILE_VOICE_MINI, switchOpen).apply();
    }

    /**
     * The mini-window switch reads as on when it has never been set.
     */
    public static boolean getMobileVoiceMiniSwitch() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                SETTING_DISPLAY_MOBILE_VOICE_MINI, true);
    }

    public static void setSound(boolean sound) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                SETTING_SOUND, sound).apply();
    }

    /**
     * Sound, and vibration below, both default to true when unset.
     */
    public static boolean getSound() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                SETTING_SOUND, true);
    }

    public static void setVibrate(boolean vibrate) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                SETTING_VIBRATE, vibrate).apply();
    }

    public static boolean getVibrate() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                SETTING_VIBRATE, true);
    }

    public static void setVoiceIdentifyResult(boolean type) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                HAS_VOICE_IDENTIFY_RESULT, type).apply();
    }

    /**
     * Defaults to false, so no result is reported until setVoiceIdentifyResult(true) has been
     * called.
     */
    public static boolean hasVoiceIdentifyResult() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                HAS_VOICE_IDENTIFY_RESULT,false);
    }

    /**
     * Stores the A/B test as an int, and getIM5ABTest returns 1 when unset. getIM5Config takes the
     * A/B test and environment as strings, so every save and read must turn these ints into the
     * same text for the keys to match; for example, 1 becomes "1".
     */
    public static void setIM5ABTest(int abTest) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putInt(
                IM5_ABTEST_KEY, abTest).apply();
    }

    public static int getIM5ABTest() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getInt(IM5_ABTEST_KEY,1);
    }

    /**
     * Stores the environment as an int; getIM5Env also falls back to 1.
     */
    public static void setIM5Env(int env) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putInt(
                IM5_ENVIRONMENT_KEY, env).apply();
    }

    public static int getIM5Env() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getInt(IM5_ENVIRONMENT_KEY,1);
    }

    /**
     * Joins the prefix and both parts with underscores, so abTest "1" and env "2" give
     * "im5_config_key_1_2". A null part is concatenated as the text "null", which makes null and
     * "null" map to the same key.
     */
    private static String getIM5Key(String abTest, String env) {
        return IM5_CONFIG_KEY + "_" + abTest + "_" + env;
    }

    /**
     * Saves the config under the key for this exact pair. A read with a different abTest or env
     * string finds nothing and gets the built-in fallback.
     */
    public static void saveIM5Config(String config, String abTest, String env) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0)
                .edit().putString(getIM5Key(abTest, env), config).apply();
    }

    /**
     * Reads with a null default, so TextUtils.isEmpty then treats a missing key and a stored empty
     * string the same way.
     */
    public static String getIM5Config(String abTest, String env) {
        String key = SharedPreferencesUtils.getSharedPreferences().getString(
                SharedPreferencesUtils.getIM5Key(abTest, env), null);
        if (TextUtils.isEmpty(key)) {
            // This JSON literal is returned whenever no non-empty config is saved for the pair.
            // This method never stores it, so the first saveIM5Config for that pair replaces it.
            key = "{\"init\":3,\"provider\":2,\"groupProvider\":2}";
        }

        return key;
    }

    public static void setShowGiftTabRed(boolean show) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0)
                .edit().putBoolean(KEY_SHOW_GIFT_TAB_RED,show).apply();
    }

    public static boolean getShowGiftTabRed() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                KEY_SHOW_GIFT_TAB_RED,false);
    }

    /**
     * Reads from the MMKV store opened under the main preferences name. Pair it with
     * putMmkvString, because the generic putString writes to the platform file instead.
     */
    public static String getMmkvString(@NotNull String key,String defValue) {
        return MmkvSharedPreferences.getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getString(key, defValue);
    }

    public static void putMmkvString(@NotNull String key,String value) {
        MmkvSharedPreferences.getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putString(key, value).apply();
    }

    /**
     * Uses a separate platform file named after the main file plus "_open_notification", so these
     * counters can't clash with keys in the main file; an unknown key returns 0.
     */
    public static int getFirstOpenChatListTimes(String key) {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName()+"_open_notification", 0).getInt(key, 0);
    }

    /**
     * Overwrites the counter, so any increment must be computed by the caller from
     * getFirstOpenChatListTimes.
     */
    public static void setFirstOpenChatListTimes(String key, int value) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName()+"_open_notification", 0).edit().putInt(key, value).apply();
    }

    /**
     * Creates a new editor on every call, so edits are never carried over from one helper call to
     * the next.
     */
    private static SharedPreferences.Editor getEditor(){
        return getSharedPreferences().edit();
    }

    public static void setChargeDiscount(String status) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0)
                .edit().putString(KEY_CHARGE_DISCOUNT, status).apply();
    }

    /**
     * Returns "" when no discount status has been stored.
     */
    public static String getChargeDiscount() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getString(
                KEY_CHARGE_DISCOUNT, "");
    }

    public static void setShowChargeDiscountTimeStamp(long value) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0)
                .edit().putLong(KEY_SHOW_CHARGE_DISCOUNT_TIME_STAMP, value).apply();
    }

    /**
     * Returns a boxed Long made from the primitive getLong, so it is never null, and 0 means no
     * timestamp was stored.
     */
    public static Long getShowChargeDiscountTimeStamp() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getLong(
                KEY_SHOW_CHARGE_DISCOUNT_TIME_STAMP, 0);
    }

    public static void setMeetTips(boolean isDisplay) {
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(
                KEY_MEET_TIPS, isDisplay).apply();
    }

    /**
     * Defaults to false, so the tips read as not displayed until set.
     */
    public static boolean getMeetTips() {
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                KEY_MEET_TIPS, false);
    }

    /**
     * Reads from the MMKV store, using the caller's default for a missing key.
     */
    public static boolean getMmkvBoolean(@NotNull String key,boolean defValue) {
        return MmkvSharedPreferences.getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(key, defValue);
    }

    public static void putMmkvBoolean(@NotNull String key,boolean value) {
        MmkvSharedPreferences.getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(key, value).apply();
    }

    /**
     * Always uses 0 as the default, unlike getMmkvString and getMmkvBoolean, which take one from
     * the caller.
     */
    public static int getMmkvInt(@NotNull String key) {
        return MmkvSharedPreferences.getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getInt(key, 0);
    }

    public static void putMmkvInt(@NotNull String key, int value) {
        MmkvSharedPreferences.getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putInt(key,value).apply();
    }

    /**
     * Stores the time in milliseconds exactly as given. The getter returns 0 until a value is set,
     * so a caller subtracting it from the current time gets the whole epoch offset on the first
     * run.
     */
    public static void setLastYouthModeDialogTime(long timeMillis){
        ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putLong(SHOW_YOUTH_MODE_DIALOG_LAST_TIME,timeMillis).apply();
    }

    public static Long getLastYouthModeDialogTime(){
        return ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getLong(SHOW_YOUTH_MODE_DIALOG_LAST_TIME,0L);
    }

    /**
     * Works one way only: it always stores false in the MMKV store. getFirstShowFriendsListArrow
     * returns true until this runs and false afterwards.
     */
    public static void setFirstShowFriendsListArrow() {
       MmkvSharedPreferences.getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).edit().putBoolean(KEY_FIRST_SHOW_FRIENDS_LIST_ARROW,false)
               .apply();
    }

    public static boolean getFirstShowFriendsListArrow() {
        return MmkvSharedPreferences.getSharedPreferences(
                ApplicationContext.getPreferencesName(), 0).getBoolean(
                KEY_FIRST_SHOW_FRIENDS_LIST_ARROW, true);
    }
}
