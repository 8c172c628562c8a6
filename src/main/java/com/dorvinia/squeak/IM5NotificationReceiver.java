/*
 * Handles incoming Firebase Cloud Messaging data messages for chat pushes. msgReceiveNotification
 * either hands a payload with a "message" key to the Rong push SDK as raw FCM data, or decodes the
 * "action" JSON into a NotificationReceiveData. In that second case it reports an exposure event
 * and shows a local notification through handleNotification and showNotification. showNotification
 * builds a broadcast intent to RongNotificationClickReceiver, picks a notification id from the
 * sender id, and gets the text from getPushContent. msgReceiveHandleNow only logs.
 */
package com.dorvinia.squeak;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.fensaren.push.controler.IFirebaseMsgHandler;
import com.google.firebase.messaging.RemoteMessage;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.notification.CommonNotificationUtils;
import com.dorvinia.squeak.common.base.utils.notification.NotificationUtil;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.push.NotificationReceiveData;
import com.dorvinia.squeak.push.RongNotificationClickReceiver;

import io.rong.push.PushManager;
import io.rong.push.PushType;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class IM5NotificationReceiver implements IFirebaseMsgHandler {
    private static final String TAG = "IM5NotificationReceiver";
    private static final String ACTION = "com.google.fcm.activity.MSG_DISPATCHER";

    public IM5NotificationReceiver() {
        Logz.tag(TAG).d("IM5NotificationReceiver()");
    }

    @Override
    public void msgReceiveHandleNow(RemoteMessage fcmMsg) {
        Logz.tag(TAG).i("msgReceiveHandleNow : " + fcmMsg.toString());
    }

    @Override
    public void msgReceiveNotification(RemoteMessage msgReceiveData) {
        Logz.tag(TAG).i("msgReceiveNotification() msgReceiveData :" + msgReceiveData.getData());
        org.json.JSONObject json = new org.json.JSONObject(msgReceiveData.getData());
        // A payload with a "message" entry is passed to the Rong PushManager as raw FCM data, and
        // no local notification or exposure event is produced here.
        if (json.has("message")) {
            String rawPushInfo = json.optString("message");
            PushManager.getInstance().onPushRawData(ApplicationContext.getContext(), PushType.GOOGLE_FCM, rawPushInfo);
            return;
        }

        Map<String, String> data = msgReceiveData.getData();
        if (data == null) {
            Logz.e("msgReceiveNotification() RemoteMessage=null");
            return;
        }
        String title = null;
        String content = null;
        if (!TextUtils.isEmpty(data.get("title"))) {
            title = data.get("title");
        }
        // The body is read even when absent, so content may be null; it is only used as the
        // fallback text in getPushContent.
        content = data.get("body");

        String rawJson = data.get("action");
        // Without an "action" JSON there is nothing to decode, so the message is dropped with no
        // event and no notification.
        if (TextUtils.isEmpty(rawJson)) {
            return;
        }
        NotificationReceiveData notificationReceiveData = new NotificationReceiveData();

        // The body is stored before decoding so getPushContent can fall back to it when no real
        // content is decoded.
        notificationReceiveData.setPushContent(content);

        notificationReceiveData.im5Decode(rawJson);
        // The exposure event is tagged with source "remote"; passage is derived from the decoded
        // conversation type mapped to an IM5 conversation type.
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_PUSH_NOTIFICATION_EXPOSURE",
                "passage", ModuleServiceUtil.IMService.module.getPassage(NotificationReceiveData.getIM5ConversationType(notificationReceiveData.getConversationType())),
                "groupId", notificationReceiveData.getReportGroupId(),
                "type", notificationReceiveData.getTypeMsg(),
                "source", "remote",
                "tacticsId", notificationReceiveData.getTacticsId(),
                "messageType", notificationReceiveData.getMsgType(),
                "batchId", notificationReceiveData.getBatchId(),
                true);

        handleNotification(ApplicationContext.getContext(), notificationReceiveData);
    }



    private void handleNotification(Context context, NotificationReceiveData data) {
        // Both branches pass a null bitmap, so the notification is built without a portrait image
        // either way.
        if (TextUtils.isNullOrEmpty(data.getSenderPortrait())) {
            Log.d(TAG, "showNotification senderPortrait = " + null);
            showNotification(context, data, null);
        } else {
            showNotification(context, data, null);
        }
    }

    private void showNotification(Context context, NotificationReceiveData data, Bitmap defaultBitmap) {
        Log.d(TAG, "showNotification realContent = " + data.getRealContent());
        Log.d(TAG, "showNotification senderId = " + data.getSenderId());
        Log.d(TAG, "showNotification senderName = " + data.getSenderName());
        // The intent targets RongNotificationClickReceiver and carries the whole decoded data, so
        // a tap is handled by that receiver.
        Intent intent = getMessageNotificationIntent(context, data);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Random random = new Random();
        // A random id from 0 to 99999 is used only when there is no sender id.
        int notificationId = random.nextInt(100000);
        // Derive a stable id from the sender id so messages from one sender share a notification
        if (!TextUtils.isNullOrEmpty(data.getSenderId())){
            // For long ids, 8 characters ending one before the last are parsed. For example,
            // "1234567890123" gives substring(4, 12) = "56789012". Ids of 8 or fewer characters
            // are parsed whole, and a non-numeric id makes Integer.valueOf throw.
            if (data.getSenderId().length() > 8){
                notificationId = Integer.valueOf(data.getSenderId().substring(data.getSenderId().length()-9,data.getSenderId().length()-1));
            } else {
                notificationId = Integer.valueOf(data.getSenderId());
            }
        }
        boolean ring = true;
        if(!TextUtils.isNullOrEmpty(data.getSenderId())){
            // Official helper accounts post silently; every other sender, or a missing sender,
            // rings.
            ring = !OfficialHelperUtil.isOfficialHelperAccount(Long.valueOf(data.getSenderId()));
        }
        // The notification id is also the request code, and FLAG_UPDATE_CURRENT makes a later push
        // from the same sender replace the extras of the earlier PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = CommonNotificationUtils.createBuilder(context,
                ConfigCenter.Companion.getPushTitle(),
                getPushContent(data.getMsgType(), data.getSenderId(), data.getSenderName(), data.getRealContent(), data.getPushContent()),
                ring,
                defaultBitmap, pendingIntent, false).build();
        NotificationUtil notificationUtil = new NotificationUtil(context);
        // Because the id is derived from the sender, a new message from that sender replaces the
        // sender's previous notification.
        notificationUtil.showNotification(notificationId, notification);
    }

    /**
     * Builds the notification text from the message's content type, found by its object name
     * through RYMessageUtil. Real content is preferred over the push body, and official helper
     * accounts are shown under a fixed sender name.
     */
    private String getPushContent(String objectName, String senderId, String senderName, String realContent, String pushContent) {
        String content = null;
        if ((!TextUtils.isNullOrEmpty(senderId)) && OfficialHelperUtil.isOfficialHelperAccount(Long.valueOf(senderId))) {
            senderName = "Tiya Team";
        }
        content = TextUtils.isNullOrEmpty(realContent) ? pushContent : realContent;
        int ryMsgContentType = RYMessageUtil.getRyMsgContentTypeByObjectName(objectName);

        // Type 0 shows the text after the sender name. Emoji, voice, invitation, image and party
        // types use a localized string with the sender name instead of the text. Unlisted types
        // get a generic new-message string.
        switch (ryMsgContentType) {
            case 0:
                content = senderName + ": " + content;
                break;
            case 2:
                content = ResUtil.getString(R.string.im_push_content_type_emoji, senderName);
                break;
            case 4:
            case 13:
            case 14:
                content = ResUtil.getString(R.string.im_push_content_type_voice, senderName);
                break;
            case 7:
                content = ResUtil.getString(R.string.im_push_content_type_voice_invitation, senderName);
                break;
            case 12:
                content = ResUtil.getString(R.string.im_push_content_type_image, senderName);
                break;
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
                // For these types the raw text is shown as is, and it gets the sender-name prefix
                // only for official helper accounts.
                if ((!TextUtils.isNullOrEmpty(senderId)) && OfficialHelperUtil.isOfficialHelperAccount(Long.valueOf(senderId))) {
                    content = senderName + ": " + content;
                }
                break;
            case 5:
                content = ResUtil.getString(R.string.im_push_content_type_party_invitation, senderName);
                break;
            default:
                content = ResUtil.getString(R.string.im_r_y_message_util_a_new_message_was_sent, senderName);
        }
        return content;
    }

    private Intent getMessageNotificationIntent(Context context, NotificationReceiveData data) {
        Intent intent = new Intent();
        intent.putExtra("message", data);
        intent.setClass(context, RongNotificationClickReceiver.class);
        return intent;
    }
}
