/*
 * Handles taps on native chat notifications. It reads the message uid, type and a JSON extra from
 * the broadcast intent, reports a click event, and starts the host entry activity on navigation
 * tab 0 with the extra's action. If the app has a running task and an action is present, it also
 * posts a NotificationJumpEvent with the raw extra on the default EventBus. isAppRunning checks up
 * to 100 running tasks for a base activity from the given package.
 */
package com.dorvinia.squeak.im.base.receiver;

import android.app.ActivityManager;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.event.NotificationJumpEvent;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RongNativeNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Ln.d("RongNativeNotificationReceiver onReceive");
        Ln.d("RongNativeNotificationReceiver onReceive isAppRunning" + isAppRunning(ApplicationContext.getPackageName()));

        String messageUid = intent.getStringExtra("message_uid");
        String messageExtra = intent.getStringExtra("message_extra");
        String messageType = intent.getStringExtra("message_type");
        // These defaults (type "chat", other fields empty) are reported when the extra is missing
        // or cannot be parsed.
        String groupId = "";
        String type = "chat";
        String tacticsId = "";
        String batchId = "";
        String action = "";
        if (!TextUtils.isNullOrEmpty(messageExtra)) {
            try {
                JSONObject jsonObject = new JSONObject(messageExtra);
                if (jsonObject.has("type")) {
                    type = jsonObject.getString("type");
                }
                if (jsonObject.has("tacticsId")) {
                    tacticsId = jsonObject.getString("tacticsId");
                }
                // optString yields an empty string when the key is absent, so groupId never
                // becomes null here.
                groupId = jsonObject.optString("reportGroupId");
                if (jsonObject.has("action")) {
                    action = jsonObject.getString("action");
                }
                if (jsonObject.has("batchId")) {
                    batchId = jsonObject.getString("batchId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_PUSH_NOTIFICATION_CLICK",
                "groupId", groupId,
                "source", RYMessageUtil.getPassage(IM5ConversationType.PRIVATE),
                "type", type,
                "tacticsId", tacticsId,
                "messageType", messageType,
                "messageUId", messageUid,
                "batchId", batchId,
                "source", "local",
                "passage", RYMessageUtil.getPassage(IM5ConversationType.PRIVATE),
                true);
        Ln.d("RongNativeNotificationReceiver groupId = %s ,type = %s,tacticsId = %s,messageType = %s",
                groupId, type, tacticsId, messageType);
        // The entry activity and the tab's component name come from the host module service, so
        // this receiver needs no direct reference to the host app's classes.
        Intent intentMain = new Intent(context, ModuleServiceUtil.HostService.module.getEntryPointActivityClass());
        intentMain.putExtra("component_name",
                ModuleServiceUtil.HostService.module.getNavTabActivityComponentName(
                        context, 0));
        intentMain.putExtra("key_notifi_tab", 0);
        intentMain.putExtra("KEY_ACTION_STRING", action);
        intentMain.setAction("android.intent.action.MAIN");
        intentMain.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK is required because the activity is started from a receiver's context, not from
        // an activity.
        intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentMain);
        // The jump event is posted only when a task already exists, since a fresh launch gets the
        // action through the KEY_ACTION_STRING extra instead.
        if (isAppRunning(getPackageName(context)) && !TextUtils.isNullOrEmpty(action)) {
            EventBus.getDefault().post(new NotificationJumpEvent(messageExtra));
        }
    }

    public static boolean isAppRunning(String packageName) {
        if (ApplicationContext.getContext() == null || TextUtils.isNullOrEmpty(packageName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) ApplicationContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        // An empty task list counts as not running.
        if (list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            // Only each task's base activity is compared, so a task started from another package's
            // activity does not count as a match.
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized String getPackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null on failure makes isAppRunning report false, so no jump event is
            // posted.
            return null;
        }
    }

}
