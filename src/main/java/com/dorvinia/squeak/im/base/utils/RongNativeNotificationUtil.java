/*
 * Turns an incoming IM message into a local system notification, or into a ringtone when no
 * notification is posted. notifyRYMessage is the only public entry point. It drops some message
 * types, drops the first message after a remote-push start and drops muted targets. It then
 * converts the message to a ZYConversation and, when the app is not visible or the screen status
 * is 2, sends command messages down the group-space-invite path and all other messages through
 * handleNotification. handleNotification works out the title and body from the message type and
 * the extra JSON, then lets NotificationStyleUtil pick a background, thumbnail or default style.
 * Each path ends in a show method that attaches a broadcast PendingIntent and posts under an id
 * hashed from the conversation id.
 */
package com.dorvinia.squeak.im.base.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.im.GeneralCommandMessage;
import com.dorvinia.squeak.common.base.manager.activity.CurrentActivityManager;
import com.dorvinia.squeak.common.base.manager.base.ScreenBroadcastManager;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.RingtoneUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.DisturbMessage;
import com.dorvinia.squeak.common.base.utils.im.RongNotificationRouterUtil;
import com.dorvinia.squeak.common.base.utils.notification.CommonNotificationUtils;
import com.dorvinia.squeak.common.base.utils.notification.CustomNotificationBean;
import com.dorvinia.squeak.common.base.utils.notification.NotificationBitmapUtil;
import com.dorvinia.squeak.common.base.utils.notification.NotificationStyleUtil;
import com.dorvinia.squeak.common.base.utils.notification.NotificationUtil;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.base.receiver.RongNativeNotificationClickReceiver;
import com.dorvinia.squeak.im.im.helper.RYMessageHelper;
import com.dorvinia.squeak.im.rounter.service.IMModuleServiceImp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helper made only of static methods. Every show method checks app visibility again just
 * before posting, because it can be reached from bitmap-loading callbacks.
 */
public class RongNativeNotificationUtil {
    private static final String TAG = "RongNativeNotificationUtil";

