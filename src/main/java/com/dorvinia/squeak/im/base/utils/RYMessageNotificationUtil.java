/*
 * Turns an incoming instant message into a possible ringtone, a local status-bar notification and
 * an analytics event. notifyRYMessage drops some message type codes, resolves the ZYConversation,
 * and continues only for conversation types 2 and 3. It then rings, returns early when the
 * notification would be redundant, and otherwise builds the title and text. NotificationStyleUtil
 * picks a default, background-image or thumbnail style, and a shared notification id keeps one
 * notification per conversation. The tap target is a broadcast to RongNativeNotificationReceiver
 * that carries the message uid, extra and type, and an exposure event is reported after the
 * notification step.
 */
package com.dorvinia.squeak.im.base.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.manager.activity.CurrentActivityManager;
import com.dorvinia.squeak.common.base.manager.base.ScreenBroadcastManager;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.RingtoneUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.notification.CommonNotificationUtils;
import com.dorvinia.squeak.common.base.utils.notification.CustomNotificationBean;
import com.dorvinia.squeak.common.base.utils.notification.NotificationBitmapUtil;
import com.dorvinia.squeak.common.base.utils.notification.NotificationStyleUtil;
import com.dorvinia.squeak.common.base.utils.notification.NotificationUtil;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.base.receiver.RongNativeNotificationReceiver;
import com.dorvinia.squeak.im.im.helper.RYMessageHelper;
import com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知工具类
 */
public class RYMessageNotificationUtil {

    /**
     * 处理消息通知
     *
     * @param iMessage
     */
    public static void notifyRYMessage(final IMessage iMessage) {
        final Context context = ApplicationContext.getContext();
        // Stays -1 when iMessage is null; getNativePushTitle then treats -1 like types 6 and 8 and
        // uses the conversation title.
        int messageType = -1;
        if (iMessage != null) {
            messageType = RYMessageUtil.getRyMsgType(iMessage);
            // These type codes get no local notification, no ringtone and no report; the method
            // returns before the conversation is even looked up.
            if (6 == messageType ||
                    17 == messageType ||
                    15 == messageType ||
                    18 == messageType)
                //本地推送 过滤部分消息
            {
                Ln.d("RongNotification", "本地推送过滤 messageType = " + messageType);
                return;
            }
        }

        // The conversation supplies the id, title, portrait and content used below; without one
        // nothing happens at all.
        final ZYConversation conv = ConversationUtils.from(iMessage);
        if (conv == null) {
            return;
        }

        if (conv.messageType == 2 || conv.messageType == 3) {
            // Ringing comes before the visibility check below, so a sound can still play when no
            // notification is shown.
            ringtone(iMessage, conv);

            // Skips the notification when the app is visible and the screen status is not 2 (the
            // value the ringtone log calls screen off). It also skips when the chat screen is not
            // on top but its target user id equals this conversation's id.
            if ((CurrentActivityManager.getInstance().isIsApplicationVisible()
                    && ScreenBroadcastManager.INSTANCE.getStatus() != 2)//应用在前台且亮屏
                    || (!PrivateChatActivity.isTopInstance && PrivateChatActivity.toChatUserId == conv.id)) {
                return;
            }

            // This copy of the extra only feeds report; handleNotification reads the extra again
            // itself.
            final String pushContent = RYMessageUtil.getMessageExtra(iMessage);

            handleNotification(iMessage, context, messageType, conv);

            // Runs once the early returns above have passed, whether or not a style callback ends
            // up showing anything; report applies its own permission check.
            report(iMessage, pushContent);
        }
    }

    /**
     * 处理通知栏
     *
     * @param iMessage
     * @param context
     * @param messageType
     * @param conv
     */
    private static void handleNotification(final IMessage iMessage, final Context context, final int messageType, final ZYConversation conv) {
        final String pushContent = RYMessageUtil.getMessageExtra(iMessage);
        // Title and content are computed once, before the style is known, and shared by every
        // style callback.
        final String title = getNativePushTitle(messageType, conv);
        final String content = getNativePushContent(messageType, conv, iMessage, pushContent);
        // NotificationStyleUtil inspects the extra and calls back into one of these handlers; the
        // Bitmap it passes is the style's icon.
        NotificationStyleUtil.handleNotification(context, pushContent, new NotificationStyleUtil.NotificationStyle() {
            @Override
            public void handleDefault() {
                Ln.d("RYMessageNotificationUtil 处理通知栏默认");
                //默认样式
                handleDefaultNotification(iMessage, context, conv, pushContent, title, content);
            }

            @Override
            public void handleBackground(CustomNotificationBean customNotificationBean, Bitmap icon) {
                //背景图样式
                Ln.d("RYMessageNotificationUtil 处理通知栏背景图url = "+customNotificationBean.getBackground());
                showCustomBgNotification(iMessage, context, conv, pushContent, title, content, customNotificationBean, icon);
            }

            @Override
            public void handleThumbnail(CustomNotificationBean customNotificationBean, Bitmap icon) {
                //缩略图样式
                Ln.d("RYMessageNotificationUtil 处理通知栏缩略图url = "+customNotificationBean.getThumbnail());
                // The thumbnail style reuses the default layout but forces the third createBuilder
                // flag to true, even for official helper accounts.
                showDefaultNotification(iMessage, context, conv, pushContent, title, content, true, icon);
            }
        });
    }

