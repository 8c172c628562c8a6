/*
 * Static getters and setters that keep per-user values in one private SharedPreferences file,
 * named by the application's preferences name plus "_user". Each public method reads or writes a
 * single key through getSharedPreferences, so the class itself holds no state. Most writes use
 * apply, which returns before the value reaches disk, while the two red-dot setters use commit,
 * which writes synchronously. Every read supplies a default for an absent key, so
 * getLastLoginAccount returns an empty string rather than null when nothing was stored.
 */
package com.dorvinia.squeak.usermodule.base.models.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

public class SharedPreferencesUserUtils {
    private static final String KEY_LAST_LOGIN_ACCOUNT = "key_last_login_account";
    private static final String KEY_IS_USER_NEED_GUIDE = "key_is_user_need_guide"; // 当前用户是否是新用户
    private static final String KEY_IS_ACTIVITY_ID = "key_is_activity_id";  // 第一次弹出弹窗的活动
    private static final String KEY_IS_ACTIVITY_SKIP_TIME = "key_is_activity_skip_time"; // 活动弹窗跳过时间
    private static final String KEY_USER_INFO_IMPROVEMENT_CLOSE_COUNT = "key_user_info_improvement_close_count"; // 用户信息关闭次数
    private static final String KEY_IS_AGREE_PROTOCOL = "key_is_agree_protocol"; // 是否同意protocol
    //首次身份认证红点，默认true，设置后为false
    private static final String KEY_FIRST_USER_IDENTIFY_REDDOT = "key_first_user_identify_reddot";
    //用户第一张卡身份认证红点，默认true，设置后为false
    private static final String KEY_ME_FIRST_USER_IDENTIFY_REDDOT="key_me_first_user_identify_reddot";

    public static void setLastLoginAccount(String account) {
        getSharedPreferences().edit().putString(KEY_LAST_LOGIN_ACCOUNT, account).apply();
    }

    public static String getLastLoginAccount() {
        return getSharedPreferences().getString(KEY_LAST_LOGIN_ACCOUNT, "");
    }

    public static void setUserNeedGuide(boolean isUserNeedGuide) {
        getSharedPreferences().edit().putBoolean(KEY_IS_USER_NEED_GUIDE, isUserNeedGuide).apply();
    }

    public static boolean getUserNeedGuide() {
        // Defaults to true, so a user with no stored value counts as needing the guide.
        return getSharedPreferences().getBoolean(KEY_IS_USER_NEED_GUIDE, true);
    }

    public static void setActivityId(long activityId) {
        getSharedPreferences().edit().putLong(KEY_IS_ACTIVITY_ID, activityId).apply();
    }

    public static long getActivityId() {
        // Returns 0 when no activity id has been stored.
        return getSharedPreferences().getLong(KEY_IS_ACTIVITY_ID, 0);
    }

    public static void setActivitySkipTime(long skipTime) {
        getSharedPreferences().edit().putLong(KEY_IS_ACTIVITY_SKIP_TIME, skipTime).apply();
    }

    public static long getActivitySkipTime() {
        return getSharedPreferences().getLong(KEY_IS_ACTIVITY_SKIP_TIME, 0L);
    }

    /**
     * Stores the given count as-is rather than adding to it, so callers pass the new total: read 2
     * from getUserInfoImprovementCloseCount, then pass 3.
     */
    public static void increaseUserInfoImprovementCloseCount(int count) {
        getSharedPreferences().edit().putInt(KEY_USER_INFO_IMPROVEMENT_CLOSE_COUNT, count).apply();
    }

    public static int getUserInfoImprovementCloseCount() {
        return getSharedPreferences().getInt(KEY_USER_INFO_IMPROVEMENT_CLOSE_COUNT, 0);
    }

    public static void setIsAgreeProtocol(boolean isAgree) {
        getSharedPreferences().edit().putBoolean(KEY_IS_AGREE_PROTOCOL, isAgree).apply();
    }

    public static boolean getIsAgreeProtocol() {
        // Defaults to false, so the protocol counts as not agreed until setIsAgreeProtocol(true)
        // is called.
        return getSharedPreferences().getBoolean(KEY_IS_AGREE_PROTOCOL, false);
    }

    public static void setFirstUserIdentifyRedDot(){
        // Only ever writes false, so once called, hasFirstUserIdentifyRedDot returns false from
        // then on; nothing here writes true back.
        getSharedPreferences().edit().putBoolean(KEY_FIRST_USER_IDENTIFY_REDDOT, false).commit();
    }

    public static boolean hasFirstUserIdentifyRedDot(){
        // True until setFirstUserIdentifyRedDot has run, because an absent key falls back to true.
        return getSharedPreferences().getBoolean(KEY_FIRST_USER_IDENTIFY_REDDOT, true);
    }

    public static void setMeFirstUserIdentifyRedDot(){
        // Same one-way switch as setFirstUserIdentifyRedDot, but for its own key, so the two dots
        // are cleared independently.
        getSharedPreferences().edit().putBoolean(KEY_ME_FIRST_USER_IDENTIFY_REDDOT, false).commit();
    }

    public static boolean hasMeFirstUserIdentifyRedDot(){
        return getSharedPreferences().getBoolean(KEY_ME_FIRST_USER_IDENTIFY_REDDOT, true);
    }

    private static SharedPreferences getSharedPreferences() {
        // Looked up on every call rather than cached, and needs ApplicationContext.getContext() to
        // return a context before any method here runs.
        return ApplicationContext.getContext()
                .getSharedPreferences(ApplicationContext.getPreferencesName() + "_user", Context.MODE_PRIVATE);
    }
}
