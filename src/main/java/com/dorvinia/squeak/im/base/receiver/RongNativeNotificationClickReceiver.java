/*
 * Turns a tap on a push notification into app navigation plus tracking. onReceive reads the
 * message fields from the broadcast intent and pulls optional tracking keys out of the JSON string
 * in "message_extra". It then records a first-start log tagged by whether the sender is an
 * official or special-function account, fires a click analytics event, and starts the host's entry
 * activity with the parsed action. The static helpers getPackageName and isAppRunning let
 * onReceive also post a NotificationJumpEvent on the default EventBus, carrying the raw extra
 * JSON, when a task of this package is found and the action is non-empty.
 */
package com.dorvinia.squeak.im.base.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.cobubs.CobubLogManager;
import com.dorvinia.squeak.common.base.event.NotificationJumpEvent;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.number.NumberUtils;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云推送点击监听类
 */
public class RongNativeNotificationClickReceiver extends BroadcastReceiver {

    private static final String TAG = "RongNativeNotificationClickReceiver";

    /**
     * Asks the package manager for this context's own package info and returns its name; any
     * exception is printed and turns into a null return, which onReceive passes straight on to
     * isAppRunning.
     */
    public static synchronized String getPackageName(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks at most 100 tasks from ActivityManager.getRunningTasks and returns true on the first
     * whose base activity has the given package name. It returns false when the application
     * context is null, the name is null or empty, the list is empty, or no task matches. On recent
     * Android releases this call reports only the caller's own tasks.
     */
    public static boolean isAppRunning(String packageName) {
        if (ApplicationContext.getContext() != null && !TextUtils.isNullOrEmpty(packageName)) {
            ActivityManager activityManager = (ActivityManager) ApplicationContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
            if (list.size() <= 0) {
                return false;
            }
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.baseActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passes the receiver, context and intent to the analytics SDK's push auto-track helper
        // before anything else reads the intent.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // Debug log only; isAppRunning is evaluated again at the end, so this result is not
        // reused.
        Logz.tag(TAG).d(TAG+" onReceive isAppRunning"+RongNativeNotificationClickReceiver.isAppRunning(ApplicationContext.getPackageName()));
        String messageUid;
        String messageExtra;
        String messageType;
        // Defaults used when "message_extra" is absent, empty or not valid JSON: type "chat", and
        // an empty string for every other tracking field.
        String groupId = "";
        String type = "chat";
        String tacticsId = "";
        String pushRecordId = "";
        String batchId = "";
        String action = "";
        messageUid=intent.getStringExtra("message_uid");
        messageExtra=intent.getStringExtra("message_extra");
        messageType=intent.getStringExtra("message_type");
        String fromId=intent.getStringExtra("message_from_id");
        if (!TextUtils.isNullOrEmpty(messageExtra)) {
            try {
                // Malformed extra makes this constructor throw, so every field keeps its default.
                // A key that is present is copied, and a missing key is reset to the same default.
                // Example: {"type":"group","action":"x"} yields type "group", action "x", and
                // empty tacticsId, groupId, batchId and pushRecordId.
                JSONObject jsonObject = new JSONObject(messageExtra);
                if (jsonObject.has("type")) {
                    type = jsonObject.getString("type");
                } else {
                    type = "chat";
                }
                if (jsonObject.has("tacticsId")) {
                    tacticsId = jsonObject.getString("tacticsId");
                } else {
                    tacticsId = "";
                }
                if (jsonObject.has("reportGroupId")) {
                    // Unlike the other keys, reportGroupId is read with optString, which does not
                    // throw.
                    groupId = jsonObject.optString("reportGroupId");
                } else {
                    groupId = "";
                }

                if (jsonObject.has("action")) {
                    action = jsonObject.getString("action");
                } else {
                    action = "";
                }
                if (jsonObject.has("batchId")) {
                    batchId = jsonObject.getString("batchId");
                } else {
                    batchId = "";
                }
                if (jsonObject.has("pushRecordId")) {
                    pushRecordId = jsonObject.getString("pushRecordId");
                } else {
                    pushRecordId = "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The sender id picks the first-start source tag: an official-helper or special-function
        // account logs "other_push", and any other id logs "im_push".
        long id=NumberUtils.stringToLongSafe(fromId);
        if (OfficialHelperUtil.isOfficialHelperAccount(id)||OfficialHelperUtil.isSpecialFunctionAccount(id)){
            CobubLogManager.INSTANCE.checkAndLogFirstAppStart(context, "other_push");
        }else {
            CobubLogManager.INSTANCE.checkAndLogFirstAppStart(context, "im_push");
        }

        //加入埋点
        ZYUmsAgentUtil.onEvent(
                "EVENT_PUBLIC_PUSH_NOTIFICATION_CLICK", // 通用的推送点击事件
                "groupId", groupId, //群 groupId
                "source", RYMessageUtil.getPassage(IM5ConversationType.PRIVATE),
                "pushRecordId", pushRecordId, //推送记录id
                "type", type, //推送类型
                "tacticsId", tacticsId,//策略id
                "messageType", messageType,//消息类型
                "messageUId", messageUid,//推送消息 id
                "batchId", batchId, // 推送批次 id
                "source","local",
                "passage", RYMessageUtil.getPassage(IM5ConversationType.PRIVATE),
                true
        );

        // Logs the parsed values after the analytics event has already been sent.
        Logz.tag(TAG).d(TAG + " onReceive " + "groupId = %s ,type = %s,tacticsId = %s,messageType = %s", groupId, type, tacticsId, messageType);

        // Builds a launcher-style intent for the host's entry activity. "component_name" and
        // "key_notifi_tab" both point at tab index 0, and the parsed action travels in
        // "KEY_ACTION_STRING". FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is
        // not an activity.
        Intent i = new Intent(context, ModuleServiceUtil.HostService.module.getEntryPointActivityClass());
        i.putExtra("component_name", ModuleServiceUtil.HostService.module.getNavTabActivityComponentName(context, 0));
        i.putExtra("key_notifi_tab", 0);
        i.putExtra("KEY_ACTION_STRING", action);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        // Posted in addition to the launch intent, and only when a task of this package is found
        // and the action is non-empty; the event carries the whole raw extra string, not just the
        // action.
        if (isAppRunning(getPackageName(context)) && !TextUtils.isNullOrEmpty(action)) {
            EventBus.getDefault().post(new NotificationJumpEvent(messageExtra));
        }
    }
}
