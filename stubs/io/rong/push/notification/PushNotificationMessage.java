// Stand-in for the Rong push library's io.rong.push.notification.PushNotificationMessage (no registry serves
// the SDK): one push, read from the raw JSON that PushManager is handed.
package io.rong.push.notification;

import android.os.Bundle;

import org.json.JSONObject;

import io.rong.push.RongPushClient;

public class PushNotificationMessage {
    private static final String[] KEYS = {"pushId", "conversationType", "objectName", "senderId", "senderName",
            "senderPortrait", "targetId", "targetUserName", "toId", "pushTitle", "pushContent", "pushData", "extra",
            "pushFlag"};
    private final Bundle values = new Bundle();

    public static PushNotificationMessage fromJson(JSONObject json) {
        PushNotificationMessage message = new PushNotificationMessage();
        for (String key : KEYS) {
            if (json.has(key)) {
                message.values.putString(key, json.optString(key));
            }
        }
        return message;
    }

    public Bundle toBundle() {
        return new Bundle(values);
    }

    public static PushNotificationMessage fromBundle(Bundle bundle) {
        PushNotificationMessage message = new PushNotificationMessage();
        if (bundle != null) {
            message.values.putAll(bundle);
        }
        return message;
    }

    public String getPushId() {
        return values.getString("pushId");
    }

    public RongPushClient.ConversationType getConversationType() {
        int value;
        try {
            value = Integer.parseInt(values.getString("conversationType", "0"));
        } catch (NumberFormatException e) {
            value = 0;
        }
        for (RongPushClient.ConversationType type : RongPushClient.ConversationType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return RongPushClient.ConversationType.NONE;
    }

    public String getObjectName() {
        return values.getString("objectName");
    }

    public String getSenderId() {
        return values.getString("senderId");
    }

    public String getSenderName() {
        return values.getString("senderName");
    }

    public String getSenderPortrait() {
        return values.getString("senderPortrait");
    }

    public String getTargetId() {
        return values.getString("targetId");
    }

    public String getTargetUserName() {
        return values.getString("targetUserName");
    }

    public String getToId() {
        return values.getString("toId");
    }

    public String getPushTitle() {
        return values.getString("pushTitle");
    }

    public String getPushContent() {
        return values.getString("pushContent");
    }

    public String getPushData() {
        return values.getString("pushData");
    }

    public String getExtra() {
        return values.getString("extra");
    }

    public String getPushFlag() {
        return values.getString("pushFlag");
    }
}
