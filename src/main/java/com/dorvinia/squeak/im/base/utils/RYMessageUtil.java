package com.dorvinia.squeak.im.base.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.appsflyer.AppsFlyerLib;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.event.ClearRongYunEvent;
import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDeletedCallback;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushNews;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushReport;
import com.dorvinia.squeak.common.base.bean.im.ChatListSessionUserMessage;
import com.dorvinia.squeak.common.base.bean.im.CountedSystemTipsMsg;
import com.dorvinia.squeak.common.base.bean.im.GeneralCommandMessage;
import com.dorvinia.squeak.common.base.bean.im.GifImgMsg;
import com.dorvinia.squeak.common.base.bean.im.GroupNoticeMessage;
import com.dorvinia.squeak.common.base.bean.im.IMRecallCommandMessage;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.PartyInvitationMessage;
import com.dorvinia.squeak.common.base.bean.im.SendImgResultMessage;
import com.dorvinia.squeak.common.base.bean.im.ShareGroupMsg;
import com.dorvinia.squeak.common.base.bean.im.ShareRandomRoomMsg;
import com.dorvinia.squeak.common.base.bean.im.ShowUserSignatureMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemGeneralMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemTipsMessage;
import com.dorvinia.squeak.common.base.bean.im.UserStateReplyMsg;
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceInvitationMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.ZYEmoticonContent;
import com.dorvinia.squeak.common.base.bean.im.commentBubble.ChatBubbleManager;
import com.dorvinia.squeak.common.base.event.RongNewMessageUnReadEvent;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.im.Utils;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.base.listeners.ReceiveMessageListenerImpl;
import com.dorvinia.squeak.im.im.bean.GIFObject;
import com.dorvinia.squeak.im.im.bean.ImageMessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云消息友好化处理
 */
public class RYMessageUtil {

    /**
     * Message type codes. getRyMsgContentType and getRyMsgContentTypeByObjectName map into them,
     * and sendRYMessage and getPushContent switch on them; -1 means no mapping.
     */
    public static final int RY_MSG_TYPE_UNKNOW             = -1;//未知类型

    public static final int RY_MSG_TYPE_TEXT               = 0;//文本消息

    public static final int RY_MSG_TYPE_EMOJI              = 2;//表情消息

    public static final int RY_MSG_TYPE_MEDIA              = 4;//语音消息

    public static final int RY_MSG_TYPE_PARTY              = 5;//party邀请消息

    public static final int RY_MSG_TYPE_SYSTEM_TIP         = 6;//系统消息

    public static final int RY_MSG_TYPE_VOICE_INVITATION   = 7;//语音邀请消息

    public static final int RY_MSG_TYPE_SYSTEM_GENERAL     = 8;//系统消息

    public static final int RY_MSG_TYPE_USER_SIGNATURE     = 9;//个性签名消息

    public static final int RY_MSG_TYPE_PUSH_REPORT        = 10;//推送统计

    public static final int RY_MSG_TYPE_PUSH_NEWS          = 11;//新消息推送

    public static final int RY_MSG_TYPE_IMAGE              = 12;//图片消息

    public static final int RY_MSG_TYPE_MEDIA_MAGIC        = 13;//语音变声消息

    public static final int RY_MSG_TYPE_BOTTLE_VOICE       = 14;//语音漂流瓶消息

    public static final int RY_MSG_TYPE_IMAGE_RESULT       = 15; //图片上传结果消息

    public static final int RY_MSG_TYPE_IMGMSGMESSAGE      = 16; //图片消息提审前

    public static final int RY_MSG_TYPE_RECALL_CMD         = 17;

    public static final int RY_MSG_TYPE_RECALL_NOTIFICATION= 18;//撤回command,由发起方收到

    public static final int RY_MSG_TYPE_PUBLIC_ENTRANCE    = 19;//引导用户账号的消息

    public static final int RY_MSG_TYPE_SHARE_GROUP        = 20;//分享群组消息

    public static final int RY_MSG_TYPE_GENERAL_COMMAND    = 21;//通用command消息

    public static final int RY_MSG_TYPE_GROUP_NOTICE       = 22;//群公告消息

    public static final int RY_MSG_TYPE_SHARE_RANDOM_ROOM  = 23;//分享开黑消息

    public static final int RY_MSG_TYPE_USER_STATE_REPLY   = 24;//用户开黑状态检测消息

    public static final int RY_MSG_TYPE_COUNTED_SYSTEM_MSG = 25;//自定义文本消息--系统消息并计数

    public static final int RY_MSG_TYPE_GIF_MSG = 26;//自定义GIF消息

    public static String ILLEGAL_MSG_SP_FILE_PREFIX = "illegal_msg_";

    public static String TAG = "RYMessageUtil";

    public static MessageCallback sendMessageCallback;

    public static boolean isRongIMBanned = false;

    public static int getRyMsgType(IMessage message) {
        return getRyMsgContentType(message);
    }