    /**
     * 处理通知栏默认样式
     *
     * @param iMessage
     * @param context
     * @param conv
     * @param pushContent
     * @param title
     * @param content
     */
    private static void handleDefaultNotification(final IMessage iMessage, final Context context,
                                                   final ZYConversation conv, final String pushContent,
                                                   final String title, final String content) {
        final String portrait = conv.portrait;
        // With a portrait, the notification is shown from the bitmap listener; without one, it is
        // shown at once with no icon.
        if (!TextUtils.isNullOrEmpty(portrait)) {

            NotificationBitmapUtil.getCornersBitmap(context, portrait, new NotificationBitmapUtil.GetBitmapResultListener() {
                @Override
                public void success(String url, Bitmap bitmap) {

                    showDefaultNotification(iMessage, context, conv, pushContent, title, content, bitmap);
                }

                @Override
                public void fail(String url) {

                    // A failed portrait load still shows the notification, just without a bitmap,
                    // so a bad URL never suppresses it.
                    showDefaultNotification(iMessage, context, conv, pushContent, title, content, null);
                }
            });

        } else {
            showDefaultNotification(iMessage, context, conv, pushContent, title, content, null);
        }
    }

    /**
     * 显示通知栏自定义背景样式
     *
     * @param iMessage
     * @param context
     * @param conv
     * @param pushContent
     * @param title
     * @param content
     */
    private static void showCustomBgNotification(final IMessage iMessage, final Context context
            , final ZYConversation conv, final String pushContent
            , final String title, final String content
            , final CustomNotificationBean customNotificationBean
            , final Bitmap bitmap) {
        // Visibility is rechecked at display time. A notification is dropped if the app became
        // visible with the screen on after notifyRYMessage checked, for example while a bitmap was
        // loading.
        if (CurrentActivityManager.getInstance().isIsApplicationVisible()
                && ScreenBroadcastManager.INSTANCE.getStatus() != 2) {
            return;
        }

        // Unlike the default style, the title and content colours come from the custom bean.
        final Notification notification = CommonNotificationUtils.createBgBuilder(context, title,customNotificationBean.getTitleColor(),
                content, customNotificationBean.getContentColor(), bitmap
                , getPendingIntent(context, conv, iMessage.getUId(), pushContent, IMCobubUtil.getObjectName(iMessage)))
                    .build();
        final NotificationUtil notificationUtil = new NotificationUtil(context);
        // The id is the Long hash of the conversation id, so a newer message replaces the older
        // notification for the same conversation. For example, id 42 hashes to 42 because the
        // upper 32 bits are zero.
        notificationUtil.showNotification(Long.valueOf(conv.id).hashCode(), notification);
    }

    private static void showDefaultNotification(final IMessage iMessage, final Context context, final ZYConversation conv, final String pushContent, final String title, final String content, final Bitmap bitmap) {
        // Convenience overload for the non-thumbnail path; it fixes isThumbnail to false.
        showDefaultNotification(iMessage, context, conv, pushContent, title, content, false, bitmap);
    }

    /**
     * 显示通知栏默认样式
     *
     * @param iMessage
     * @param context
     * @param conv
     * @param pushContent
     * @param title
     * @param content
     */
    private static void showDefaultNotification(final IMessage iMessage, final Context context,
                                                final ZYConversation conv, final String pushContent,
                                                final String title, final String content,boolean isThumbnail,
                                                final Bitmap bitmap) {
        // Same display-time recheck as the background style, since the portrait callback can
        // arrive after notifyRYMessage returned.
        if (CurrentActivityManager.getInstance().isIsApplicationVisible()
                && ScreenBroadcastManager.INSTANCE.getStatus() != 2) {
            return;
        }

        // The third flag is false only for an official helper account that is not using the
        // thumbnail style; all other cases pass true.
        final Notification notification = CommonNotificationUtils.createBuilder(context, title,
                content, !OfficialHelperUtil.isOfficialHelperAccount(conv.userId) || isThumbnail
                , bitmap, getPendingIntent(context, conv, iMessage.getUId(), pushContent, IMCobubUtil.getObjectName(iMessage))).build();

        final NotificationUtil notificationUtil = new NotificationUtil(context);
        notificationUtil.showNotification(Long.valueOf(conv.id).hashCode(), notification);
    }

