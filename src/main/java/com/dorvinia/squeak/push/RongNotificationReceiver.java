/*
 * Turns remote pushes from the Rong push client into local system notifications, and passes
 * notification clicks on to RongNotificationClickReceiver. When a push arrives,
 * onNotificationMessageArrived converts it to NotificationReceiveData, records the target id,
 * drops a few message types and reports an exposure event. handleNotification then lets
 * NotificationStyleUtil choose a default, background-image or thumbnail layout. Each layout builds
 * a title with getPushTitle and text with getPushContent. It also builds a broadcast PendingIntent
 * whose request code comes from getNotifyId. For the default layout, the sender or group avatar is
 * loaded asynchronously first, and the notification is shown whether or not the image loads.
 */
package com.dorvinia.squeak.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.im.RongNotificationRouterUtil;
import com.dorvinia.squeak.common.base.utils.notification.CommonNotificationUtils;
import com.dorvinia.squeak.common.base.utils.notification.CustomNotificationBean;
import com.dorvinia.squeak.common.base.utils.notification.NotificationBitmapUtil;
import com.dorvinia.squeak.common.base.utils.notification.NotificationStyleUtil;
import com.dorvinia.squeak.common.base.utils.notification.NotificationUtil;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云远程推送接收器
 */
public class RongNotificationReceiver extends PushMessageReceiver {
    /**
     * Tag for the android.util.Log calls; pushLog uses it together with a path tag set on
     * LogzTagUtils.
     */
    public static final String TAG = "RongNotification";

    /**
     * Reads the "content" field from the JSON text in realContent. Any parse failure, including
     * null or non-JSON input, is swallowed and yields "", so callers never see an exception.
     */
    private String getContentFromRealContent(String realContent) {
        String content = "";
        try {
            JSONObject realContentJson = new JSONObject(realContent);
            if (realContentJson.has("content")) {
                content = realContentJson.optString("content", "");
            }
        } catch (Throwable throwable) {
        }
        return content;
    }

    /**
     * Same pattern as getContentFromRealContent but reads the "title" field; getPushTitle relies
     * on "" to mean "keep the earlier title".
     */
    private String getContentFromRealTitle(String realContent) {
        String title = "";
        try {
            JSONObject realContentJson = new JSONObject(realContent);
            if (realContentJson.has("title")) {
                title = realContentJson.optString("title", "");
            }
        } catch (Throwable throwable) {
        }
        return title;
    }