    /**
     * 根据消息内容的类型返回消息类型
     */
    public static int getRyMsgContentType(IMessage message) {
        // The first matching instanceof wins, so a subclass must be tested before its parent. Null
        // content matches nothing and yields RY_MSG_TYPE_UNKNOW; a null message throws.
        IM5MsgContent content = message.getContent();
        if (content instanceof IM5TextMessage) {
            return RY_MSG_TYPE_TEXT;
        } else if (content instanceof VoiceBottleMessage) {
            return RY_MSG_TYPE_BOTTLE_VOICE;
        } else if (content instanceof VoiceMediaMessageContent) {
            return RY_MSG_TYPE_MEDIA;
        }else if(content instanceof MagicVoiceMediaMessageContent){
            return RY_MSG_TYPE_MEDIA_MAGIC;
        } else if (content instanceof PartyInvitationMessage) {
            return RY_MSG_TYPE_PARTY;
        }else if(content instanceof VoiceInvitationMessage){
            return RY_MSG_TYPE_VOICE_INVITATION;
        }else if(content instanceof SystemTipsMessage){
            return RY_MSG_TYPE_SYSTEM_TIP;
        }
        else if(content instanceof SystemGeneralMessage){
            return RY_MSG_TYPE_SYSTEM_GENERAL;
        }else if(content instanceof ShowUserSignatureMessage){
            return RY_MSG_TYPE_USER_SIGNATURE;
        }else if(content instanceof ApplicationPushReport) {
            return RY_MSG_TYPE_PUSH_REPORT;
        }
        else if(content instanceof ZYEmoticonContent) {
            return RY_MSG_TYPE_EMOJI;
        }
        else if(content instanceof ApplicationPushNews) {
            return RY_MSG_TYPE_PUSH_NEWS;
        }else if(content instanceof IM5ImageMessage) {
            return RY_MSG_TYPE_IMAGE;
        }else if(content instanceof IMRecallCommandMessage) {
            return RY_MSG_TYPE_RECALL_CMD;
        }else if(content instanceof IMRecallNotifyMessage) {
            return RY_MSG_TYPE_RECALL_NOTIFICATION;
        }else if(content instanceof SendImgResultMessage){
            return RY_MSG_TYPE_IMAGE_RESULT;
        }else if (content instanceof ChatListSessionUserMessage) {
            return RY_MSG_TYPE_PUBLIC_ENTRANCE;
        }else if(content instanceof ShareGroupMsg){
            return RY_MSG_TYPE_SHARE_GROUP;
        }  else if(content instanceof GeneralCommandMessage) {
            return RY_MSG_TYPE_GENERAL_COMMAND;
        }else if(content instanceof GroupNoticeMessage){
            return RY_MSG_TYPE_GROUP_NOTICE;
        } else if(content instanceof ShareRandomRoomMsg) {
            return RY_MSG_TYPE_SHARE_RANDOM_ROOM;
        }else if(content instanceof UserStateReplyMsg) {
            return RY_MSG_TYPE_USER_STATE_REPLY;
        }else if(content instanceof CountedSystemTipsMsg) {
            return RY_MSG_TYPE_COUNTED_SYSTEM_MSG;
        } else if (content instanceof GifImgMsg) {
            return RY_MSG_TYPE_GIF_MSG;
        }
        // RY_MSG_TYPE_IMGMSGMESSAGE is never returned here; it comes only from the object-name
        // lookup.
        return RY_MSG_TYPE_UNKNOW;
    }

    /**
     * 根据objectName返回消息类型
     */
    public static int getRyMsgContentTypeByObjectName(String objectName){
        // Null or empty names are unknown. Matching is exact and case-sensitive.
        if (com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(objectName)) {
            return RY_MSG_TYPE_UNKNOW;
        }
        if ("RC:TxtMsg".equals(objectName)) {
            return RY_MSG_TYPE_TEXT;
        } else if ("app:VoiceBottleMsg".equals(objectName)) {
            return RY_MSG_TYPE_BOTTLE_VOICE;
        } else if ("app:VoiceMediaMessage".equals(objectName)) {
            return RY_MSG_TYPE_MEDIA;
        }else if ("app:MagicVoiceMediaMessage".equals(objectName)){
            return RY_MSG_TYPE_MEDIA_MAGIC;
        } else if ("app:PartyInvitationMsg".equals(objectName)) {
            return RY_MSG_TYPE_PARTY;
        }else if("app:VCInvitationMsg".equals(objectName)){
            return RY_MSG_TYPE_VOICE_INVITATION;
        }else if("app:SystemTipsMsg".equals(objectName)){
            return RY_MSG_TYPE_SYSTEM_TIP;
        }else if("app:SystemGeneralMsg".equals(objectName)){
            return RY_MSG_TYPE_SYSTEM_GENERAL;
        }else if ("app:SystemGeneralCommandMsg".equals(objectName)) {
            return RY_MSG_TYPE_GENERAL_COMMAND;
        }else if("app:ShowUserSignatureMsg".equals(objectName)){
            return RY_MSG_TYPE_USER_SIGNATURE;
        }else if("app:ApplicationPushReport".equals(objectName)) {
            return RY_MSG_TYPE_PUSH_REPORT;
        }else if("app:EmoticonMsg".equals(objectName)) {
            return RY_MSG_TYPE_EMOJI;
        }else if("app:ApplicationPushNews".equals(objectName)) {
            return RY_MSG_TYPE_PUSH_NEWS;
        }else if("RC:ImgMsg".equals(objectName)) {
            return RY_MSG_TYPE_IMAGE;
        }else if("app:SendImgResult".equals(objectName)) {
            return RY_MSG_TYPE_IMAGE_RESULT;
        }else if("app:ImgMsg".equals(objectName)) {
            return RY_MSG_TYPE_IMGMSGMESSAGE;
        }else if(IMRecallCommandMessage.OBJECT_NAME.equals(objectName)) {
            return RY_MSG_TYPE_RECALL_CMD;
        }else if("app:ChatListSessionUser".equals(objectName)){
            return RY_MSG_TYPE_PUBLIC_ENTRANCE;
        }else if("app:ShareGroupMsg".equals(objectName)){
            return RY_MSG_TYPE_SHARE_GROUP;
        }else if ("app:GroupNoticeMessage".equals(objectName)){
            return RY_MSG_TYPE_GROUP_NOTICE;
        }else if ("app:ShareRandomRoomMsg".equals(objectName)){
            return RY_MSG_TYPE_SHARE_RANDOM_ROOM;
        }else if ("app:UserStateReplyMsg".equals(objectName)){
            return RY_MSG_TYPE_USER_STATE_REPLY;
        }else if ("app:CountedSystemTipsMsg".equals(objectName)){
            return RY_MSG_TYPE_COUNTED_SYSTEM_MSG;
        }else if ("app:GifImgMsg".equals(objectName)){
            return RY_MSG_TYPE_GIF_MSG;
        }
        // RY_MSG_TYPE_RECALL_NOTIFICATION has no object-name mapping and is produced only from
        // content.
        return RY_MSG_TYPE_UNKNOW;
    }


    /**
     * Null info or URI only logs a warning; nothing is sent and the callback is never invoked.
     */
    public static void sendRYImageMessage(IM5ConversationType type, String targetId, ImageMessageInfo imageMessageInfo, String mThumbUrl, String reportGroupId, MediaMessageCallback mediaMessageCallback) {
        if (imageMessageInfo != null && imageMessageInfo.originUri != null) {
            IM5ImageMessage msg = IM5ImageMessage.obtain(imageMessageInfo.originUri.toString());
            msg.setImageWidth(imageMessageInfo.width);
            msg.setImageHeight(imageMessageInfo.height);
            msg.setResizeWidth(960);
            msg.setResizeHeight(960);
            msg.setCompressionQuality(90);
            msg.setExtra(mThumbUrl);

            // Content type follows the URI extension: png and gif map to their types; anything
            // else, including no extension, is sent as image/jpeg.
            String extensionFromMimeType = MimeTypeMap.getFileExtensionFromUrl(imageMessageInfo.originUri.toString());
            if (TextUtils.equals("png", extensionFromMimeType)) {
                msg.setContentType("image/png");
            } else if (TextUtils.equals("gif", extensionFromMimeType)){
                msg.setContentType("image/gif");
            } else {
                msg.setContentType("image/jpeg");
            }

            sendRYMessageContent(type, targetId, msg, mThumbUrl, reportGroupId, RY_MSG_TYPE_IMAGE, mediaMessageCallback);
        } else {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil");
            LogzTagUtils.w("本地图片路径为空!");
        }
    }