    /**
     * Reads the "groupInfo" value of the extra JSON, parses it again as JSON and returns its
     * "name". For example, an extra of {"groupInfo":"{\"name\":\"Club\"}"} gives "Club". A null or
     * empty extra, a missing key, an empty groupInfo or malformed JSON all give "".
     */
    private static String getGroupName(String extra) {
        if (!TextUtils.isNullOrEmpty(extra)) {
            try {
                JSONObject extraJson = new JSONObject(extra);
                if (extraJson.has("groupInfo")) {
                    String groupInfoText = extraJson.getString("groupInfo");
                    if (!TextUtils.isNullOrEmpty(groupInfoText)) {
                        JSONObject groupInfoJson = new JSONObject(groupInfoText);
                        if (groupInfoJson.has("name")) {
                            return groupInfoJson.getString("name");
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure is printed and swallowed, so control falls through to the
                // empty-string result.
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Same nested lookup as getGroupName but returns "groupUrl". handleDefaultNotification uses it
     * to replace the avatar of messageType 4 conversations, and "" means keep the conversation
     * portrait.
     */
    private static String getGroupUrl(String extra) {
        if (!TextUtils.isNullOrEmpty(extra)) {
            try {
                JSONObject extraJson = new JSONObject(extra);
                if (extraJson.has("groupInfo")) {
                    String groupInfoText = extraJson.getString("groupInfo");
                    if (!TextUtils.isNullOrEmpty(groupInfoText)) {
                        JSONObject groupInfoJson = new JSONObject(groupInfoText);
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

    /**
     * Builds the notification body. A null conversation gets a generic text naming the configured
     * push title. Otherwise a non-empty "pushContent" in the extra wins, and only after that does
     * the switch on messageType pick a text. The message parameter is read only in case 11.
     */
    private static String getNativePushContent(int messageType, ZYConversation conversation, IMessage message, String extra) {
        if (null == conversation) {
            return ResUtil.getString(R.string.im_r_y_message_util_a_new_message_was_sent, ConfigCenter.Companion.getPushTitle());
        }
        String conversationTitle = conversation.title;
        // Official helper accounts get an empty name, so the formatted strings below carry no
        // sender name for them.
        if (OfficialHelperUtil.isOfficialHelperAccount(conversation.userId)) {
            conversationTitle = "";
        }
        // This override comes after the null check and before any type-based text, so a
        // server-supplied pushContent replaces every case of the switch.
        if (!TextUtils.isNullOrEmpty(extra)) {
            try {
                JSONObject extraJson = new JSONObject(extra);
                if (extraJson.has("pushContent")) {
                    String pushContent = extraJson.getString("pushContent");
                    if (!TextUtils.isNullOrEmpty(pushContent)) {
                        return pushContent;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // conversationTitle starts as the sender title and is overwritten in every branch. Most
        // cases choose between a fixed label for helper accounts and a label formatted with the
        // sender title.
        switch (messageType) {
            case 0: {
                // Case 0 shows the bare content for helper accounts and for messageType 4
                // conversations. Other senders get it prefixed, so title "Ann" and content "hi"
                // give "Ann: hi".
                if (OfficialHelperUtil.isOfficialHelperAccount(conversation.userId) || conversation.messageType == 4) {
                    conversationTitle = conversation.content;
                } else {
                    conversationTitle = conversationTitle + ": " + conversation.content;
                }
                break;
            }
            // These types show the stored content as it is, with no sender prefix.
            case 6:
            case 8:
            case 9:
            case 10:
                conversationTitle = conversation.content;
                break;
            case 2: {
                if (OfficialHelperUtil.isOfficialHelperAccount(conversation.userId)) {
                    conversationTitle = ResUtil.getString(R.string.im_conversation_send_content_type_emoji);
                } else {
                    conversationTitle = ResUtil.getString(R.string.im_push_content_type_emoji, conversationTitle);
                }
                break;
            }
            case 20: {
                conversationTitle = ResUtil.getString(R.string.im_push_content_type_group, conversationTitle);
                break;
            }
            case 12: {
                if (OfficialHelperUtil.isOfficialHelperAccount(conversation.userId)) {
                    conversationTitle = ResUtil.getString(R.string.im_conversation_send_content_type_image);
                } else {
                    conversationTitle = ResUtil.getString(R.string.im_push_content_type_image, conversationTitle);
                }
                break;
            }
            case 14:
            case 4:
            case 13: {
                if (OfficialHelperUtil.isOfficialHelperAccount(conversation.userId)) {
                    conversationTitle = ResUtil.getString(R.string.im_conversation_send_content_type_voice);
                } else {
                    conversationTitle = ResUtil.getString(R.string.im_push_content_type_voice, conversationTitle);
                }
                break;
            }
            case 5: {
                if (OfficialHelperUtil.isOfficialHelperAccount(conversation.userId)) {
                    conversationTitle = ResUtil.getString(R.string.im_conversation_send_content_type_party_invitation);
                } else {
                    conversationTitle = ResUtil.getString(R.string.im_push_content_type_party_invitation, conversationTitle);
                }
                break;
            }
            case 7: {
                if (OfficialHelperUtil.isOfficialHelperAccount(conversation.userId)) {
                    conversationTitle = ResUtil.getString(R.string.im_conversation_send_content_type_voice_invitation);
                } else {
                    conversationTitle = ResUtil.getString(R.string.im_push_content_type_voice_invitation, conversationTitle);
                }
                break;
            }

            // Case 11 decides by the message's sending user id rather than the conversation. An
            // empty id or a helper id shows the content, and any other id shows a text formatted
            // with the sender nickname. A non-numeric id makes Long.parseLong throw, and nothing
            // on this path catches it.
            case 11: {
                String id = message.getUserInfo().getUserId();
                if (android.text.TextUtils.isEmpty(id)) {
                    conversationTitle = conversation.content;
                } else {
                    if (!OfficialHelperUtil.isOfficialHelperAccount(Long.parseLong(id))) {
                        conversationTitle = ResUtil.getString(R.string.im_push_content_activity_message, message.getUserInfo().getNickName());
                    } else {
                        conversationTitle = conversation.content;
                    }
                }
                break;
            }
            case 26: {
                conversationTitle = conversation.content;
                break;
            }
            case 25: {
                conversationTitle = conversation.content;
                break;
            }
            // Case 23 uses a fixed string with no format argument.
            case 23:
                conversationTitle = ResUtil.getString(R.string._房间分享_);
                break;
            case 22:
                conversationTitle = ResUtil.getString(R.string.群公告通知栏, conversationTitle);
                break;
            // Unknown types fall back to the generic new-message text. Unlike the
            // null-conversation branch, it is formatted with the conversation title rather than
            // the configured push title.
            default:
                conversationTitle = ResUtil.getString(R.string.im_r_y_message_util_a_new_message_was_sent, conversationTitle);
                break;
        }
        return conversationTitle;
    }

    /**
     * Builds the notification title. It starts from the configured push title, and each later
     * check overrides the earlier ones. For example, type 0 in a messageType 4 conversation whose
     * extra names the group "Club" gives "Club", and without that name it stays the configured
     * title.
     */
    private static String getNativePushTitle(int messageType, ZYConversation conversation, String extra) {
        if (conversation == null) {
            return ConfigCenter.Companion.getPushTitle();
        }
        String conversationTitle = ConfigCenter.Companion.getPushTitle();
        switch (messageType) {
            case 6:
            case 8:
            // -1 is handled like 6 and 8, so it also shows the conversation's own title.
            case -1:
                conversationTitle = conversation.title;
                break;
        }
        if (conversation.messageType == 4) {
            String groupName = getGroupName(extra);
            if (!TextUtils.isNullOrEmpty(groupName)) {
                conversationTitle = groupName;
            }
        }
        // The group-notification account always gets the fixed group-notification title, whatever
        // was chosen above.
        if (OfficialHelperUtil.isGroupNotificationAccount(conversation.userId)) {
            conversationTitle = ResUtil.getString(R.string.群通知);
        }
        // Debug builds prefix a fixed label to every title computed here. The early return for a
        // null conversation skips the prefix.
        if (ApplicationUtils.IS_DEBUG) {
            return "本地:" + conversationTitle;
        } else {
            return conversationTitle;
        }
    }

    /**
     * Builds the tap action: a broadcast to RongNativeNotificationClickReceiver carrying the
     * message uid, extra, type name and sender id. messageType is typed Object but is cast to
     * String, and each caller passes IMCobubUtil.getObjectName.
     */
    private static PendingIntent getPendingIntent(Context context, ZYConversation conversation, String messageUId, String extra, Object messageType, IMessage message) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("message_uid", messageUId);
        bundle.putString("message_extra", extra);
        bundle.putString("message_type", (String) messageType);
        bundle.putString("message_from_id", message.getFromId());
        intent.putExtras(bundle);
        intent.setClass(context, RongNativeNotificationClickReceiver.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Long.hashCode is (int)(v ^ (v >>> 32)), so id 5 gives 5 and id 4294967296 gives 1.
        // Together with FLAG_UPDATE_CURRENT, messages from the same conversation share one
        // PendingIntent whose extras are replaced by the latest message.
        int requestCode = Long.valueOf(conversation.id).hashCode();
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // These tracking hooks get the same arguments as the real getBroadcast call, one before it
        // and one after it with the result. Keep them in step if the request code or flags change.
        PushAutoTrackHelper.hookIntentGetBroadcast(context, requestCode, intent, flag);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flag);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, requestCode, intent, flag);
        return pendingIntent;
    }

    /**
     * Handles command messages. Their content is a JSON string holding occurredTime, groupId,
     * imageUrl, title and content. The cast runs outside the try, so callers must pass a
     * GeneralCommandMessage. The raw JSON is passed on as the intent extra, and the JSON title and
     * content become the notification title and body.
     */
    private static void handleCommandMessageNotification(IMessage message, Context context, int messageType, ZYConversation conversation) {
        String msgContent = ((GeneralCommandMessage) message.getContent()).getContent();
        Logz.tag("xiaowen").d("handleCommandMessageNotification 命令消息的通知栏 msgContent = %s", msgContent);
        // An empty payload produces nothing, and isPush is still set by the caller.
        if (TextUtils.isNullOrEmpty(msgContent)) {
            return;
        }
        try {
            Logz.tag("hehe").d("jsonContent=" + msgContent);
            JSONObject object = new JSONObject(msgContent);
            long time = object.optLong("occurredTime", 0);
            long groupId = object.optLong("groupId", 0);
            String iconUrl = object.optString("imageUrl", "");
            object.optString("action", "");
            String title = object.optString("title", "");
            object.optString("userName", "");
            String contentJSON = object.optString("content");
            Logz.tag("hehe").d("imageUrl=" + iconUrl + " title=" + title + " content=" + contentJSON);
            // The group's do-not-disturb record is consulted only when both occurredTime and
            // groupId are non-zero. A missing record or isDisturb suppresses the notification.
            // With occurredTime 0, for example, the notification is shown with no check.
            if (time != 0 && groupId != 0) {
                DisturbMessage disturbMessage = MessageDisturbUtils.INSTANCE.getDisturbMessageNew(groupId);
                if (disturbMessage == null) {
                    return;
                }
                if (disturbMessage.isDisturb) {
                    Logz.tag("xiaowen").d("后台不允许横幅通知");
                } else {
                    Logz.tag("xiaowen").d("后台允许横幅通知");
                    handleGroupSpaceInviteNotification(message, ApplicationContext.getContext(), iconUrl, conversation, msgContent, title, contentJSON);
                }
            } else {
                handleGroupSpaceInviteNotification(message, ApplicationContext.getContext(), iconUrl, conversation, msgContent, title, contentJSON);
            }

        } catch (Throwable throwable) {
            Logz.tag("xiaowen").d("解析命令消息出现异常，不做处理");
            throwable.printStackTrace();
        }
    }

    /**
     * Chooses the avatar URL: the conversation portrait, or the extra's groupUrl for messageType 4
     * conversations. A non-empty URL is loaded as a rounded-corner bitmap. The success, failure
     * and empty-URL branches all end in showDefaultNotification, so an image problem only removes
     * the avatar.
     */
    private static void handleDefaultNotification(IMessage message, Context context, ZYConversation conversation, String extra, String nativePushTitle, String nativePushContent) {
        String groupPortrait = conversation.portrait;
        if (conversation.messageType == 4) {
            String groupUrl = getGroupUrl(extra);
            if (!TextUtils.isNullOrEmpty(groupUrl)) {
                groupPortrait = groupUrl;
            }
        }
        if (!TextUtils.isNullOrEmpty(groupPortrait)) {
            NotificationBitmapUtil.getCornersBitmap(context, groupPortrait, new NotificationBitmapUtil.GetBitmapResultListener() {
                @Override
                public void fail(String url) {
                    showDefaultNotification(message, context, conversation, extra, nativePushTitle, nativePushContent, null);

                }

                @Override
                public void success(String url, Bitmap resource) {
                    showDefaultNotification(message, context, conversation, extra, nativePushTitle, nativePushContent, resource);
                }

            });
        } else {
            showDefaultNotification(message, context, conversation, extra, nativePushTitle, nativePushContent, null);
        }
    }

    /**
     * Loads the command's image URL as a plain bitmap. On failure it decodes the bundled default
     * group cover, so showGroupSpaceInviteNotification always receives a bitmap.
     */
    private static void handleGroupSpaceInviteNotification(IMessage message, Context context, String iconUrl, ZYConversation conversation, String extra, String nativePushTitle, String nativePushContent) {
        NotificationBitmapUtil.getBitmap(context, iconUrl, new NotificationBitmapUtil.GetBitmapResultListener() {
            @Override
            public void success(String url, Bitmap resource) {
                showGroupSpaceInviteNotification(message, context, conversation, extra, nativePushTitle, nativePushContent, resource);
            }

            @Override
            public void fail(String url) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving the memory
                // of the fallback image, but it has no alpha channel.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), com.dorvinia.squeak.common.R.drawable.default_group_cover, options);
                showGroupSpaceInviteNotification(message, context, conversation, extra, nativePushTitle, nativePushContent, bitmap);
            }
        });

    }

    /**
     * Title and body are computed from the original extra first. After that the router may replace
     * extra with a routing action, and the replaced value feeds only the style decision and the
     * PendingIntent, never the displayed text.
     */
    private static void handleNotification(IMessage message, Context context, int messageType, ZYConversation conversation) {
        String extra = RYMessageUtil.getMessageExtra(message);
        String nativePushTitle = getNativePushTitle(messageType, conversation, extra);
        String nativePushContent = getNativePushContent(messageType, conversation, message, extra);
        LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil");
        LogzTagUtils.d("RongNativeNotificationUtilhandleNotification title = %s , content = %s , extra = %S"
                , nativePushTitle, nativePushContent, extra);

        // The router runs only for messages that carry user info. An empty router result leaves
        // the original extra in place.
        if (null != message.getUserInfo()
        ) {
            String routerAction = RongNotificationRouterUtil.Companion.handleNativePushRouter(extra, message);
            if (!TextUtils.isNullOrEmpty(routerAction)) {
                extra = routerAction;
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil");
                LogzTagUtils.d("RongNativeNotificationUtilhandleNotification 处理后的extra = %S", extra);
            }
        }

        // This runs after nativePushContent was built, so it changes only the shared conversation
        // object passed to the callbacks below. With title "Ann", content "Ann:hi" becomes "hi".
        if (null != conversation) {
            String title = conversation.title;
            String content = conversation.content;
            if (null != content && content.contains(title)) {
                conversation.content = conversation.content.replace(title + ":", "");
            }
        }
        // The anonymous class below can capture only effectively final locals. extra is reassigned
        // above, so this copy is what the callbacks see.
        String finalExtra = extra;
        // NotificationStyleUtil reads the extra and calls back exactly one of three styles: a
        // custom background, a thumbnail, or the default avatar path.
        NotificationStyleUtil.handleNotification(context, extra, new NotificationStyleUtil.NotificationStyle() {
            @Override
            public void handleBackground(CustomNotificationBean bean, Bitmap resource) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil$2");
                LogzTagUtils.d("RongNativeNotificationUtil 处理通知栏背景图url = " + bean.getBackground());
                showCustomBgNotification(message, context, conversation, finalExtra, nativePushTitle, nativePushContent, bean, resource);
            }

            @Override
            public void handleDefault() {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil$2");
                LogzTagUtils.d("RongNativeNotificationUtil 处理通知栏默认");
                handleDefaultNotification(message, context, conversation, finalExtra, nativePushTitle, nativePushContent);

            }

            @Override
            public void handleThumbnail(CustomNotificationBean bean, Bitmap resource) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil$2");
                LogzTagUtils.d("RongNativeNotificationUtil 处理通知栏缩略图url = " + bean.getThumbnail());
                // The thumbnail path passes isThumbnail true, which forces the large image on even
                // for official helper accounts.
                showDefaultNotification(message, context, conversation, finalExtra, nativePushTitle, nativePushContent, true, resource);

            }
        });
    }

    /**
     * The int parameter R shadows the imported resource class inside this method, so R.string
     * cannot be used here. R and pushEarly are read only by the ringtone gate at the end.
     */
    public static void notifyRYMessage(IMessage message, int R, int pushEarly) {
        int messageType = -1;
        if (message == null) {
            return;
        }
        Context context = ApplicationContext.getContext();
        // Logging runs before any filter, so every non-null message is logged even when it is
        // dropped later.
        pushLog(message);
        if (null != message) {
            messageType = RYMessageUtil.getRyMsgType(message);
            // Types 6, 15, 17 and 18 return before any notification or ringtone.
            if (6 == messageType || 17 == messageType
                    || 15 == messageType
                    || 18 == messageType) {
                String str = "RongNativeNotificationUtil本地推送过滤 messageType = " + messageType;
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil");
                LogzTagUtils.d(str);
                return;
            }
            // Type 8 is dropped only in group conversations, while other conversation types
            // continue.
            if (message.getConversationType() == IM5ConversationType.GROUP && 8 == messageType) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil");
                LogzTagUtils.d("RongNativeNotificationUtil" + "本地推送过滤群组系统消息");
                return;
            }
        }
        // The stored target id is consumed once: it is cleared on the first non-empty read whether
        // or not it matches. So at most one message, and only the very next one to reach here, is
        // suppressed. For example, with "123" stored and a message for "456", the id is cleared
        // and "456" goes on. A later "123" is then not filtered.
        String firstTargetId = RongNotificationRouterUtil.Companion.getFIRST_REMOTE_PUSH_TARGET_ID();
        if (!TextUtils.isNullOrEmpty(firstTargetId)) {
            //Empty once only
            RongNotificationRouterUtil.Companion.setFIRST_REMOTE_PUSH_TARGET_ID("");
            if (message != null && firstTargetId.equals(message.getTargetId())) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil");
                LogzTagUtils.d(
                        "RongNativeNotificationUtil" + "FCM推送拉起进程后过滤本地推送的第一条通知" + " targetId = " + message.getTargetId());
                return;
            }
        }

        String str = "RongNativeNotificationUtil本地推送消息类型 messageType = " + messageType;
        LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil");
        LogzTagUtils.d(str);

        // An empty target id ends processing. A non-numeric id makes parseLong throw, which is
        // caught, and processing goes on as if the target were not muted.
        try {
            String targetId = message.getTargetId();
            if (TextUtils.isNullOrEmpty(targetId)) {
                return;
            }
            if (MessageDisturbUtils.INSTANCE.getDisturbMessage(Long.parseLong(targetId))) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil");
                LogzTagUtils.d("RongNativeNotificationUtil" + "开启了免打扰处理");
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A null conversation, or a messageType other than 2, 3 or 4, ends here with neither a
        // notification nor a ringtone.
        ZYConversation conversation = ConversationUtils.from(message);
        if (null != conversation) {
            if (conversation.messageType == 2
                    || conversation.messageType == 3
                    || conversation.messageType == 4
            ) {
                boolean isPush = false;
                // A notification is attempted only when the app is not visible or the screen
                // status is 2. It is then skipped only when isTopInstance is false and
                // toChatUserId equals this conversation's id.
                if (!CurrentActivityManager.getInstance().isIsApplicationVisible() || ScreenBroadcastManager.INSTANCE.getStatus() == 2) {
                    if (IMModuleServiceImp.isTopInstance || IMModuleServiceImp.toChatUserId != conversation.id) {
                        // This extra is read again here for the exposure report, separately from
                        // the one handleNotification reads.
                        String extra = RYMessageUtil.getMessageExtra(message);
                        if (message.getContent() instanceof GeneralCommandMessage) {
                            Logz.tag("xiaowen").d("处理命令消息的通知栏");
                            // Commands with opType 60005 post nothing but still count as pushed,
                            // so they are reported and get no ringtone.
                            if (((GeneralCommandMessage) message.getContent()).getOpType() != 60005) {
                                handleCommandMessageNotification(message, context, messageType, conversation); //命令消息的通知栏处理
                            }

                        } else {
                            handleNotification(message, context, messageType, conversation);
                        }
                        isPush = true;

                        // The report is sent as soon as a path is chosen, whether or not the
                        // bitmap loading later ends in a posted notification.
                        report(message, extra);
                    }
                }
                // The ringtone is the fallback when no notification path was taken, and it also
                // needs R to be 0 and pushEarly below 250.
                if (!isPush) {
                    if (R == 0 && pushEarly < 250) {
                        ringtone(message, conversation);
                    }
                }
            }
        }
    }

    /**
     * Writes one debug line with every message field. Any exception from building it, such as a
     * null getUserInfo() or getContent() result dereferenced here, is caught and replaced by a
     * short error log.
     */
    private static void pushLog(IMessage message) {
        try {
            String log = "RongNativeNotificationUtil pushLog融云本地推送日志\n"
                    + " msgId = " + message.getMsgId() + "\t"
                    + ", msgType = " + message.getMsgType() + "\t"
                    + ", targetId = " + message.getTargetId() + "\n"
                    + ", fromId = " + message.getFromId() + "\t"
                    + ", createTime = " + message.getCreateTime() + "\t"
                    + ", pushPayLoad = " + message.getPushPayLoad() + "\n"
                    + ", extra = " + message.getExtra() + "\t"
                    + ", messageDirection = " + message.getMessageDirection().name() + "\t"
                    + ", status = " + message.getStatus() + "\n"
                    + ", isLocal = " + message.isLocal() + "\t"
                    + ", conversationType = " + message.getConversationType().getValue() + "\t"
                    + ", pushContent = " + message.getPushContent() + "\n"
                    + ", uploadId = " + message.getUploadId() + "\t"
                    + ", localExtra = " + message.getLocalExtra() + "\t"
                    + ", UserInfo = " + message.getUserInfo().toString() + "\n"
                    + ", contentExtra = " + message.getContent().getExtra();
            LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil");
            LogzTagUtils.d(log);
        } catch (Exception e) {
            e.printStackTrace();
            String log = "RongNativeNotificationUtil pushLog融云本地推送日志log错误 error = " + e.getMessage();
            LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil");
            LogzTagUtils.d(log);
        }

    }

    /**
     * Sends a notification-exposure analytics event. type defaults to "chat" and the ids to "".
     * Each key found in the extra overrides its default, and an empty type is reset to "chat".
     * Malformed JSON keeps all the defaults.
     */
    private static void report(IMessage uFMessage, String extra) {
        String type = "chat";
        String tacticsId = "";
        String reportGroupId = "";
        String batchId = "";
        String pushRecordId = "";
        if (!TextUtils.isNullOrEmpty(extra)) {
            try {
                JSONObject extraJson = new JSONObject(extra);
                if (extraJson.has("type")) {
                    type = extraJson.getString("type");
                    if (TextUtils.isEmpty(type)) {
                        type = "chat";
                    }
                }

                if (extraJson.has("tacticsId")) {
                    tacticsId = extraJson.getString("tacticsId");
                }
                if (extraJson.has("batchId")) {
                    batchId = extraJson.getString("batchId");
                }
                if (extraJson.has("reportGroupId")) {
                    reportGroupId = extraJson.getString("reportGroupId");
                }

                if (extraJson.has("pushRecordId")) {
                    pushRecordId = extraJson.getString("pushRecordId");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (null != uFMessage) {
            // The event is sent only when notifications are enabled for the app, so exposures are
            // not counted while notifications are off.
            if (PermissionUtil.isNotifyOpen()) {
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_PUSH_NOTIFICATION_EXPOSURE",
                        "groupId", reportGroupId,
                        "type", type,
                        "tacticsId", tacticsId,
                        "batchId", batchId,
                        "messageType", IMCobubUtil.getObjectName(uFMessage),
                        "messageUId", uFMessage.getUId(),
                        "pushRecordId", pushRecordId,
                        "source", "local",
                        "passage", "rongyun",
                        true);
            }
        }
    }

    /**
     * Runs a chain of early returns: type 8, special-function accounts, helper accounts while
     * isTopInstance is set, party-invitation or hidden messages while the app is visible, and
     * muted targets. Only a message that passes all of them can play a sound. These helper checks
     * use conversation.id, while the text builders use conversation.userId.
     */
    private static void ringtone(IMessage message, ZYConversation conversation) {
        if (RYMessageUtil.getRyMsgType(message) == 8) {
            return;
        }
        if (OfficialHelperUtil.isSpecialFunctionAccount(conversation.id)) {
            return;
        }
        if (IMModuleServiceImp.isTopInstance && OfficialHelperUtil.isOfficialHelperAccount(conversation.id)) {
            return;
        }


        if (CurrentActivityManager.getInstance().isIsApplicationVisible()) {
            if (RYMessageHelper.isPartyInvitationMsg(message) || RYMessageHelper.isHiddenMsg(message)) {
                return;
            }
        }

        boolean disturbMessagePre = false;
        // A target id that cannot be parsed counts as not muted.
        try {
            disturbMessagePre = MessageDisturbUtils.INSTANCE.getDisturbMessage(Long.parseLong(message.getTargetId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (disturbMessagePre) {
            return;
        }

        // Screen status 2 plays the sound unconditionally. Otherwise it plays unless isTopInstance
        // is set and toChatUserId equals this conversation's id.
        if (ScreenBroadcastManager.INSTANCE.getStatus() == 2) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil");
            LogzTagUtils.d("RongNativeNotificationUtil ringtone 息屏 play");
            RingtoneUtil.play(message);

        } else {
            if (!IMModuleServiceImp.isTopInstance || IMModuleServiceImp.toChatUserId != conversation.id) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RongNativeNotificationUtil");
                LogzTagUtils.d("RongNativeNotificationUtil ringtone 开屏 play");
                RingtoneUtil.play(message);
            }
        }
    }

    /**
     * Posts the custom-background style, using the title and body colors from the style bean. It
     * is posted under the conversation id hash, the same value as the PendingIntent request code.
     */
    private static void showCustomBgNotification(IMessage message, Context context, ZYConversation conversation, String extra, String nativePushTitle, String nativePushContent, CustomNotificationBean bean, Bitmap resource) {
        if (CurrentActivityManager.getInstance().isIsApplicationVisible() && ScreenBroadcastManager.INSTANCE.getStatus() != 2) {
            return;
        }
        Notification notification = CommonNotificationUtils.createBgBuilder(
                context,
                nativePushTitle,
                bean.getTitleColor(),
                nativePushContent,
                bean.getContentColor(),
                resource,
                getPendingIntent(context, conversation,
                        message.getUId(), extra,
                        IMCobubUtil.getObjectName(message),
                        message))
                .build();
        NotificationUtil notificationUtil = new NotificationUtil(context);
        int notiId = Long.valueOf(conversation.id).hashCode();
        notificationUtil.showNotification(notiId, notification);
    }

    /**
     * Default overload: isThumbnail false, so helper accounts get no large image.
     */
    private static void showDefaultNotification(IMessage message, Context context, ZYConversation conversation, String extra, String nativePushTitle, String nativePushContent, Bitmap resource) {
        showDefaultNotification(message, context, conversation, extra, nativePushTitle, nativePushContent, false, resource);
    }

    /**
     * Posts the group-space-invite style, with the title and body taken from the command JSON.
     * Nothing is posted while the app is visible and the screen status is not 2, or when both
     * texts are empty.
     */
    private static void showGroupSpaceInviteNotification(IMessage message, Context context, ZYConversation conversation, String extra, String nativePushTitle, String nativePushContent, Bitmap bitmap) {
        if (CurrentActivityManager.getInstance().isIsApplicationVisible() && ScreenBroadcastManager.INSTANCE.getStatus() != 2) {
            return;
        }
        if (TextUtils.isNullOrEmpty(nativePushTitle) && TextUtils.isNullOrEmpty(nativePushContent)) {
            return;
        }

        Notification notification = CommonNotificationUtils.creatGroupSpaceInviteBgBuilder(
                context,
                nativePushTitle,
                nativePushContent,
                bitmap,
                getPendingIntent(context, conversation,
                        message.getUId(), extra,
                        IMCobubUtil.getObjectName(message),
                        message))
                .build();
        NotificationUtil notificationUtil = new NotificationUtil(context);
        int notiId = Long.valueOf(conversation.id).hashCode();
        notificationUtil.showNotification(notiId, notification);
    }

    /**
     * Shared by the default and thumbnail styles. hasAvatar is false only for official helper
     * accounts without a thumbnail. isGroup marks messageType 4 conversations for the builder.
     */
    private static void showDefaultNotification(IMessage message, Context context, ZYConversation conversation, String extra, String nativePushTitle, String nativePushContent, boolean isThumbnail, Bitmap resource) {
        if (CurrentActivityManager.getInstance().isIsApplicationVisible() && ScreenBroadcastManager.INSTANCE.getStatus() != 2) {
            return;
        }
        boolean hasAvatar = !OfficialHelperUtil.isOfficialHelperAccount(conversation.userId) || isThumbnail;
        boolean isGroup = conversation.messageType == 4;

        Notification notification = CommonNotificationUtils.createBuilder(
                context,
                nativePushTitle,
                nativePushContent,
                hasAvatar,
                resource,
                getPendingIntent(context, conversation,
                        message.getUId(), extra,
                        IMCobubUtil.getObjectName(message),
                        message),
                isGroup)
                .build();
        NotificationUtil notificationUtil = new NotificationUtil(context);
        int notiId = Long.valueOf(conversation.id).hashCode();
        notificationUtil.showNotification(notiId, notification);
    }


}
