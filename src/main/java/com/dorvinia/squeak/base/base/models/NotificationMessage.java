/*
 * Holds one push notification in public mutable fields. The KEY_ constants are string keys sharing
 * the push_notification_ prefix, one each for type, push type, title and key.
 */
package com.dorvinia.squeak.base.base.models;

import org.json.JSONObject;

public class NotificationMessage {
    public static final String KEY_NOTIFICATION_TYPE = "push_notification_type";
    public static final String KEY_NOTIFICATION_PUSH_TYPE = "push_notification_push_type";
    public static final String KEY_NOTIFICATION_TITLE = "push_notification_title";
    public static final String KEY_NOTIFICATION_KEY = "push_notification_key";
    public int type;
    public int pushType;//是否是手机推送过来的透传消息(非个推)
    public long id;
    public String content;
    public JSONObject key;
}