    public static void sendRYPartyMessage(IM5ConversationType type, String targetId, String partyName, String channelName, String inviter, String reportGroupId, MessageCallback msgCallback){
        sendRYMessageContent(type,targetId, new PartyInvitationMessage(channelName, partyName, inviter), null, reportGroupId, RY_MSG_TYPE_PARTY, msgCallback);
    }

    public static void sendRYTextMessage(IM5ConversationType type, String targetId, String content, String extra, String reportGroupId, MessageCallback msgCallback){
        IM5TextMessage msg = IM5TextMessage.obtain(content);
        msg.setExtra(extra);
        sendRYMessageContent(type, targetId, msg, extra, reportGroupId, RY_MSG_TYPE_TEXT, msgCallback);
    }

    public static void sendRYEmojiMessage(IM5ConversationType type, String targetId, String emojiId, String emoticonName, String emoticonType, String requestUrl, String extra, String reportGroupId, MessageCallback msgCallback)
    {
        MediaMessageContent mediaMessage = new ZYEmoticonContent(emojiId,emoticonName, emoticonType, requestUrl);

        mediaMessage.setExtra(extra);
        sendRYMessageContent(type,targetId, mediaMessage, extra, reportGroupId, RY_MSG_TYPE_EMOJI, msgCallback);
    }

    public static void sendRYMediaMessage(IM5ConversationType type, String targetId, Uri localPath, int duration, String extra, String reportGroupId, MessageCallback msgCallback){
        MediaMessageContent mediaMessage = VoiceMediaMessageContent.obtain(localPath, duration);
        mediaMessage.setExtra(extra);
        sendRYMessageContent(type,targetId, mediaMessage, extra, reportGroupId, RY_MSG_TYPE_MEDIA, msgCallback);
    }

    public static void sendRYVoiceBottleMessage(IM5ConversationType type, String targetId, VoiceBottleMessage msg, String reportGroupId,MessageCallback msgCallback){
        sendRYMessageContent(type,targetId, msg, "", reportGroupId, RY_MSG_TYPE_BOTTLE_VOICE, msgCallback);
    }

    public static void sendRYGIFImageMessage(IM5ConversationType type, String targetId, GIFObject message, String reportGroupId, MessageCallback msgCallback) {
        GifImgMsg gifImageMessage = new GifImgMsg();
        gifImageMessage.setGifId(message.id);
        // A missing or non-numeric field stops the remaining setters, and the message is still
        // sent with whatever was set.
        try {
            gifImageMessage.setPreviewUrl(message.images.fixed_height.url);
            gifImageMessage.setOriginalUrl(message.images.original.url);

            gifImageMessage.setOriginalSize(Long.parseLong(message.images.original.size));

            gifImageMessage.setWidth(Integer.parseInt(message.images.fixed_height.width));
            gifImageMessage.setHeight(Integer.parseInt(message.images.fixed_height.height));

            gifImageMessage.setOriginalWidth(Integer.parseInt(message.images.original.width));
            gifImageMessage.setOriginalHeight(Integer.parseInt(message.images.original.height));

            gifImageMessage.setStillUrl(message.images.fixed_height_still.url);
            gifImageMessage.setOriginalSize(Long.parseLong(message.images.fixed_height_still.size));
            gifImageMessage.setWidth(Integer.parseInt(message.images.fixed_height_still.width));
            gifImageMessage.setHeight(Integer.parseInt(message.images.fixed_height_still.height));
        } catch (Exception e) {
        }

        sendRYMessageContent(type, targetId, gifImageMessage, null, reportGroupId, RY_MSG_TYPE_GIF_MSG, msgCallback);
    }

    public static void sendRYSystemTipMessage(IM5ConversationType type, String targetId, SystemTipsMessage msg, String reportGroupId, MessageCallback msgCallback){
        sendRYMessageContent(type,targetId, msg, null, reportGroupId, RY_MSG_TYPE_SYSTEM_TIP, msgCallback);
    }

    /**
     * Nothing goes to the server: the tip is inserted locally as an incoming message from a fixed
     * sender id, stamped with the current time.
     */
    public static void sendGroupWelcomeSystemTipMessage(IM5ConversationType type, String targetId, CountedSystemTipsMsg msg, String reportGroupId){
        // Stamped like sent messages so readers of reportGroupId and reportSource find them.
        msg.setExtra(addExtra(type, targetId, msg.getExtra(), reportGroupId));
        IMessage message = IM5Message.obtain(targetId, type, msg);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId("12345");
        message.setUserInfo(userInfo);
        message.setFromId("12345");
        message.setCreateTime(System.currentTimeMillis());
        insertIncomingMessage(message, new IM5Observer<IMessage>() {
            public void onError(int i, int i1, String s) {
                Logz.tag(TAG).i("sendGroupWelcomeSystemTipMessage onError i = %s, i1 = %s, msg = %s", i, i1, s);
            }

            public void onEvent(IMessage iMessage) {
                Logz.tag(TAG).i("sendGroupWelcomeSystemTipMessage onEvent");
            }
        });
    }

    public static void sendRYMagicMediaMessage(IM5ConversationType type, String targetId, Uri vUri, int voiceDuration, String voiceExtra, String reportGroupId, String selectedEffectType, MessageCallback msgCallback){
        MagicVoiceMediaMessageContent mediaMessage = MagicVoiceMediaMessageContent.obtain(vUri,voiceDuration);
        mediaMessage.setExtra(voiceExtra);
        mediaMessage.setSoundType(selectedEffectType);
        if(vUri!=null){
            mediaMessage.setName(URLUtil.guessFileName(vUri.toString(), null, null));
        }
        sendRYMessageContent(type,targetId, mediaMessage, voiceExtra, reportGroupId, RY_MSG_TYPE_MEDIA_MAGIC, msgCallback);
    }