    /**
     * 获取延迟Intent
     * @param context
     * @param conv
     * @param messageUid
     * @param messageExtra
     * @param objectName
     * @return
     */
    private static PendingIntent getPendingIntent(Context context, ZYConversation conv, String messageUid, String messageExtra, Object objectName) {
        // Builds the tap action as a broadcast to RongNativeNotificationReceiver rather than
        // opening an activity directly.
        final Intent tmpIntent = new Intent();
        final Bundle bd = new Bundle();
        bd.putString("message_uid", messageUid);
        bd.putString("message_extra", messageExtra);
        // objectName must be a String or null, otherwise this cast throws ClassCastException.
        bd.putString("message_type", (String) objectName);
        tmpIntent.putExtras(bd);
        tmpIntent.setClass(context, RongNativeNotificationReceiver.class);
        tmpIntent.setAction(Intent.ACTION_MAIN);
        tmpIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        tmpIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code matches the notification id, and FLAG_UPDATE_CURRENT replaces the
        // extras of an existing PendingIntent. Tapping an older notification for this conversation
        // therefore delivers the latest message uid.
        return PendingIntent.getBroadcast(context, Long.valueOf(conv.id).hashCode(), tmpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 消息铃声处理
     *
     * @param iMessage
     * @param conv
     */
    private static void ringtone(IMessage iMessage, ZYConversation conv) {
        // The checks run in order and each return means silence; only the final screen-state block
        // plays a sound.
        if (RYMessageUtil.getRyMsgType(iMessage) == 8) {
            //该类型消息不响铃
            return;
        }

        // Both like-list account checks use conv.id, while the content code checks helper accounts
        // by conv.userId.
        if (OfficialHelperUtil.isMeLikeAccount(conv.id)
                || OfficialHelperUtil.isLikeMeAccount(conv.id)) {
            // 暗恋名单不响铃
            return;
        }

        // A helper account's message is silent whenever any chat screen is on top, not only that
        // helper's own chat.
        if (PrivateChatActivity.isTopInstance
                && OfficialHelperUtil.isOfficialHelperAccount(conv.id)) {
            //聊天面板 助手消息 不响铃
            return;
        }

        // Party invitations and hidden messages are silenced only while the app is visible; in the
        // background they fall through and ring.
        if (CurrentActivityManager.getInstance().isIsApplicationVisible()) {
            //消息类型为派对邀请 或 隐身消息 亮屏不响铃
            if (RYMessageHelper.isPartyInvitationMsg(iMessage) || RYMessageHelper.isHiddenMsg(iMessage)) {
                return;
            }
        }

        //后台收到消息 亮屏时收到消息 锁屏收到消息响铃
        if (ScreenBroadcastManager.INSTANCE.getStatus() == 2) {
            // With the screen off the sound always plays, even if the matching chat is on top.
            Ln.d("RongNotification ringtone 息屏 play");
            RingtoneUtil.play(iMessage.getTargetId());
        } else {
            // With the screen on, it stays silent only when a chat screen is on top and that
            // screen's target user equals this conversation's id.
            if (!PrivateChatActivity.isTopInstance
                    || PrivateChatActivity.toChatUserId != conv.id) {
                //消息所在聊天面板未启动 亮屏响铃
                Ln.d("RongNotification ringtone 开屏 play");
                RingtoneUtil.play(iMessage.getTargetId());
            }
        }
    }

    /**
     * 推送通知标题
     *
     * @param messageType
     * @param conv
     * @return
     */
    private static String getNativePushTitle(int messageType, ZYConversation conv) {
        // A null conversation falls back to the configured push title; debug builds skip the
        // prefix on this path.
        if (conv == null) {
            return ConfigCenter.Companion.getPushTitle();
        }

        String title = ConfigCenter.Companion.getPushTitle();

        // Only these type codes use the sender's conversation title; every other type keeps the
        // app-wide push title from ConfigCenter.
        if (messageType == -1
                || messageType == 6
                || messageType == 8) {
            title = conv.title;
        }

        // Debug builds prefix the title so locally generated notifications can be told apart from
        // server pushes.
        if (ApplicationUtils.IS_DEBUG) {
            title = "本地:" + title;
        }

        return title;
    }

    /**
     * 推送消息内容
     *
     * @param messageType
     * @param conv
     * @param iMessage
     * @param pushContent
     * @return
     */
    private static String getNativePushContent(int messageType, ZYConversation conv, IMessage iMessage, String pushContent) {
        if (conv == null) {
            return ResUtil.getString(R.string.im_r_y_message_util_a_new_message_was_sent, ConfigCenter.Companion.getPushTitle());
        }
        // titleTemp is the sender name inserted into the format strings below and is blanked for
        // official helper accounts.
        String titleTemp = conv.title;

        String content = "";

        //官方助手账号不显示标题
        if (OfficialHelperUtil.isOfficialHelperAccount(conv.userId)) {
            titleTemp = "";
        }

        // A non-empty "pushContent" string in the extra JSON overrides the whole switch. For
        // example, {"pushContent":"Hi"} yields "Hi" regardless of message type.
        if (!TextUtils.isNullOrEmpty(pushContent)) {
            try {
                JSONObject object = new JSONObject(pushContent);

                if (object.has("pushContent")) {
                    String pushTemp = object.getString("pushContent");
                    if (!TextUtils.isNullOrEmpty(pushTemp)) {
                        return pushTemp;
                    }
                }

            } catch (JSONException e) {
                // Malformed JSON is only logged, and the type-based text below is used instead.
                e.printStackTrace();
            }
        }

        // Each branch picks the helper variant without a name, or the name-formatted variant. For
        // type 0 with title "T" and content "hello", a normal account gives "T: hello".
        switch (messageType) {
            case 0:
                String msgContent = conv.content;
                content = OfficialHelperUtil.isOfficialHelperAccount(conv.userId)
                        ? msgContent
                        : titleTemp + ": " + msgContent;
                break;
            // These three type codes share the voice wording.
            case 4:
            case 13:
            case 14:
                String sendContent = OfficialHelperUtil.isOfficialHelperAccount(conv.userId)
                        ? ResUtil.getString(R.string.im_conversation_send_content_type_voice)
                        : ResUtil.getString(R.string.im_push_content_type_voice, titleTemp);
                content = sendContent;
                break;
            case 12:
                String imageContent = OfficialHelperUtil.isOfficialHelperAccount(conv.userId)
                        ? ResUtil.getString(R.string.im_conversation_send_content_type_image)
                        : ResUtil.getString(R.string.im_push_content_type_image, titleTemp);
                content = imageContent;
                break;
            case 2:
                content = OfficialHelperUtil.isOfficialHelperAccount(conv.userId)
                        ? ResUtil.getString(R.string.im_conversation_send_content_type_emoji)
                        : ResUtil.getString(R.string.im_push_content_type_emoji, titleTemp);
                break;
            case 7:
                content = OfficialHelperUtil.isOfficialHelperAccount(conv.userId)
                        ? ResUtil.getString(R.string.im_conversation_send_content_type_voice_invitation)
                        : ResUtil.getString(R.string.im_push_content_type_voice_invitation, titleTemp);
                break;
            case 5:
                content = OfficialHelperUtil.isOfficialHelperAccount(conv.userId)
                        ? ResUtil.getString(R.string.im_conversation_send_content_type_party_invitation)
                        : ResUtil.getString(R.string.im_push_content_type_party_invitation, titleTemp);
                break;
            // These types show the stored conversation content verbatim, with no sender name
            // added.
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
                content = conv.content;
                break;
            // Unknown types get the generic new-message string; for helper accounts it is
            // formatted with an empty name.
            default:
                content = ResUtil.getString(R.string.im_r_y_message_util_a_new_message_was_sent, titleTemp);
                break;
        }
        return content;
    }

    /**
     * 上报通知发送数据
     *
     * @param iMessage
     * @param pushContent
     */
    private static void report(IMessage iMessage, String pushContent) {
        // Each field keeps its default unless the extra JSON supplies it, and the type defaults to
        // "chat".
        String groupId = "";
        String type = "chat";
        String tacticsId = "";
        String batchId = "";
        if (!TextUtils.isNullOrEmpty(pushContent)) {
            try {
                // If parsing fails partway, fields read before the exception keep their parsed
                // values and the rest stay at their defaults.
                JSONObject jsonObject = new JSONObject(pushContent);

                if (jsonObject.has("type")) {
                    String typeTemp = jsonObject.getString("type");
                    // An empty "type" value also falls back to "chat", so the event never carries
                    // an empty type.
                    type = TextUtils.isEmpty(typeTemp) ? "chat" : typeTemp;
                }

                if (jsonObject.has("tacticsId")) {
                    tacticsId = jsonObject.getString("tacticsId");
                }

                if (jsonObject.has("batchId")) {
                    batchId = jsonObject.getString("batchId");
                }

                if (jsonObject.has("reportGroupId")) {
                    groupId = jsonObject.getString("reportGroupId");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The exposure event is sent only when notifications are permitted; the message uid and
        // object name identify the message, and the source is marked as local.
        if (iMessage != null && PermissionUtil.isNotifyOpen()) {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_PUSH_NOTIFICATION_EXPOSURE", "groupId", groupId, "type", type,
                    "tacticsId", tacticsId, "batchId", batchId, "messageType", IMCobubUtil.getObjectName(iMessage),
                    "messageUId", iMessage.getUId(), "source", "local", "passage", "rongyun", true);

        }


    }
}
