/*
 * Gathers analytics helpers: push-click and simple events are handed to the IO executor, and a
 * retention tracker keeps new-user login bookkeeping in MMKV. Each postRetentionEvent call first
 * stamps the last-login time, then either records the first login or, on a new GMT+8 day, counts a
 * login day and sends AppsFlyer and ZYUmsAgent events by days since first login. A stored finish
 * flag ends all later counting.
 */
package com.dorvinia.squeak.base.cobubs;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.tencent.mmkv.MMKV;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;

import java.util.TimeZone;

import org.json.JSONObject;

/**
 * All members are static; persistent state lives only in the new_user_ MMKV keys.
 */
public class CobubEventUtils {
    /**
     * 计算2个时间之间相差天数（按本地时区）
     */
    private static int getDaysAfterFirstTimeLogin(long oneDayTime, long otherDaysTime) {
        // Milliseconds per day, 86,400,000, which fits in the int product before widening.
        long oneTotalDays = 24 * 3600 * 1000;
        // The raw offset leaves out daylight saving, so day boundaries follow standard local time.
        long offset = TimeZone.getDefault().getRawOffset();
        // Shifting both times before integer division counts calendar boundaries crossed, not full
        // 24-hour spans: with offset 0, 23:00 and 01:00 the next day give 0 and 1, so 1.
        long differDays = (otherDaysTime + offset) / oneTotalDays - (oneDayTime + offset) / oneTotalDays;
        return (int) differDays;
    }

    /**
     * 计算2个时间之间相差天数（按GMT+8）
     */
    private static int getDaysAfterFirstTimeLoginGMT8(long oneDayTime, long otherDaysTime) {
        // postRetentionEvent uses this variant, so retention days follow GMT+8 whatever the device
        // zone; the long result is narrowed to int.
        return (int) TimeAndDateUtils.getDayOffsetOfGMT8(oneDayTime, otherDaysTime);
    }

    /**
     * 上报用户点击推送栏里通知的操作
     */
    public static void postPushClickEvent(Context context, String messageTitle, int messageTime, int messageType,
                                           int messageSource, String messageKey, int messageExtra1, int messageExtra2) {
        // Passes every argument on with the push-click event id; the work runs on the IO executor,
        // so this returns at once.
        postPushEvent(context, CobubConfig.EVENT_PUSH_NOTIFICATION_CLICK, messageTitle, messageTime, messageType,
                messageSource, messageKey, messageExtra1, messageExtra2);
    }

    /**
     * 组装推送事件参数，目前只组装不上报
     */
    private static void postPushEvent(Context context, String eventId, String messageTitle, int messageTime, int messageType,
                                       int messageSource, String messageKey, int messageExtra1, int messageExtra2) {
        // JSON building runs off the caller thread, and any exception is caught and logged inside
        // the task.
        ThreadExecutor.IO.execute(() -> {
            try {
                JSONObject object = new JSONObject();
                object.put("title", messageTitle);
                object.put("time", messageTime);
                object.put("type", messageType);
                object.put("source", messageSource);
                // The key field is added only for a non-null, non-empty messageKey.
                if (!TextUtils.isEmpty(messageKey)) {
                    object.put("key", messageKey);
                }
            } catch (Exception e) {
                LogzTagUtils.e(e);
            }
        });
    }

    /**
     * 简单事件上报入口，目前不做任何上报
     */
    public static void postSimpleEvent(Context context, String eventId) {
        ThreadExecutor.IO.execute(() -> {});
    }

    /**
     * 首次进来两天的用户活跃 即 用户留存
     */
    public static void postRetentionEvent() {
        long now = System.currentTimeMillis();
        MMKV spf = MmkvSharedPreferences.getSharedPreferences();
        // A zero default marks a user with no stored login, which selects the first-login branch
        // below.
        long lastestLoginTime = spf.getLong("new_user_last_login_time_", 0);
        int totalLoginDays = spf.getInt("new_user_total_login_days_", 0);
        long accountFirstLoginTime = spf.getLong("new_user_first_login_time_", 0);
        boolean isFinished = spf.getBoolean("new_user_post_event_finish_", false);
        // Written before any branch, so the next call compares against this call's time even when
        // this one returns early.
        spf.putLong("new_user_last_login_time_", now);

        // 首次登录
        if (lastestLoginTime == 0) {
            long firstLoginTime = now;
            // The first call fixes the reference time for every later day interval.
            spf.putLong("new_user_first_login_time_", firstLoginTime);
            spf.putInt("new_user_total_login_days_", totalLoginDays + 1);
            Logz.tag("postRetentionEvent").d("postRetentionEvent 首次登录 " + now);
            return;
        }
        // 上次登录不是当天，且还未完成上报
        if (!TimeAndDateUtils.isTodayInGMT8(lastestLoginTime) && !isFinished) {
            // Reached at most once per GMT+8 day, since the first call of a day makes
            // lastestLoginTime today; example: first login Monday, call Tuesday gives interval 1.
            int daysInterval = getDaysAfterFirstTimeLoginGMT8(accountFirstLoginTime, now);

            // 如果距离第一次登录间隔大于等于1天
            if (daysInterval >= 1) {
                // Counts distinct GMT+8 days with a call, including the first, until finished.
                totalLoginDays += 1;
                spf.putInt("new_user_total_login_days_", totalLoginDays);
                // 如果距离第一次登录刚好一天
                if (daysInterval == 1) {
                    AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_01_retain", null);//留存一天
                    ZYUmsAgentUtil.onEvent("af_01_retain");//留存一天
                    LogzTagUtils.i("AppsFlyerTracker", "af_01_retain" + TimeAndDateUtils.formatTime4(now));
                }
                // Sent only on a call made exactly on day 3, and not if the flag was set on day 2,
                // as with logins on days 0, 1 and 2.
                if (daysInterval == 3) {
                    AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_update", null);//留存3天
                    ZYUmsAgentUtil.onEvent("af_update");//留存3天
                    LogzTagUtils.i("AppsFlyerTracker", "af_update " + TimeAndDateUtils.formatTime4(now));
                }
                // 如果距离第一次登录 6 天之内累计登录达到 3 次
                if (daysInterval <= 6 && totalLoginDays == 3) {
                    // A count of 3 can come no earlier than day 2; reaching it after day 6 sends
                    // nothing and never sets the flag, as the count then only grows.
                    AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_invite", null);//6天之内累计登录达到3次
                    ZYUmsAgentUtil.onEvent("af_invite");//6天之内累计登录达到3次
                    // Once set, every later call takes the else branch, so no retention event is
                    // sent again.
                    spf.putBoolean("new_user_post_event_finish_", true);
                    LogzTagUtils.i("AppsFlyerTracker", "AF af_invite " + TimeAndDateUtils.formatTime4(now));
                }
            }
            // Prints isFinished as read at the start, so it shows false even when this call just
            // set the flag.
            Logz.tag("postRetentionEvent").d("postRetentionEvent totalLoginDays:%d ,daysInterval:%d , isFinished：%b", totalLoginDays, daysInterval, isFinished);
        } else {
            // Taken for a repeat call on the same GMT+8 day or after the finish flag is set.
            Logz.tag("postRetentionEvent").d("postRetentionEvent 是当天，或者已经finish:%b", isFinished);
        }
    }
}