    /**
     * Every typed send funnels through here: stamp the extra, build the message, attach the
     * sender's user info, then dispatch.
     */
    private static void sendRYMessageContent(IM5ConversationType type, String targetId, IM5MsgContent msg, String extra, String reportGroupId, int imMsgType, MessageCallback msgCallback) {
        msg.setExtra(addExtra(type, targetId, msg.getExtra(), reportGroupId));
        IMessage newmessage = fillSessionUserInfo(IM5Message.obtain(targetId, type, msg));
        sendRYMessage(type, newmessage, imMsgType, reportGroupId, msgCallback);
    }

    public static void sendRYMessage(IM5ConversationType type, IMessage message, int msgType, String reportGroupId, MessageCallback msgCallback){
        sendRYMessage(type, message, msgType, reportGroupId, msgCallback, false);
    }

    /**
     * Push text and payload are computed once and set both on the message and passed to the SDK. A
     * msgType with no case below sends nothing and never calls msgCallback, although cobubEvent
     * has already reported the send.
     */
    public static void sendRYMessage(IM5ConversationType type, IMessage message, int msgType, String reportGroupId, MessageCallback msgCallback, boolean isResendMessage){

        String pushContent = getPushContent(message);
        String pushData = getPushData(message, reportGroupId);

        message.setPushContent(pushContent);
        message.setPushPayLoad(pushData);
        // The send analytics event fires before the SDK call, so it is recorded even if sending
        // later fails or the type is not dispatched.
        cobubEvent(message, msgType, reportGroupId);

        switch (msgType) {
            case RY_MSG_TYPE_TEXT:
                IMAgent.getInstance().sendMessage(type, message, pushContent, pushData, new SendMessageCallback(msgCallback));
                break;
            case RY_MSG_TYPE_EMOJI:
                IMAgent.getInstance().sendMessage(type, message, pushContent, pushData, new SendMessageCallback(msgCallback));
                break;
            // Both voice variants go through sendMediaMessage so the SDK uploads the audio file.
            case RY_MSG_TYPE_MEDIA: case RY_MSG_TYPE_MEDIA_MAGIC:
                IMAgent.getInstance().sendMediaMessage(type, message, pushContent, pushData, new SendMessageCallback(msgCallback));
                break;
            case RY_MSG_TYPE_PARTY:
                IMAgent.getInstance().sendMessage(type, message, pushContent, pushData, new SendMessageCallback(msgCallback));
                break;
            case RY_MSG_TYPE_SYSTEM_TIP: case RY_MSG_TYPE_BOTTLE_VOICE: case RY_MSG_TYPE_VOICE_INVITATION: case RY_MSG_TYPE_SYSTEM_GENERAL: case RY_MSG_TYPE_COUNTED_SYSTEM_MSG:
                IMAgent.getInstance().sendMessage(type, message, pushContent, pushData, new SendMessageCallback(msgCallback));
                break;
            // isResendMessage is honoured only for images; every other type always goes through a
            // fresh send call.
            case RY_MSG_TYPE_IMAGE:
                // A resent message may not have passed through sendRYMessageContent, so its extra
                // is stamped here too. addExtra keeps an existing reportSource and overwrites
                // source, type and reportGroupId, so stamping twice leaves the same fields.
                try {
                    IM5MsgContent msgContent = message.getContent();
                    String newExtra = addExtra(message.getConversationType(), message.getTargetId(), msgContent.getExtra(), reportGroupId);
                    msgContent.setExtra(newExtra);
                    message.setContent(msgContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isResendMessage) {
                    IMAgent.getInstance().resendMessages(type, message, pushContent, pushData, new SendMessageCallback(msgCallback));
                } else {
                    IMAgent.getInstance().sendImageMessage(type, message, pushContent, pushData, new SendMessageCallback(msgCallback));
                }
                break;
            case RY_MSG_TYPE_GIF_MSG:
                try {
                    IM5MsgContent msgContent = message.getContent();
                    String newExtra = addExtra(message.getConversationType(), message.getTargetId(), msgContent.getExtra(), reportGroupId);
                    msgContent.setExtra(newExtra);
                    message.setContent(msgContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                IMAgent.getInstance().sendMessage(type, message, pushContent, pushData, new SendMessageCallback(msgCallback));
                break;
            default:
                break;
        }
    }

    /**
     * Group sends also report communityId. Private sends set type from whether fromId equals one
     * fixed id. The AppsFlyer event always carries every field.
     */
    private static void cobubEvent(IMessage message, int msgType, String reportGroupId) {
        if (message == null) {
            return;
        }
        String type = "communityIm";

        if (message.getConversationType() == IM5ConversationType.GROUP) {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_SEND_MESSAGE_CLICK",
                                   "communityId", reportGroupId,
                                   "targetId", message.getTargetId(),
                                   "passage", getPassage(message.getConversationType()),
                                   "messageType", IMCobubUtil.getObjectName(message),
                                   "groupId", reportGroupId,
                                   "type", type);
        } else {
            if ("1614163187007".equals(message.getFromId())){
                type = "groupNotification";
            } else {
                type = "im";
            }
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_SEND_MESSAGE_CLICK",
                                   "targetId", message.getTargetId(),
                                   "passage", getPassage(message.getConversationType()),
                                   "messageType", IMCobubUtil.getObjectName(message),
                                   "groupId", reportGroupId,
                                   "type", type);
        }
        // appsflyer 打点
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("targetId", message.getTargetId());
        eventValue.put("passage", getPassage(message.getConversationType()));
        eventValue.put("messageType", IMCobubUtil.getObjectName(message));
        eventValue.put("groupId", reportGroupId);
        eventValue.put("communityId", reportGroupId);
        eventValue.put("type", type);
        AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_rate",
                eventValue);
    }

    /**
     * Provider 1 reports "rongyun"; any other value reports "self_study".
     */
    public static String getPassage(IM5ConversationType type) {
        if (type == IM5ConversationType.GROUP) {
            return Utils.getGroupProvider() == 1 ? "rongyun"
                    : "self_study";
        } else {
            return Utils.getProvider() == 1 ? "rongyun"
                    : "self_study";
        }
    }