    /**
     * 解析pushData从中获取群组名
     * @param pushData 推送数据
     * @return 群组名(有值则返回群名，没有值返回"")
     */
    private static String getGroupName(String pushData) {
        // groupInfo is itself a JSON string nested inside pushData, so it is parsed a second time.
        // For example {"groupInfo":"{\"name\":\"A\"}"} returns "A"; a missing key or malformed
        // JSON returns "".
        if (!TextUtils.isNullOrEmpty(pushData)) {
            try {
                JSONObject pushDataJson = new JSONObject(pushData);
                if (pushDataJson.has("groupInfo")) {
                    String groupInfoStr = pushDataJson.getString("groupInfo");
                    if (!TextUtils.isNullOrEmpty(groupInfoStr)) {
                        JSONObject groupInfoJson = new JSONObject(groupInfoStr);
                        if (groupInfoJson.has("name")) {
                            return groupInfoJson.getString("name");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 解析pushData从中获取群组头像
     * @param pushData 推送数据
     * @return 群头像url(有值返回群头像, 没有值则返回"")
     */
    private static String getGroupUrl(String pushData) {
        // Same two-level parse as getGroupName but returns groupInfo.groupUrl, which
        // handleDefaultNotification prefers over the sender portrait for group chats.
        if (!TextUtils.isNullOrEmpty(pushData)) {
            try {
                JSONObject pushDataJson = new JSONObject(pushData);
                if (pushDataJson.has("groupInfo")) {
                    String groupInfoStr = pushDataJson.getString("groupInfo");
                    if (!TextUtils.isNullOrEmpty(groupInfoStr)) {
                        JSONObject groupInfoJson = new JSONObject(groupInfoStr);
                        if (groupInfoJson.has("groupUrl")) {
                            return groupInfoJson.getString("groupUrl");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private Intent getMessageNotificationIntent(Context context, NotificationReceiveData data) {
        Log.d(TAG, "处理前的 pushData = " + data.getPushData());
        // The router util may rewrite pushData from the conversation type, target and sender. An
        // empty result keeps the original pushData, so a failed rewrite never erases the routing
        // data.
        String pushData = RongNotificationRouterUtil.Companion.handlerRemotePushRouter(data.getPushData(),
                NotificationReceiveData.getIM5ConversationType(data.getConversationType()), data.getTargetId(), data.getSenderName(), data.getSenderPortrait());
        if (!TextUtils.isNullOrEmpty(pushData)) {
            data.setPushData(pushData);
            Log.d(TAG, "处理后的pushDta = " + data.getPushData());
        }

        // The whole data object travels as the "rong_push_click" extra and goes to
        // RongNotificationClickReceiver, which handles the tap; the intent is explicit, so only
        // that receiver gets it.
        Intent mainActivityIntent = new Intent();
        mainActivityIntent.putExtra("rong_push_click", data);
        mainActivityIntent.setClass(context, RongNotificationClickReceiver.class);
        return mainActivityIntent;
    }

    private int getNotifyId(NotificationReceiveData data) {
        // A random id in 0..99999 is used only when there is no senderId; otherwise the id is
        // derived from the sender, so pushes from the same sender share one id.
        int notifyId = new Random().nextInt(100000);
        if (!TextUtils.isNullOrEmpty(data.getSenderId())) {
            if (data.getSenderId().length() > 8) {
                // Ids longer than 8 characters use the 8 characters just before the last one.
                // Example: "1234567890" → substring(1, 9) = "23456789" → 23456789. An id of 8 or
                // fewer characters is parsed whole, so the value always fits in an int.
                notifyId = Integer.valueOf(data.getSenderId().substring(data.getSenderId().length() - 9, data.getSenderId().length() - 1));
            } else {
                notifyId = Integer.valueOf(data.getSenderId());
            }
        }
        return notifyId;
    }

    @NotNull
    private Intent getNotificationIntent(Context context, NotificationReceiveData data) {
        // Action, category and flags are added on top of the routed click intent. The same
        // notifyId with this same intent shape makes PendingIntent.getBroadcast with
        // FLAG_UPDATE_CURRENT reuse the earlier PendingIntent and replace its extras.
        Intent mainActivityIntent = getMessageNotificationIntent(context, data);
        mainActivityIntent.setAction(Intent.ACTION_MAIN);
        mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return mainActivityIntent;
    }

    private String getPushContent(String msgType, String senderId, String senderName, String realContent, String pushContent, boolean isGroup) {
        Log.d(TAG, "getPushContent msgType = " + msgType + ", senderId = " + senderId + ", senderName = " + senderName + ", realContent = " + realContent + ", pushContent = " + pushContent);
        String content = "";
        // When realContent is empty, pushContent stands in for it, so the cases that print
        // realContent still have text.
        if (TextUtils.isNullOrEmpty(realContent)) {
            realContent = pushContent;
        }
        // The object name in msgType is mapped to an int code, and the switch picks the text from
        // it. Most branches use a sender-formatted string for ordinary senders and a plain string
        // for official helper accounts.
        int result = RYMessageUtil.getRyMsgContentTypeByObjectName(msgType);
        Logz.tag("xiaoshu").d("远程推送result=" + result);
        // 按消息内容类型生成推送文案
        switch (result) {
            case 12:
                if (TextUtils.isNullOrEmpty(senderId) || !OfficialHelperUtil.isOfficialHelperAccount(Long.valueOf(senderId))) {
                    content = ResUtil.getString(R.string.im_push_content_type_image, senderName);
                } else {
                    content = ResUtil.getString(R.string.im_conversation_send_content_type_image);
                }
                break;
            case 4:
            case 13:
            case 14:
                if (TextUtils.isNullOrEmpty(senderId) || !OfficialHelperUtil.isOfficialHelperAccount(Long.valueOf(senderId))) {
                    content = ResUtil.getString(R.string.im_push_content_type_voice, senderName);
                } else {
                    content = ResUtil.getString(R.string.im_conversation_send_content_type_voice);
                }
                break;
            case 7:
                if (TextUtils.isNullOrEmpty(senderId) || !OfficialHelperUtil.isOfficialHelperAccount(Long.valueOf(senderId))) {
                    content = ResUtil.getString(R.string.im_push_content_type_voice_invitation, senderName);
                } else {
                    content = ResUtil.getString(R.string.im_conversation_send_content_type_voice_invitation);
                }
                break;
            case 5:
                if (TextUtils.isNullOrEmpty(senderId) || !OfficialHelperUtil.isOfficialHelperAccount(Long.valueOf(senderId))) {
                    content = ResUtil.getString(R.string.im_push_content_type_party_invitation, senderName);
                } else {
                    content = ResUtil.getString(R.string.im_conversation_send_content_type_party_invitation);
                }
                // Only in this branch does a non-empty pushContent from the server override the
                // resource string.
                if(!TextUtils.isNullOrEmpty(pushContent)){
                    content=pushContent;
                }
                break;
            case 20:
            case 22:
            case 23:
                // These codes show the server-supplied pushContent as it is, even when it is
                // empty.
                content = pushContent;
                break;
            case 21:
                Logz.tag("xiaoshu").d("这是一条命令消息远程推送,realContent="+realContent);
                // realContent is expected to be JSON here; if it is not, the text is "".
                content=getContentFromRealContent(realContent);
                break;
            case 0:
                if (TextUtils.isNullOrEmpty(senderId) || !OfficialHelperUtil.isOfficialHelperAccount(Long.valueOf(senderId))) {
                    // Example: senderName "Amy" and realContent "hi" give "Amy: hi"; an official
                    // helper account shows just "hi".
                    content = senderName + ": " + realContent;
                } else {
                    content = realContent;
                }
                break;
            case 2:
                if (TextUtils.isNullOrEmpty(senderId) || !OfficialHelperUtil.isOfficialHelperAccount(Long.valueOf(senderId))) {
                    content = ResUtil.getString(R.string.im_push_content_type_emoji, senderName);
                } else {
                    content = ResUtil.getString(R.string.im_conversation_send_content_type_emoji);
                }
                break;
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 19:
                content = realContent;
                break;
            default:
                // Unknown codes still produce a generic sender-formatted line, so a notification
                // is never left without text.
                content = ResUtil.getString(R.string.im_r_y_message_util_a_new_message_was_sent, senderName);
                break;
        }
        return content;
    }

    private String getPushTitle(NotificationReceiveData data) {
        // The title is chosen in three steps, and each later match overrides the earlier one: the
        // config title, then the group name for group conversations, then the "群通知" string for the
        // group-notification account, and finally a "title" field inside realContent.
        String title = ConfigCenter.Companion.getPushTitle();
        if (data != null && data.getConversationType() == RongPushClient.ConversationType.GROUP.getValue() && data != null && !TextUtils.isNullOrEmpty(data.getPushData())) {
            String groupName = getGroupName(data.getPushData());
            if (!TextUtils.isNullOrEmpty(groupName)) {
                title = groupName;
            }
        }

        if (data != null && !TextUtils.isNullOrEmpty(data.getSenderId())
                && OfficialHelperUtil.isGroupNotificationAccount(Long.parseLong(data.getSenderId()))) {
            title = ResUtil.getString(R.string.群通知);
        }
        if(data!=null) {
            String realContent = data.getRealContent();
            if (!TextUtils.isNullOrEmpty(realContent)) {
                String titleString = getContentFromRealTitle(realContent);
                Logz.tag("xiaoshu").d("推送的标题为:"+titleString);
                if(!TextUtils.isNullOrEmpty(titleString)){
                    title = titleString;
                }
            }
        }
        return title;
    }

    /**
     * Default-layout entry with no thumbnail; isOffice then depends only on whether the sender is
     * an official helper.
     */
    private void showDefaultNotification(Context context, NotificationReceiveData data, Bitmap bitmap) {
        showDefaultNotification(context, data, bitmap, false);
    }

    private void showDefaultNotification(Context context, NotificationReceiveData data, Bitmap bitmap, boolean isThumbnail) {
        Log.d(TAG, "showDefaultNotification isThumbnail = " + isThumbnail
                + " realContent = " + data.getRealContent()
                + " senderId = " + data.getSenderId()
                + " senderName = " + data.getSenderName());
        int notifyId = getNotifyId(data);
        // isOffice is true for non-official senders or a missing senderId, and false only for
        // official helper accounts; it is passed straight to createBuilder.
        boolean isOffice = TextUtils.isNullOrEmpty(data.getSenderId()) || !OfficialHelperUtil.isOfficialHelperAccount(Long.valueOf(data.getSenderId()));
        boolean isGroup = data.getConversationType() == RongPushClient.ConversationType.GROUP.getValue();
        if (isThumbnail) {
            // The thumbnail layout always sets isOffice to true, whatever the sender is.
            isOffice = true;
        }
        Intent intent = getNotificationIntent(context, data);
        // The Sensors Analytics helper is called with the same context, id, intent and flags both
        // before and after getBroadcast, so the tracked PendingIntent matches the one given to the
        // notification.
        PushAutoTrackHelper.hookIntentGetBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent  intent1 = PendingIntent.getBroadcast(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(intent1,context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification rongNotification = CommonNotificationUtils.createBuilder(context,
                getPushTitle(data),
                getPushContent(data.getMsgType(), data.getSenderId(), data.getSenderName(), data.getRealContent(), data.getPushContent(), isGroup),
                isOffice, bitmap, intent1, isGroup).build();
        // notifyId is used both for the notification and as the PendingIntent request code, so the
        // two stay paired.
        new NotificationUtil(context).showNotification(notifyId, rongNotification);
    }

    /**
     * 处理默认通知栏
     */
    private void handleDefaultNotification(final Context context, final NotificationReceiveData data) {
        String senderPortrait = data.getSenderPortrait();
        // For group conversations a non-empty groupUrl from pushData replaces the sender portrait;
        // otherwise the sender portrait is used.
        if (data.getConversationType() == RongPushClient.ConversationType.GROUP.getValue()
                && !TextUtils.isNullOrEmpty(data.getPushData())) {
            String groupPortrait = getGroupUrl(data.getPushData());
            if (!TextUtils.isNullOrEmpty(groupPortrait)) {
                senderPortrait = groupPortrait;
            }
        }

        if (!TextUtils.isNullOrEmpty(senderPortrait)) {
            Log.d(TAG, "处理默认通知栏 senderPortrait = " + senderPortrait);
            // The bitmap is fetched asynchronously, so the notification appears only when a
            // callback fires. Both callbacks show it, with a null bitmap on failure, so a bad
            // avatar URL never stops the notification.
            NotificationBitmapUtil.getCornersBitmap(context, senderPortrait, new NotificationBitmapUtil.GetBitmapResultListener() {
                @Override
                public void success(String url, Bitmap bitmap) {
                    showDefaultNotification(context, data, bitmap);
                    Log.d(TAG, "处理默认通知栏 获取图片成功 ");
                }

                @Override
                public void fail(String url) {
                    showDefaultNotification(context, data, null);
                    Log.d(TAG, "处理默认通知栏 获取图片失败 ");
                }
            });
        } else {
            Log.d(TAG, "处理默认通知栏 senderPortrait = null");
            // With no portrait at all, the notification is shown at once with no image and no
            // fetch.
            showDefaultNotification(context, data, null);
        }
    }

    /**
     * 处理背景图通知栏
     */
    private void showCustomBgNotification(final Context context, final NotificationReceiveData data, CustomNotificationBean bean, Bitmap bitmap) {
        // Uses the same sender-derived id as the default layout, so both layouts follow the same
        // id and PendingIntent rules.
        int notifyId = getNotifyId(data);
        if(data!=null){
            Logz.tag("xiaoshu").d("融云远程推送详细数据为:"+data.toString());
        }
        boolean isGroup = data.getConversationType() == RongPushClient.ConversationType.GROUP.getValue();
        Intent intent = getNotificationIntent(context, data);
        PushAutoTrackHelper.hookIntentGetBroadcast(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent  intent1 = PendingIntent.getBroadcast(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(intent1,context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The background layout takes the title and content colours from the bean and the bitmap
        // supplied by NotificationStyleUtil; unlike the default path, it has no isOffice or group
        // flag.
        Notification notification = CommonNotificationUtils.createBgBuilder(context,
                getPushTitle(data),
                bean.getTitleColor(),
                getPushContent(data.getMsgType(), data.getSenderId(), data.getSenderName(), data.getRealContent(), data.getPushContent(), isGroup),
                bean.getContentColor(), bitmap, intent1).build();
        new NotificationUtil(context).showNotification(notifyId, notification);
    }

    /**
     * 统一处理逻辑
     */
    private void handleNotification(final Context context, final NotificationReceiveData data) {
        // NotificationStyleUtil reads pushData and calls exactly one of these callbacks; the
        // background and thumbnail callbacks arrive with the bitmap already loaded.
        NotificationStyleUtil.handleNotification(context, data.getPushData(), new NotificationStyleUtil.NotificationStyle() {
            @Override
            public void handleDefault() {
                Log.d(TAG, "处理通知栏默认");
                handleDefaultNotification(context, data);
            }

            @Override
            public void handleBackground(CustomNotificationBean bean, Bitmap bitmap) {
                Log.d(TAG, "处理通知栏背景图url = " + bean.getBackground());
                showCustomBgNotification(context, data, bean, bitmap);
            }

            @Override
            public void handleThumbnail(CustomNotificationBean bean, Bitmap bitmap) {
                Log.d(TAG, "处理通知栏缩略图url = " + bean.getThumbnail());
                // The thumbnail reuses the default builder with the loaded image and isThumbnail
                // set to true.
                showDefaultNotification(context, data, bitmap, true);
            }
        });
    }

    private void pushLog(PushNotificationMessage pushNotificationMessage, String tag) {
        // Any exception while building this long string is caught, and a short error line is
        // logged instead, so logging never breaks push handling.
        try {
            String log = tag
                    + "\n pushId = " + pushNotificationMessage.getPushId() + "\t, ConversationType = " + pushNotificationMessage.getConversationType().getName() + "\t, targetId = " + pushNotificationMessage.getTargetId()
                    + "\n, targetUserName = " + pushNotificationMessage.getTargetUserName() + "\t, toId = " + pushNotificationMessage.getToId() + "\t, objectName = " + pushNotificationMessage.getObjectName()
                    + "\n, senderId = " + pushNotificationMessage.getSenderId() + "\t, senderName = " + pushNotificationMessage.getSenderName() + "\t, senderPortrait = " + pushNotificationMessage.getSenderPortrait()
                    + "\n, pushTitle = " + pushNotificationMessage.getPushTitle() + "\t, pushContent = " + pushNotificationMessage.getPushContent() + "\t, pushData = " + pushNotificationMessage.getPushData()
                    + "\n, extra = " + pushNotificationMessage.getExtra() + "\t, isFromPush = " + pushNotificationMessage.getPushFlag();
            // The path tag is set before each LogzTagUtils.d call so the line is filed under this
            // class.
            LogzTagUtils.setTag("com/dorvinia/squeak/push/RongNotificationReceiver");
            LogzTagUtils.d(TAG, log);
        } catch (Exception e) {
            e.printStackTrace();
            String log = tag + "log错误 error = " + e.getMessage();
            LogzTagUtils.setTag("com/dorvinia/squeak/push/RongNotificationReceiver");
            LogzTagUtils.d(TAG, log);
        }
    }

    /**
     * 融云 收到远程推送调用
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.d(TAG,"远端推送消息到达回调  onNotificationMessageArrived");
        // A null message returns false and skips logging, routing and notification.
        if (pushNotificationMessage == null) {
            return false;
        }
        pushLog(pushNotificationMessage,"onNotificationMessageArrived 融云远端消息到达");

        // Everything after this point works on NotificationReceiveData, not on the raw push
        // message.
        NotificationReceiveData notificationReceiveData = NotificationReceiveData.getNotificationReceiveData(pushNotificationMessage);

        //记录第一次远程推送设置路由的targetID
        RongNotificationRouterUtil.Companion.setFIRST_REMOTE_PUSH_TARGET_ID(notificationReceiveData.getTargetId());

        //以下消息类型不弹出远程推送通知
        int msgType = RYMessageUtil.getRyMsgContentTypeByObjectName(notificationReceiveData.getMsgType());
        // These three content codes return true without showing anything or sending the exposure
        // event.
        if(17 == msgType
                || 15 == msgType
                || 18 == msgType){
            Log.d(TAG,"远端推送过滤 messageType = "+msgType);
            return true;
        }

        //推送展示埋点相关
        IM5ConversationType imConversationType = IM5ConversationType.setValue(notificationReceiveData.getConversationType());
        // The exposure event is sent before the notification is built, so it is reported even if
        // the avatar fetch later fails.
        ZYUmsAgentUtil.onEvent(
                "EVENT_PUBLIC_PUSH_NOTIFICATION_EXPOSURE",
                "passage", ModuleServiceUtil.IMService.module.getPassage(imConversationType),
                "groupId", notificationReceiveData.getReportGroupId(),
                "type", notificationReceiveData.getTypeMsg(),
                "source", "remote",
                "tacticsId", notificationReceiveData.getTacticsId(),
                "messageType", notificationReceiveData.getMsgType(),
                "messageUId", pushNotificationMessage.getPushId(),
                "pushRecordId", notificationReceiveData.getPushRecordId(),
                "batchId", notificationReceiveData.getBatchId(),
                true);

        // Showing the notification may finish later through the style and bitmap callbacks, so
        // true is returned before the notification is actually displayed.
        handleNotification(context, notificationReceiveData);


        return true;
    }

    /**
     * 融云 点击远程推送调用
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        if (pushNotificationMessage == null) {
            Log.d(TAG,"onNotificationMessageClicked pushNotificationMessage = null");
            return false;
        }
        pushLog(pushNotificationMessage,"onNotificationMessageClicked 远推推送点击");

        // Click handling is delegated after the same conversion into NotificationReceiveData that
        // is used on arrival.
        RongNotificationClickReceiver.notificationMessageClicked(context, NotificationReceiveData.getNotificationReceiveData(pushNotificationMessage));

        return true;
    }
}
