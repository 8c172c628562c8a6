/*
 * Holds analytics event-name string constants, each equal to its constant name except the
 * three-day retention one, whose value carries an extra THREE_ segment; anything matching on the
 * reported string must use that value, not the name.
 */
package com.dorvinia.squeak.base.cobubs;

/**
 * CobubEventUtils reads EVENT_PUSH_NOTIFICATION_CLICK from here as the event id when passing on a
 * notification click.
 */
public class CobubConfig {
    //tips入口曝光
    public static final String EVENT_MATCHUP_FINDFRIEND_LIKES_TIPS_EXPOSURE = "EVENT_MATCHUP_FINDFRIEND_LIKES_TIPS_EXPOSURE";
    //次日留存
    public static final String EVENT_USER_ONE_DAY_RETENTION = "EVENT_USER_ONE_DAY_RETENTION";
    //三日留存
    public static final String EVENT_USER_3DAY_RETENTION = "EVENT_USER_THREE_3DAY_RETENTION";
    //三日累计登录
    public static final String EVENT_USER_CUMULATIVE_LOGIN_3DAYS = "EVENT_USER_CUMULATIVE_LOGIN_3DAYS";
    //通知栏点击通知
    public static final String EVENT_PUSH_NOTIFICATION_CLICK = "EVENT_PUSH_NOTIFICATION_CLICK";
    //Af上报结果
    public static final String EVENT_PUBLIC_ACTIVITY_GROWTH_AF_CLIENT_RESULT = "EVENT_PUBLIC_ACTIVITY_GROWTH_AF_CLIENT_RESULT";
    //设置通知声音提醒
    public static final String EVENT_SETTING_NOTIFICATION_SOUND_CLICK = "EVENT_SETTING_NOTIFICATION_SOUND_CLICK";
    //设置通知振动提醒
    public static final String EVENT_SETTING_NOTIFICATION_VIBRATE_CLICK = "EVENT_SETTING_NOTIFICATION_VIBRATE_CLICK";
    //bounce 直接退出
    public static final String EVENT_PUBLIC_BOUNCE_DIRECT_RESULT = "EVENT_PUBLIC_BOUNCE_DIRECT_RESULT";
}