    /**
     * Sender name falls back from the message UserInfo, to the session value, to the session uid
     * as text.
     */
    private static String getPushContent(IMessage message){
        String userName = "";
        if (message.getUserInfo() != null) {
            userName = message.getUserInfo().getNickName();
        } else {
            if (ZySessionDbHelper.getSession().hasSession()) {
                userName = (String) ZySessionDbHelper.getSession().getValue(10);
            }
            else {
                userName = String.valueOf(ZySessionDbHelper.getSession().getSessionUid());
            }
        }
        String pushContent = "";
        // Image, GIF and share types use fixed strings without the sender name. Unknown and
        // unlisted types give an empty push text.
        switch (getRyMsgContentType(message)) {
            case RY_MSG_TYPE_TEXT:
                pushContent = ResUtil.getString(R.string.im_r_y_message_util_a_new_message_was_sent, userName);
                break;
            case RY_MSG_TYPE_EMOJI:
                pushContent = ResUtil.getString(R.string.im_r_y_message_util_a_new_message_was_sent, userName);
                break;
            case RY_MSG_TYPE_SYSTEM_GENERAL:
                pushContent = ResUtil.getString(R.string.im_r_y_message_util_a_new_message_was_sent, userName);
                break;
            case RY_MSG_TYPE_MEDIA_MAGIC: case RY_MSG_TYPE_MEDIA:
                pushContent = ResUtil.getString(R.string.im_r_y_message_util_a_voice_message_was_sent, userName);
                break;
            case RY_MSG_TYPE_PARTY:
                pushContent = ResUtil.getString(R.string.im_r_y_message_util_a_party_message_came_out, userName);
                break;
            case RY_MSG_TYPE_SYSTEM_TIP:
                pushContent = ResUtil.getString(R.string.im_r_y_message_util_a_new_message_was_sent, userName);
                break;
            case RY_MSG_TYPE_VOICE_INVITATION:
                pushContent = ResUtil.getString(R.string.im_r_y_message_util_a_voice_invitation_was_sent, userName);
                break;
            case RY_MSG_TYPE_USER_SIGNATURE:
                pushContent = ResUtil.getString(R.string.im_r_y_message_util_a_new_message_was_sent, userName);
                break;
            case RY_MSG_TYPE_IMAGE:
                pushContent = ResUtil.getString(R.string.im_conversation_send_content_type_image);
                break;
            case RY_MSG_TYPE_GIF_MSG:
                pushContent = ResUtil.getString(R.string.im_r_y_message_util_a_gif_image_message_was_sent);
                break;
            case RY_MSG_TYPE_SHARE_GROUP:
                pushContent = ResUtil.getString(R.string.群组分享);
                break;
            case RY_MSG_TYPE_GROUP_NOTICE:
                pushContent = ResUtil.getString(R.string.群公告);
                break;
            case RY_MSG_TYPE_SHARE_RANDOM_ROOM:
                pushContent = ResUtil.getString(R.string._房间分享_);
                break;
            case RY_MSG_TYPE_UNKNOW:
                break;
            default:
                pushContent = "";
                break;
        }
        return pushContent;
    }

