/*
 * Turns a notification click broadcast into a launch of the entry activity. The push SDK's JSON
 * extra is checked first; otherwise a parcelable from either of two extras is used. Either way the
 * payload's action string is extracted and handed to the entry activity, which opens on tab 0.
 */
package com.dorvinia.squeak.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.views.activities.EntryPointActivity;

import org.json.JSONObject;

/**
 * A click on one of the app's notifications: Rong's ("rong_push_click", "message", a
 * NotificationReceiveData) or the push SDK's ("push_sdk_click", its JSON). The app opens through
 * the launcher on the first tab with the push's action.
 */
public class RongNotificationClickReceiver extends BroadcastReceiver {

    private static final String TAG = "RongNotificationClickReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A push SDK click wins: when its extra is present, the parcelable extras are never read.
        String pushSdkJson = intent.getStringExtra("push_sdk_click");
        if (pushSdkJson != null) {
            openEntry(context, actionOf(pushSdkJson));
            return;
        }
        NotificationReceiveData data = intent.getParcelableExtra("rong_push_click");
        if (data == null) {
            data = intent.getParcelableExtra("message");
        }
        if (data != null) {
            notificationMessageClicked(context, data);
        }
    }

    public static void notificationMessageClicked(Context context, NotificationReceiveData data) {
        LogzTagUtils.setTag("com/dorvinia/squeak/push/RongNotificationClickReceiver");
        LogzTagUtils.d(TAG + " clicked targetId=%s pushId=%s", data.getTargetId(), data.getPushId());
        openEntry(context, actionOf(data.getPushData()));
    }

    /**
     * The "action" of a push payload, "" when it has none.
     */
    private static String actionOf(String json) {
        // Null, empty or malformed JSON, or JSON without an "action" key, all yield an empty
        // action, so the launch still happens.
        if (json == null || json.isEmpty()) {
            return "";
        }
        try {
            return new JSONObject(json).optString("action");
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/push/RongNotificationClickReceiver");
            LogzTagUtils.e(e);
            return "";
        }
    }

    private static void openEntry(Context context, String action) {
        Intent intent = new Intent(context, EntryPointActivity.class);
        intent.putExtra("key_notifi_tab", 0);
        intent.putExtra("KEY_ACTION_STRING", action);
        intent.setAction(Intent.ACTION_MAIN);
        // The launcher action and category make the intent match the app's launch entry; NEW_TASK
        // is needed to start an activity from a receiver's non-activity context.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