    /**
     * Builds the push payload. A targetId that is not a decimal long makes parseLong throw, and
     * the whole payload becomes null rather than a partial object.
     */
    private static String getPushData(IMessage message, String reportGroupId){
        JSONObject jsonPush = new JSONObject();
        try {
            JSONObject jsonAlert = new JSONObject();
            jsonAlert.put("type", 11);
            JSONObject key = new JSONObject();
            key.put("groupId", Long.parseLong(message.getTargetId()));
            // key is embedded as a JSON string inside alert, not as an object; readers must parse
            // it twice.
            jsonAlert.put("key", key.toString());
            jsonPush.put("alert", jsonAlert);
            jsonPush.put("type", "chat");
            jsonPush.put("reportGroupId", reportGroupId);
            if (message.getUserInfo() != null) {
                JSONObject senderUserInfo = new JSONObject();
                senderUserInfo.put("userId", message.getUserInfo().getUserId());
                senderUserInfo.put("name", message.getUserInfo().getNickName());
                senderUserInfo.put("portraitUri", message.getUserInfo().getPortraitURL());
                // senderUserInfo is likewise a serialized string. It is omitted when the message
                // carries no UserInfo.
                jsonPush.put("senderUserInfo", senderUserInfo.toString());
            }
            setGroupInfoJson(message.getConversationType(), message.getTargetId(), jsonPush);
            // Only plain text messages carry their body in the payload; the instanceof check
            // guards the cast.
            if (getRyMsgContentType(message) == RY_MSG_TYPE_TEXT) {
                IM5MsgContent content = message.getContent();
                if (content instanceof IM5TextMessage) {
                    jsonPush.put("content", ((IM5TextMessage) content).getText());
                }
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil");
            LogzTagUtils.e(e);
            return null;
        }
        return jsonPush.toString();
    }

    /**
     * Resets the local unread count and tells listeners the conversation has no unread messages.
     * targetId must be numeric.
     */
    public static void leaveConversation(IM5ConversationType type,String targetId){
        IMAgent.getInstance().leaveConversation(type, targetId);
        ConversationDao.getInstance().updateUnReadCount(Long.parseLong(targetId), 0);

        if (!android.text.TextUtils.isEmpty(targetId))
        {
            EventBus.getDefault().post(new RongNewMessageUnReadEvent(Long.parseLong(targetId), false, ""));
        }
    }

    /**
     * Three independent async SDK calls run without waiting on each other. Local unread is cleared
     * right away at the end, before any of them report.
     */
    public static void deleteRYConversation(IM5ConversationType type, final String targetId) {
        IMAgent.getInstance().cleanRemoteHistoryMessages(type, targetId, 0L, new MsgDeletedCallback() {
            @Override
            public void onLocalResult(boolean b) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$2");
                LogzTagUtils.e("cleanRemoteHistoryMessages success");
            }

            @Override
            public void onRemoteResult(int i, int i1, String s) {
                if (i1 == 0) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$2");
                    LogzTagUtils.e("cleanRemoteHistoryMessages success");
                } else {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$2");
                    LogzTagUtils.e("cleanRemoteHistoryMessages errCode = [%d, %s]", i1, s);
                }
            }
        });
        IMAgent.getInstance().removeConversation(type, targetId, new IM5Observer<Boolean>() {
            @Override
            public void onError(int i, int errCode, String errMsg) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$3");
                LogzTagUtils.e("removeConversation errCode = [%d, %s]", errCode, errMsg);
            }

            @Override
            public void onEvent(Boolean result) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$3");
                LogzTagUtils.e("removeConversation success？" + result);
            }
        });
        IMAgent.getInstance().deleteMessages(type, targetId, new MsgDeletedCallback() {
            @Override
            public void onLocalResult(boolean result) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$4");
                LogzTagUtils.e("deleteMessages success？" + result);
                // Illegal-message prefs are cleared on either local success or remote success, so
                // they may be cleared twice.
                if (result) {
                    try {
                        ApplicationContext.getContext().getSharedPreferences(
                                ILLEGAL_MSG_SP_FILE_PREFIX + targetId,
                                Context.MODE_PRIVATE).edit().clear().apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRemoteResult(int errorType, int errorCode, String errorMsg) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$4");
                LogzTagUtils.e("deleteMessages success？true");
                // The local conversation row is deleted only when the remote delete reports
                // errorCode 0.
                if (errorCode == 0) {
                    long conversationId = Long.parseLong(targetId);
                    ConversationDao.getInstance().delete(conversationId);
                    try {
                        ApplicationContext.getContext().getSharedPreferences(
                                ILLEGAL_MSG_SP_FILE_PREFIX + targetId,
                                Context.MODE_PRIVATE).edit().clear().apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$4");
                    LogzTagUtils.e("deleteMessages errCode = [%d, %s]", errorCode, errorMsg);
                }
            }
        });
        clearRYMessageUnreadStatus(type, targetId, true);
    }

    /**
     * The local unread count is zeroed before the SDK call. RongNewMessageUnReadEvent is posted
     * immediately, while ClearRongYunEvent is posted only after SDK success and only when
     * shouldPost is true.
     */
    public static void clearRYMessageUnreadStatus(final IM5ConversationType type,final String targetId,final boolean shouldPost) {
        // targetId must parse as a long here; parseLong throws on null or empty.
        ConversationDao.getInstance().updateUnReadCount(Long.parseLong(targetId), 0);
        IMAgent.getInstance().clearMessagesUnreadStatus(type, targetId, new IM5Observer<Boolean>() {
            @Override
            public void onError(int i, int errCode, String errMsg) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$5");
                LogzTagUtils.e("clearMessageUnreadStatus errCode = [%d, %s]", errCode, errMsg);
            }

            @Override
            public void onEvent(Boolean result) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$5");
                LogzTagUtils.e("clearRYMessageUnreadStatus success？" + result);
                if (shouldPost) {
                    EventBus.getDefault().post(new ClearRongYunEvent(targetId, type.getValue()));
                }
            }
        });
        if (!android.text.TextUtils.isEmpty(targetId))
        {
            EventBus.getDefault().post(new RongNewMessageUnReadEvent(Long.parseLong(targetId), false, ""));
        }
    }

    /**
     * Same unread reset as leaveConversation, done after the SDK enter call.
     */
    public static void enterConversation(IM5ConversationType type, String targetId)
    {
        IMAgent.getInstance().enterConversation(type, targetId);
        ConversationDao.getInstance().updateUnReadCount(Long.parseLong(targetId), 0);

        if (!android.text.TextUtils.isEmpty(targetId))
        {
            EventBus.getDefault().post(new RongNewMessageUnReadEvent(Long.parseLong(targetId), false, ""));
        }
    }

    /**
     * Drops the shared callback, so later events from every pending send reach no caller.
     */
    public static void clearCallback() {
        if (sendMessageCallback != null) {
            sendMessageCallback = null;
        }
    }

    public static void getLatestMessages(IM5ConversationType type, String targetId, int count, IM5Observer<List<IMessage>> observer) {
        IMAgent.getInstance().getLatestMessages(type, targetId, count, observer);
    }

    /**
     * Returns "" for unknown types, types without a branch here (emoji, recall, general command)
     * and any failure.
     */
    public static String getMessageExtra(IMessage message)
    {
        try {
            int rongMsgType = RYMessageUtil.getRyMsgType(message);
            if (RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_TEXT) {
                return ((IM5TextMessage) message.getContent()).getExtra();
            } else if (RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_MEDIA) {
                return ((VoiceMediaMessageContent) message.getContent()).getExtra();
            }else if (RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_MEDIA_MAGIC) {
                return ((MagicVoiceMediaMessageContent) message.getContent()).getExtra();
            } else if (RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_PARTY) {
                return ((PartyInvitationMessage) message.getContent()).getExtra();
            }else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_VOICE_INVITATION){
                return ((VoiceInvitationMessage)message.getContent()).getExtra();
            }else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_SYSTEM_TIP){
                return ((SystemTipsMessage)message.getContent()).getExtra();
            }else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_SYSTEM_GENERAL){
                return ((SystemGeneralMessage)message.getContent()).getExtra();
            }else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_USER_SIGNATURE){
                return ((ShowUserSignatureMessage)message.getContent()).getExtra();
            }else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil. RY_MSG_TYPE_IMAGE){
                return ((IM5ImageMessage)message.getContent()).getExtra();
            }
            else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil. RY_MSG_TYPE_BOTTLE_VOICE){
                return ((VoiceBottleMessage)message.getContent()).getExtra();
            }else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil. RY_MSG_TYPE_PUSH_REPORT){
                return ((ApplicationPushReport)message.getContent()).getExtra();
            }else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil. RY_MSG_TYPE_PUSH_NEWS){
                return ((ApplicationPushNews)message.getContent()).getExtra();
            } else if (rongMsgType == RYMessageUtil.RY_MSG_TYPE_IMAGE_RESULT) {
                return ((SendImgResultMessage)message.getContent()).getExtra();
            }else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_PUBLIC_ENTRANCE){
                return ((ChatListSessionUserMessage)message.getContent()).getExtra();
            }else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_SHARE_GROUP){
                return ((ShareGroupMsg)message.getContent()).getExtra();
            }
            else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_GROUP_NOTICE){
                return ((GroupNoticeMessage)message.getContent()).getExtra();
            } else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_SHARE_RANDOM_ROOM){
                return ((ShareRandomRoomMsg)message.getContent()).getExtra();
            } else if(RYMessageUtil.getRyMsgType(message) == RYMessageUtil.RY_MSG_TYPE_USER_STATE_REPLY){
                return ((UserStateReplyMsg)message.getContent()).getExtra();
            } else if(rongMsgType == RYMessageUtil.RY_MSG_TYPE_COUNTED_SYSTEM_MSG){
                return message.getContent().getExtra();
            } else if(rongMsgType == RYMessageUtil.RY_MSG_TYPE_GIF_MSG){
                return message.getContent().getExtra();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 融云消息统计：在extra中追加 source、type、reportGroupId、reportSource，群聊时再追加 groupInfo
     * */
    private static String addExtra(IM5ConversationType type, String targetId, String oriExtra, String reportGroupId) {
        String extra = oriExtra;
        JSONObject extraJson;
        try {
            if (!TextUtils.isEmpty(extra)) {
                extraJson = new JSONObject(extra);
            } else {
                extraJson = new JSONObject();
            }
        } catch (Exception e) {
            extraJson = new JSONObject();
        }

        try {
            extraJson.put("source", "android");
            extraJson.put("type", "chat");
            // With org.json, putting a null reportGroupId removes the key instead of storing null.
            extraJson.put("reportGroupId", reportGroupId);
            // An existing reportSource is preserved; only a missing or empty one becomes "other",
            // which is the same default onCanceled reads back.
            String reportSource = extraJson.optString("reportSource");
            reportSource = TextUtils.isEmpty(reportSource) ? "other" : reportSource;
            extraJson.put("reportSource", reportSource);
            // Only GROUP conversations gain a groupInfo field; it is stored as a JSON string, not
            // a nested object.
            extraJson = setGroupInfoJson(type, targetId, extraJson);
            extra = extraJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extra;
    }

    /**
     * Mutates and returns the same JSONObject. The key is omitted when the group lookup gives
     * nothing.
     */
    private static JSONObject setGroupInfoJson(IM5ConversationType type, String targetId, JSONObject oriExtra) {
        JSONObject jsonObject = oriExtra;
        try {
            if (type == IM5ConversationType.GROUP) {
                String groupInfo = getGroupInfoJsonStr(targetId);
                if (!TextUtils.isEmpty(groupInfo)) {
                    jsonObject.put("groupInfo",  groupInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns "" when targetId is not a number or the group is not cached, which tells
     * setGroupInfoJson to skip the field.
     */
    private static String getGroupInfoJsonStr(String targetId) {
        String groupInfoJsonStr = "";
        try {
            GroupScene groupInfo = GroupInfoUtils.INSTANCE.getGroupInfo(Long.parseLong(targetId));
            if (groupInfo != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", groupInfo.groupName);
                jsonObject.put("groupUrl", groupInfo.portraitUrl);
                groupInfoJsonStr = jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupInfoJsonStr;
    }

    /**
     * Returns "" when the content, its extra or the reportGroupId key is missing, or the extra is
     * not JSON.
     */
    public static String getGroupId(IM5MsgContent message) {
        if (message == null || com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(message.getExtra())) {
            return "";
        }
        String extra = message.getExtra();
        String reportGroupId = "";
        try {
            JSONObject extraJson = new JSONObject(extra);
            reportGroupId = extraJson.optString("reportGroupId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportGroupId;
    }

    // 给消息填充当前登录用户的信息及装扮
    private static IMessage fillSessionUserInfo(IMessage message){
        if(ZySessionDbHelper.getSession().hasSession()){
            User user = UserManager.INSTANCE.getUserByUid(ZySessionDbHelper.getSession().getSessionUid());
            if(user != null){
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(String.valueOf(user.id));
                userInfo.setNickName(user.nickname);
                if(!TextUtils.isEmpty(user.cardImage)){
                    userInfo.setPortraitURL(user.cardImage);
                }
                // currentTime is not read afterwards.
                long currentTime = System.currentTimeMillis();
                try {
                    // 获取用户的装扮列表，wearBubble表示聊天气泡,wearAvatarBox表示头像框
                    List<WearItem> wearItemList = new ArrayList<WearItem>();
                    WearItem temWearItem = null;
                    WearItem wearBubbleItem = ChatBubbleManager.INSTANCE.getWearBubbleItem(ZySessionDbHelper.getSession().getSessionUid());
                    if (wearBubbleItem != null && !TextUtils.isEmpty(wearBubbleItem.getEffectImg())) {
                        // 装扮存在则追加
                        temWearItem = new WearItem();
                        temWearItem.setItemId(wearBubbleItem.getItemId());
                        temWearItem.setEffectImg(wearBubbleItem.getEffectImg());
                        temWearItem.setWearType(wearBubbleItem.getWearType());
                        wearItemList.add(temWearItem);
                    }
                    WearItem wearAvatarBoxItem = AvatarBoxManager.INSTANCE.getAvatarWearItem();
                    if (wearAvatarBoxItem != null && !TextUtils.isEmpty(wearAvatarBoxItem.getEffectImg())) {
                        temWearItem = new WearItem();
                        temWearItem.setItemId(wearAvatarBoxItem.getItemId());
                        temWearItem.setEffectImg(wearAvatarBoxItem.getEffectImg());
                        temWearItem.setWearType(wearAvatarBoxItem.getWearType());
                        wearItemList.add(temWearItem);
                    }
                    JSONObject jsonObject = new JSONObject();
                    if (wearItemList!=null && wearItemList.size()>0) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil");
                        LogzTagUtils.d("用户的穿戴信息个数为:" + wearItemList.size());
                        JSONArray jsonArray = new JSONArray();
                        JSONObject tempJson = null;
                        WearItem tempWearItem = null;
                        for (int i=0;i<wearItemList.size();i++) {
                            tempWearItem = wearItemList.get(i);
                            tempJson = new JSONObject();
                            tempJson.put("itemId",tempWearItem.getItemId());
                            tempJson.put("effectImg",tempWearItem.getEffectImg());
                            tempJson.put("wearType",tempWearItem.getWearType());
                            jsonArray.put(tempJson);
                        }
                        jsonObject.put("wearItemList",jsonArray);
                        userInfo.setExtra(jsonObject.toString());
                    } else {
                        // With nothing worn, the cached bubble and avatar-box entries for this
                        // user are dropped and the UserInfo extra stays unset.
                        ChatBubbleManager.INSTANCE.remove(Long.parseLong(userInfo.getUserId()));
                        AvatarBoxManager.INSTANCE.remove(Long.parseLong(userInfo.getUserId()));
                    }
                } catch (Throwable e) {
                }
                message.setUserInfo(userInfo);
            }
        }

        return message;
    }

    /**
     * 融云消息友好化处理
     * 对未知类型的消息（app版本过低）做处理
     */
    public static void convertUnsupportMessageToTextMessage(IMessage message) {
        switch (getRyMsgType(message)) {
            case RY_MSG_TYPE_UNKNOW:
                // UserInfo is captured before the content swap and set back after, so the sender
                // shown stays the same.
                UserInfo userInfo = message.getUserInfo();
                message.setContent(IM5TextMessage.obtain(ResUtil.getString(R.string.im_r_y_message_util_this_type_of_message_is_not_supported_please_upgrade_application_to_receive_it)));
                message.setUserInfo(userInfo);
                message.setExtra(message.getExtra());
                break;
        }
    }

    public static void insertIncomingMessage(IMessage message) {
        insertIncomingMessage(message,null);
    }

    /**
     * A null message is ignored. A null conversation type defaults to PRIVATE. The callback may be
     * null, as the one-argument overload passes.
     */
    public static void insertIncomingMessage(IMessage message, IM5Observer<IMessage> insertIncomingMessageCallback) {

        if (message != null) {
            IMAgent.getInstance().insertIncomingMessage(
                    (message.getConversationType() == null ? IM5ConversationType.PRIVATE : message.getConversationType()),
                    message.getTargetId(), message.getFromId(),
                    message.getLocalExtra(), message.getContent(), message.getCreateTime(),
                    message.getUserInfo(), insertIncomingMessageCallback);
        }
    }

    /**
     * Bridges SDK send events to the caller's callback. The constructor writes the caller's
     * callback into the shared static sendMessageCallback, so every live instance forwards to
     * whichever callback was passed most recently, and clearCallback silences all of them at once.
     */
    private static class SendMessageCallback implements MediaMessageCallback{

        /**
         * Passing null here also clears the forwarding target for sends still in flight.
         */
        public SendMessageCallback(MessageCallback messageCallback) {
            sendMessageCallback = messageCallback;
        }

        @Override
        public void onAttached(IMessage imessage) {
            ReceiveMessageListenerImpl.getInstance().onEventSingleMessage(imessage, -3);
            LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$SendMessageCallback");
            LogzTagUtils.i("Send Message onAttached message = %s, message.id = %s, message.uid = %s", imessage, imessage.getMsgId(), imessage.getUId());
            if (sendMessageCallback != null) {
                sendMessageCallback.onAttached(imessage);
            }
        }

        @Override
        public void onCanceled(IMessage imessage) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$SendMessageCallback");
            LogzTagUtils.i("Send Message onCanceled message = %s, message.id = %s, message.uid = %s", imessage, imessage.getMsgId(), imessage.getUId());
            String groupId = "";
            // Defaults match what addExtra writes, so a message with no parseable extra reports
            // source "other" and an empty group.
            String source = "other";
            try {
                String extra = getMessageExtra(imessage);
                if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(extra)) {
                    JSONObject extraJson = new JSONObject(extra);
                    groupId = extraJson.optString("reportGroupId");
                    String reportSource = extraJson.optString("reportSource");

                    source = TextUtils.isEmpty(reportSource) ? source : reportSource;
                }
            } catch (JSONException e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$SendMessageCallback");
                LogzTagUtils.e(e);
            }

            if (imessage != null) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT",
                                       "targetId", imessage.getTargetId(),
                                       "messageType", IMCobubUtil.getObjectName(imessage),
                                       "groupId", groupId,
                                       "errorType", 0,
                                       "errorCode", 0,
                                       "result", "2",
                                       "passage", "rongyun",
                                       "source", source,
                                       "messageUId", imessage.getUId(),
                                       "type", "im");
            }
            // Cancel and progress are forwarded only when the caller passed a
            // MediaMessageCallback.
            if (sendMessageCallback != null && sendMessageCallback instanceof MediaMessageCallback) {
                ((MediaMessageCallback) sendMessageCallback).onCanceled(imessage);
            }
        }

        @Override
        public void onError(IMessage imessage, int i, int errCode, String errMsg) {
            Object[] os = {imessage, imessage.getMsgId(), imessage.getUId(), "[" + errCode + ", " + errMsg + "]"};
            LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$SendMessageCallback");
            LogzTagUtils.i("Send Message onError message = %s, message.id = %s, message.uid = %s, errCode = %s", os);
            ReceiveMessageListenerImpl.getInstance().onEventSingleMessage(imessage, -2);
            if (sendMessageCallback != null) {
                sendMessageCallback.onError(imessage, i, errCode, errMsg);
            }
        }

        @Override
        public void onProgress(IMessage imessage, long total, long progress) {
            Object[] os = {imessage, progress, imessage.getMsgId(), imessage.getUId()};
            LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$SendMessageCallback");
            LogzTagUtils.i("Send Message onProgress message = %s, progress = %d, message.id = %d, message.uid = %s", os);
            if (sendMessageCallback != null && sendMessageCallback instanceof MediaMessageCallback) {
                ((MediaMessageCallback) sendMessageCallback).onProgress(imessage, total, progress);
            }
        }

        @Override
        public void onSuccess(IMessage imessage) {
            if (imessage != null) {
                // Direction is forced to SEND before logging and before listeners see the message.
                imessage.setMessageDirection(MsgDirection.SEND);
                Object[] os = {imessage, imessage.getMsgId(), imessage.getUId(), imessage.getMessageDirection(), imessage.getContent(), imessage.getMsgType(), imessage.getCreateTime()};
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$SendMessageCallback");
                LogzTagUtils.i("Send Message onSuccess message = %s, message.id = %s, message.uid = %s message.sentStatus = %s, %s ,%s,sendTime is %s", os);
                if (ApplicationUtils.IS_DEBUG) {
                    Logz.tag("R").d("Send Message onSuccess message %s|%s|%s|%s",
                            imessage.getUserInfo().getUserId(),
                            "YOUR_PUSH_SENDER_ID", imessage.getUId(),
                            imessage.getCreateTime());
                }
            }

            // Under these flags the status is set back to SENDING after the SDK reports success
            // and before listeners and the caller are notified, so both observe SENDING.
            if (ConfigCenter.Companion.isSupportCameraAndAlbum() && AppManager.INSTANCE.isZhiya() && imessage!=null && imessage.getMsgType() == 3) {
                // 自己发出的图片消息，状态先标记为发送中
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/RYMessageUtil$SendMessageCallback");
                LogzTagUtils.i("Send Message onSuccess 将发图的状态标记为发送状态 %s",imessage);
                imessage.setStatus(MessageStatus.SENDING);
            }

            // The listener is notified before the caller's callback, as in onAttached and onError.
            if(imessage!=null){
                ReceiveMessageListenerImpl.getInstance().onEventSingleMessage(imessage, -1);
            }
            if (sendMessageCallback != null) {
                sendMessageCallback.onSuccess(imessage);
            }
        }
    }


}
