/*
 * Builds chat-list conversation rows (ZYConversation) and their one-line preview text from IM
 * messages, and from voice-card greetings. from(IMessage) chooses a messageType by conversation
 * kind. handleMessage then switches on the code from RYMessageUtil.getRyMsgType, fills the shared
 * fields through getConversationRYMessageCommonPart, which loads any stored row from
 * ConversationDao, and writes a per-type preview, often with the sender's nickname in front.
 * getConversationContent builds the same kind of preview text on its own, keyed by
 * RYMessageUtil.getRyMsgContentType, without reading a stored row. Both paths read the session
 * user id from ZySessionDbHelper so the current user's own name is never used as a prefix, and
 * both look up nicknames in UserManager before falling back to the message's UserInfo.
 */
package com.dorvinia.squeak.im.base.utils;

import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushNews;
import com.dorvinia.squeak.common.base.bean.im.ChatListSessionUserMessage;
import com.dorvinia.squeak.common.base.bean.im.CountedSystemTipsMsg;
import com.dorvinia.squeak.common.base.bean.im.GeneralCommandMessage;
import com.dorvinia.squeak.common.base.bean.im.GifImgMsg;
import com.dorvinia.squeak.common.base.bean.im.GroupNoticeMessage;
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
import com.dorvinia.squeak.common.base.event.ChatUserInfoUpdateEvent;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.GeneralUserInfoUtil;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.im.event.DissolveGroupEvent;
import com.dorvinia.squeak.im.im.helper.RYMessageHelper;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no mutable state. Every member is static, so the helpers are called without creating an
 * instance.
 */
public class ConversationUtils {

    /**
     * Log tag for the unread-count debug line in getConversationRYMessageCommonPart.
     */
    public static final String TAG = "ConversationUtils";

    /**
     * Maps the SDK conversation kind to the messageType stored on the row: SYSTEM gives 1, GROUP
     * gives 4 and every other kind gives 3. The value 4 is what later makes handlerNickName add
     * sender prefixes. The unread count passed here is 0, but the common part replaces it with the
     * count IMAgent reports. Returns null when handleMessage has no case for the message's type
     * code or cannot build the common part.
     */
    public static ZYConversation from(IMessage message) {
        switch (message.getConversationType()) {
            case SYSTEM:
                return handleMessage(message, 1, 0);
            case GROUP:
                return handleMessage(message, 4, 0);
            default:
                return handleMessage(message, 3, 0);
        }
    }


    /**
     * Switches on the numeric code from RYMessageUtil.getRyMsgType. Each case casts getContent()
     * to the class that code implies, so a code and its content class must stay in step or the
     * cast throws ClassCastException. Each case first asks getConversationRYMessageCommonPart for
     * a row with id, title, portrait, time, direction, send state and unread count already set. It
     * then overwrites content with the preview text. Codes without a case return null.
     */
    private static ZYConversation handleMessage(IMessage message, int messageType, int unreadCount) {
        switch (RYMessageUtil.getRyMsgType(message)) {
            // Unknown content keeps the row but shows the upgrade-required string, so the list
            // entry still moves to the new time.
            case -1: {
                String content = ResUtil.getString(R.string.im_conversation_utils_this_type_of_message_is_not_supported_please_upgrade_application_to_receive_it);
                ZYConversation conversation = getConversationRYMessageCommonPart(message, "", messageType, unreadCount);
                if (conversation != null) {
                    conversation.content = content;
                    return conversation;
                }
                break;
            }
            case 0: {
                IM5TextMessage textMessage = (IM5TextMessage) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, textMessage.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    // The text preview is the raw message text.
                    conversation.content = textMessage.getText();
                    // For group rows (messageType 4), handlerNickName puts the sender's nickname
                    // in front. For example, text "hi" from a user cached as "Ann" becomes
                    // "Ann:hi". Own messages and other conversation kinds keep the text as it is.
                    return handlerNickName(conversation, message, message.getFromId(), messageType, conversation.content);
                }
                break;
            }
            case 2: {
                ZYConversation conversation = getConversationRYMessageCommonPart(message, "", messageType, unreadCount);
                if (conversation != null) {
                    // Emoji messages carry no text, so the preview is one of two fixed strings
                    // chosen by direction.
                    conversation.content = message.getMessageDirection() == MsgDirection.RECEIVE ? ResUtil.getString(R.string.im_conversation_receiver_content_type_emoji) : ResUtil.getString(R.string.im_conversation_send_content_type_emoji);
                    return conversation;
                }
                break;
            }
            case 4: {
                // The voice preview depends only on direction; the group nickname prefix is added
                // afterwards by handlerNickName.
                String content = message.getMessageDirection() == MsgDirection.RECEIVE ? ResUtil.getString(R.string.im_conversation_receiver_content_type_voice) : ResUtil.getString(R.string.im_conversation_send_content_type_voice);
                ZYConversation conversation = getConversationRYMessageCommonPart(message, ((VoiceMediaMessageContent) message.getContent()).getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    conversation.content = content;
                    return handlerNickName(conversation, message, message.getFromId(), messageType, conversation.content);
                }
            }
            case 13: {
                // Code 13 casts to MagicVoiceMediaMessageContent but shows exactly the same voice
                // strings as code 4.
                String content = message.getMessageDirection() == MsgDirection.RECEIVE ? ResUtil.getString(R.string.im_conversation_receiver_content_type_voice) : ResUtil.getString(R.string.im_conversation_send_content_type_voice);
                ZYConversation conversation = getConversationRYMessageCommonPart(message, ((MagicVoiceMediaMessageContent) message.getContent()).getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    conversation.content = content;
                    return handlerNickName(conversation, message, message.getFromId(), messageType, conversation.content);
                }
                break;
            }
            case 5: {
                // Party invitations show a fixed direction-dependent string, with the group
                // nickname prefix added afterwards.
                String content = message.getMessageDirection() == MsgDirection.RECEIVE ? ResUtil.getString(R.string.im_conversation_receiver_content_type_party_invitation) : ResUtil.getString(R.string.im_conversation_send_content_type_party_invitation);
                ZYConversation conversation = getConversationRYMessageCommonPart(message, ((PartyInvitationMessage) message.getContent()).getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    conversation.content = content;
                    return handlerNickName(conversation, message, message.getFromId(), messageType, conversation.content);
                }
            }
            case 7: {
                // Voice invitations follow the same pattern as party invitations: a direction
                // string, then the group nickname prefix.
                String content = message.getMessageDirection() == MsgDirection.RECEIVE ? ResUtil.getString(R.string.im_conversation_receiver_content_type_voice_invitation) : ResUtil.getString(R.string.im_conversation_send_content_type_voice_invitation);
                ZYConversation conversation = getConversationRYMessageCommonPart(message, ((VoiceInvitationMessage) message.getContent()).getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    conversation.content = content;
                    return handlerNickName(conversation, message, message.getFromId(), messageType, conversation.content);
                }
            }
            case 8: {
                //接收到解散群广播
                try{
                    // Code 8 carries a group-dissolve broadcast. The target id is parsed and a
                    // DissolveGroupEvent is posted on the default EventBus before the row is
                    // built. A non-numeric target id throws inside the try and is swallowed, so no
                    // event is posted, but the row is still built below.
                    Long targetId = Long.parseLong(message.getTargetId());
                    EventBus.getDefault().post(new DissolveGroupEvent(targetId));
                }catch (Throwable e){

                }

                SystemGeneralMessage systemGeneralMessage = (SystemGeneralMessage) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, systemGeneralMessage
                        .getTipsContent(), messageType, unreadCount);
                if (conversation != null) {
                    // The tips text is the preview, with no nickname prefix.
                    conversation.content = systemGeneralMessage.getTipsContent();
                    return conversation;
                }
            }
            case 6: {
                SystemTipsMessage systemTipsMessage = (SystemTipsMessage) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, "", messageType, unreadCount);
                if (conversation != null) {
                    // Custom type 4 replaces the tips text on the message object itself with a
                    // direction-specific reply prompt. Later reads of this same message object
                    // therefore see the replaced text as well.
                    if (systemTipsMessage.getCustomType() == 4) {
                        if (message.getMessageDirection() == MsgDirection.RECEIVE) {
                            systemTipsMessage.setTipsContent(ResUtil.getString(R.string.im_reply_receive_prompt_tip));
                        } else {
                            systemTipsMessage.setTipsContent(ResUtil.getString(R.string.im_reply_send_prompt_tip));
                        }
                    }
                    conversation.content = systemTipsMessage.getTipsContent();
                    return conversation;
                }
            }
            case 9: {
                ShowUserSignatureMessage showUserSignatureMessage = (ShowUserSignatureMessage) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, showUserSignatureMessage.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    // The signature message's own content is the preview, with the group nickname
                    // prefix added afterwards.
                    conversation.content = showUserSignatureMessage.getContent();
                    return handlerNickName(conversation, message, message.getFromId(), messageType, conversation.content);
                }
            }
            case 10: {
                ZYConversation conversation = getConversationRYMessageCommonPart(message, "", messageType, unreadCount);
                if (conversation != null) {
                    // A fixed string is shown whatever the content holds.
                    String content = ResUtil.getString(R.string.im_conversation_utils_your_squeaky_weekly_newspaper_has_been_generated);
                    conversation.content = content;
                    return conversation;
                }
            }
            case 11: {
                ApplicationPushNews wiki = (ApplicationPushNews) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, "", messageType, unreadCount);
                if (conversation != null) {
                    //小助手
                    if (OfficialHelperUtil.isOfficialHelperAccount(Long.parseLong(message.getFromId()))) {
                        String content = ResUtil.getString(R.string.im_r_y_message_util_a_push_news_message_was_sent);
                        conversation.content = content;
                        return conversation;
                    }
                    String content = getString(R.string.im_conversation_receiver_content_type_activity);
                    conversation.content = content;
                    return handlerNickName(conversation, message, message.getFromId(), messageType, conversation.content);

                }
                break;
            }
            case 12: {
                ZYConversation conversation = getConversationRYMessageCommonPart(message, ((IM5ImageMessage) message.getContent()).getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    // Image previews are direction-dependent fixed strings; group rows then get
                    // the sender prefix.
                    conversation.content = message.getMessageDirection() == MsgDirection.RECEIVE ? ResUtil.getString(R.string.im_conversation_receiver_content_type_image) : ResUtil.getString(R.string.im_conversation_send_content_type_image);
                    return handlerNickName(conversation, message, message.getFromId(), messageType, conversation.content);
                }
                break;
            }
            case 14: {
                VoiceBottleMessage voiceBottleMessage = (VoiceBottleMessage) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, voiceBottleMessage.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    // The voice-bottle message's own content text is the preview.
                    conversation.content = voiceBottleMessage.getContent();
                    return handlerNickName(conversation, message, message.getFromId(), messageType, conversation.content);
                }
                break;
            }
            case 15: {
                SendImgResultMessage sendImgResultMessage = (SendImgResultMessage) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, sendImgResultMessage.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    //小助手
                    if (OfficialHelperUtil.isOfficialHelperAccount(Long.parseLong(message.getFromId()))) {
                        conversation.content = "小助手发来一条图片消息";
                    } else {
                        String userName = getUserNameFromMessage(message);
                        if (!TextUtils.isNullOrEmpty(userName)) {
                            conversation.content = userName + ":[图片]";
                        } else {
                            conversation.content = "[图片]";
                        }
                    }
                    return conversation;
                }
                break;
            }
            case 18: {
                IMRecallNotifyMessage imRecallNotifyMessage = (IMRecallNotifyMessage) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message,
                        imRecallNotifyMessage.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    //小助手
                    if (OfficialHelperUtil.isOfficialHelperAccount(Long.parseLong(message.getFromId()))) {
                        conversation.content = "小助手发来一条图片消息";
                    } else {
                        conversation.content = "[图片]";
                    }
                    return conversation;
                }
                break;
            }

            case 19: {
                ChatListSessionUserMessage user = (ChatListSessionUserMessage) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message,
                        user.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    // Content is the encoded form of the ChatListSessionUserMessage, not display
                    // text.
                    String content = user.encode();
                    conversation.content = content;
                    // When OfficialHelperUtil.isMeLikeAccount accepts this conversation id, the
                    // unread count read from IMAgent is forced to 0, so the row shows no unread
                    // number.
                    if (OfficialHelperUtil.isMeLikeAccount(conversation.id)) {
                        conversation.unreadCount = 0;
                    }


                    return conversation;
                }
                break;
            }

            case 20: {
                ShareGroupMsg shareGroupMsg = (ShareGroupMsg) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, shareGroupMsg.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    String content;
                    //小助手
                    if (OfficialHelperUtil.isOfficialHelperAccount(Long.parseLong(message.getFromId()))) {
                        content = ResUtil.getString(R.string.群组分享);
                    } else {
                        String userName = getUserNameFromMessage(message);
                        if (!TextUtils.isNullOrEmpty(userName)) {
                            content = userName + ":" + ResUtil.getString(R.string.群组分享);
                        } else {
                            content = ResUtil.getString(R.string.群组分享);
                        }
                    }
                    conversation.content = content;
                    return handlerNickName(conversation, message, message.getFromId(), messageType, conversation.content);
                }
                break;
            }
            case 21: {
                GeneralCommandMessage generalCommandMessage = (GeneralCommandMessage) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, generalCommandMessage.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    // The preview is built from the command's JSON by
                    // getContentFromGenerCommandMessage, with no nickname prefix. JSON that cannot
                    // be used leaves an empty preview.
                    conversation.content = getContentFromGenerCommandMessage(generalCommandMessage.getContent());
                    Logz.tag("ConversationCmd").d("构造一条命令消息,这里不需要加昵称 content=" + conversation.content);
                    return conversation;
                }
                break;
            }
            case 22: {
                GroupNoticeMessage groupNoticeMessage = (GroupNoticeMessage) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, groupNoticeMessage.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    String content;
                    //小助手
                    if (OfficialHelperUtil.isOfficialHelperAccount(Long.parseLong(message.getFromId()))) {
                        content = ResUtil.getString(R.string.群公告);
                    } else if (message.getConversationType() == IM5ConversationType.GROUP) {
                        String userName = getUserNameFromMessage(message);
                        if (!TextUtils.isNullOrEmpty(userName)) {
                            content = userName + ":" + ResUtil.getString(R.string.群公告);
                        } else {
                            content = ResUtil.getString(R.string.群公告);
                        }
                    } else {
                        content = ResUtil.getString(R.string.群公告);
                    }
                    conversation.content = content;
                    return conversation;
                }
                break;
            }
            case 23: {//房间分享

                // Room shares show a label followed by the invite text, with sender names added
                // only in group chats.
                ShareRandomRoomMsg roomMsg = (ShareRandomRoomMsg) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, roomMsg.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    String content;
                    //小助手
                    if (OfficialHelperUtil.isOfficialHelperAccount(Long.parseLong(message.getFromId()))) {
                        content = ResUtil.getString(R.string._房间分享_);
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        // In groups, the name stored in the room message's UserInfo goes first,
                        // unless that user is the session user. Any exception from the session
                        // lookup or the user info is printed, and the label and invite text are
                        // still appended.
                        if (message.getConversationType() == IM5ConversationType.GROUP) {
                            try {
                                long sessionUID = ZySessionDbHelper.getSession().getSessionUid();
                                if (roomMsg.getUserInfo() != null && !TextUtils.isNullOrEmpty(roomMsg.getUserInfo()
                                        .getName()) && !String.valueOf(sessionUID).equals(roomMsg.getUserInfo().getUserId
                                        ())) {//自己是不显示拼接的
                                    stringBuilder.append(roomMsg.getUserInfo().getName());
                                    stringBuilder.append(":");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            stringBuilder.append(ResUtil.getString(R.string._房间分享_));
                            stringBuilder.append(roomMsg.getInviteMsg());
                        } else {//私聊
                            stringBuilder.append(ResUtil.getString(R.string._房间分享_));
                            stringBuilder.append(roomMsg.getInviteMsg());
                        }

                        // conversation.content still holds the stored row's previous preview,
                        // because the common part never sets content. If that text already
                        // contains "userName:", the builder text is used alone; otherwise a
                        // non-empty userName is put in front. An empty userName turns the check
                        // into contains(":"), and both of its outcomes give the builder text
                        // alone.
                        String userName = getUserNameFromMessage(message);
                        if (message.getConversationType() == IM5ConversationType.GROUP) {
                            if (conversation.content != null) {
                                if (conversation.content.contains(userName + ":")) {
                                    content = stringBuilder.toString();
                                } else if (!TextUtils.isNullOrEmpty(userName)) {
                                    content = userName + ":" + stringBuilder.toString();
                                } else {
                                    content = stringBuilder.toString();
                                }
                            } else {
                                content = stringBuilder.toString();
                            }
                        } else {//私聊直接拼上去
                            // Private chats get the label and invite text with no name.
                            content = stringBuilder.toString();
                        }
                    }
                    conversation.content = content;
                    return conversation;
                }
                break;
            }
            case 24: {
                UserStateReplyMsg userStateReplyMsg = (UserStateReplyMsg) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, userStateReplyMsg.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    // handleMoodReply chooses the sender-side or receiver-side text and swaps the
                    // image placeholder.
                    String content = handleMoodReply(message, userStateReplyMsg);
                    conversation.content = content;
                    return conversation;
                }
                break;
            }
            case 25: {
                CountedSystemTipsMsg tipsMsg = (CountedSystemTipsMsg) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, tipsMsg.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    // The receiver-side tips text is used whichever way the message went.
                    conversation.content = tipsMsg.getReceiverTipsContent();
                    return conversation;
                }
                break;
            }
            case 26: {
                GifImgMsg gifImgMsg = (GifImgMsg) message.getContent();
                ZYConversation conversation = getConversationRYMessageCommonPart(message, gifImgMsg.getExtra(), messageType, unreadCount);
                if (conversation != null) {
                    // GIF messages show a fixed string, plus the group nickname prefix.
                    String content = ResUtil.getString(R.string.im_r_y_message_util_a_gif_image_message_was_sent);
                    conversation.content = content;
                    return handlerNickName(conversation, message, message.getFromId(), messageType, conversation.content);
                }
                break;
            }
        }
        // Reached for type codes with no case, and for cases that break after the common part
        // returned null.
        return null;
    }

    /**
     * Uses the sender-side text when the message comes from the session user, and the
     * receiver-side text otherwise. It then replaces every "{image}" placeholder with the
     * bracketed image label. For example, "Look {image}" becomes "Look [" + label + "]". A null
     * text is returned as null.
     */
    private static String handleMoodReply(IMessage message, UserStateReplyMsg userStateReplyMsg) {
        String userContent = "";
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (String.valueOf(userId).equals(message.getFromId())) {
            //自己的用户id
            userContent = userStateReplyMsg.getSenderContent();
        } else {
            //别人的用户id
            userContent = userStateReplyMsg.getReceiverContent();
        }
        if (userContent != null && userContent.contains("{image}")) {
            String replaceStr = "[" + ResUtil.getString(R.string.图片_4110) + "]";
            userContent = userContent.replace("{image}", replaceStr);
        }
        return userContent;
    }

    /**
     * Acts only when messageType is 4, the value from() uses for GROUP. For a sender other than
     * the session user, it uses the nickname from UserManager's cache first, then the message's
     * UserInfo nickname. With neither, the preview is just content. For the session user's own
     * messages, the row keeps the content the caller already set. A non-numeric fromId is caught
     * and the plain content is kept. Returns the same row object it was given.
     */
    private static ZYConversation handlerNickName(ZYConversation conversation, IMessage message, String fromId, int messageType, String content) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (messageType == 4) {

            //自己发的消息不加昵称前缀
            try {

                long receiverId = Long.parseLong(fromId);
                if (userId != receiverId) {
                    User user = UserManager.INSTANCE.getUserByUid(receiverId);
                    if (user != null) {
                        conversation.content = user.nickname + ":" + content;
                    } else {
                        String senderNickName = "";
                        UserInfo userInfo = message.getUserInfo();
                        if (userInfo != null) {
                            if (!TextUtils.isNullOrEmpty(userInfo.getNickName())) {
                                senderNickName = userInfo.getNickName();
                            }
                            if (!TextUtils.isNullOrEmpty(senderNickName)) {
                                conversation.content = senderNickName + ":" + content;
                            } else {
                                conversation.content = content;
                            }
                        } else {
                            conversation.content = content;
                        }
                    }
                }
            } catch (Exception e) {
                conversation.content = content;
            }
        }
        return conversation;
    }

    /**
     * Builds or refreshes the row for a voice-card user after greetings are exchanged. It reuses
     * the stored row for that user id when ConversationDao has one, and otherwise creates a fresh
     * row.
     */
    public static ZYConversation from(ZYSouncardModelPtlbuf.voiceCard card) {
        ZYConversation conversation = ConversationDao.getInstance().getConversation(card.getUser().getUserId());
        if (conversation == null) {
            conversation = new ZYConversation();
        }
        conversation.id = card.getUser().getUserId();
        conversation.title = card.getUser().getNickname();
        conversation.portrait = card.getUser().getPortrait();
        // The preview is the fixed greetings string, replacing any earlier preview.
        conversation.content = ResUtil.getString(R.string.im_conversation_utils_greetings_have_been_sent_to_each_other);
        // Seconds since the epoch, cast to int to match the time field. For example, 1,500,000 ms
        // gives 1500.
        conversation.time = (int) (System.currentTimeMillis() / 1000);
        // These are the values the IMessage path writes for a chat that is neither system nor
        // group (3), a message that was not received (direction 1), and a send state that is
        // neither sending nor failed (0).
        conversation.messageType = 3;
        conversation.direction = 1;
        conversation.sendState = 0;
        return conversation;
    }

    /**
     * Loads the stored row for the numeric target id from ConversationDao, or starts a new one,
     * and refreshes every field the callers rely on except content. Any exception is logged
     * through LogzTagUtils and becomes a null return; a null or non-numeric target id at the first
     * parse is one example. That is why every caller checks for null. Because content is not
     * touched here, an existing row keeps its previous preview until the caller overwrites it.
     */
    private static ZYConversation getConversationRYMessageCommonPart(IMessage rYMessage, String extra, int messageType, int unReadCount) {
        try {
            ZYConversation conversation = ConversationDao.getInstance().getConversation(Long.parseLong(rYMessage.getTargetId()));
            if (conversation == null) {
                conversation = new ZYConversation();
            }
            if (!TextUtils.isNullOrEmpty(rYMessage.getTargetId())) {
                conversation.id = Long.parseLong(rYMessage.getTargetId());
            }
            // The title falls back to the raw target id when no nickname is found below.
            conversation.title = rYMessage.getTargetId();
            // For received messages that carry UserInfo, the sender's non-empty nickname and
            // portrait URL replace the title and portrait.
            if (rYMessage.getUserInfo() != null && rYMessage.getMessageDirection() == MsgDirection.RECEIVE) {
                String nickName = rYMessage.getUserInfo().getNickName();
                String avtarUrl = rYMessage.getUserInfo().getPortraitURL();
                if (!TextUtils.isNullOrEmpty(nickName)) {
                    conversation.title = nickName;
                }
                if (!TextUtils.isNullOrEmpty(avtarUrl)) {
                    conversation.portrait = avtarUrl;
                }

                try {
                    // The id comes from UserInfo, or from fromId when UserInfo has none. If
                    // UserManager has no cached user for it, a User holding the title and portrait
                    // just chosen is saved, and ChatUserInfoUpdateEvent is posted. Parse or lookup
                    // failures are printed and do not stop the row from being built.
                    long userId = 0;
                    if (!TextUtils.isNullOrEmpty(rYMessage.getUserInfo().getUserId())) {
                        userId = Long.parseLong(rYMessage.getUserInfo().getUserId());
                    } else {//没有userId时用发送者id
                        userId = Long.parseLong(rYMessage.getFromId());
                    }
                    User user = UserManager.INSTANCE.getUserByUid(userId);
                    if (user == null) {
                        user = new User();
                        user.nickname = conversation.title;
                        user.cardImage = conversation.portrait;
                        UserManager.INSTANCE.saveUser(user);
                        EventBus.getDefault().post(new ChatUserInfoUpdateEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Sent messages, and messages without UserInfo, take title and portrait from
                // GeneralUserInfoUtil's record for the target id. The values set earlier are kept
                // when no record is found.
                User user = null;
                if (!TextUtils.isNullOrEmpty(rYMessage.getTargetId())) {
                    user = GeneralUserInfoUtil.getInstance().getUserInfoById(Long.parseLong(rYMessage.getTargetId()));
                }
                if (user != null) {
                    conversation.title = user.nickname;
                    conversation.portrait = user.cardImage;
                }
            }
            if (!TextUtils.isNullOrEmpty(rYMessage.getFromId())) {
                // userId holds the sender's id, so it differs from id, the conversation's target.
                conversation.userId = Long.parseLong(rYMessage.getFromId());
            }
            // Milliseconds become whole seconds, cast to int. For example, 5,999 ms gives 5.
            conversation.time = (int) (rYMessage.getCreateTime() / 1000);
            Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
            switch (rYMessage.getConversationType()) {
                case SYSTEM:
                    type = Conversation.ConversationType.SYSTEM;
                    break;
                case GROUP:
                    type = Conversation.ConversationType.GROUP;
                    break;
                case PRIVATE:
                    type = Conversation.ConversationType.PRIVATE;
                    break;
                case CHATROOM:
                    type = Conversation.ConversationType.CHATROOM;
                    break;
                case DISCUSSION:
                    type = Conversation.ConversationType.DISCUSSION;
                    break;
            }
            // The unread count always comes from IMAgent for this conversation kind and target,
            // replacing the unReadCount argument.
            conversation.unreadCount = IMAgent.getInstance().getUnreadCount(rYMessage.getConversationType(), rYMessage.getTargetId());
            Logz.tag(TAG).d("会话id为:" + conversation.id + " 未读数为:" + conversation.unreadCount);
            conversation.messageType = messageType;
            // Direction is 2 for received messages and 1 for anything else, including a message
            // with no direction.
            conversation.direction = rYMessage.getMessageDirection() == MsgDirection.RECEIVE ? 2 : 1;

            conversation.sendState = 0;
            MessageStatus status = rYMessage.getStatus();

            // Image-result messages carry their own outcome. sendSucType 0 maps to SUCCESS and any
            // other value maps to FAILED, overriding the SDK's status.
            if (RYMessageHelper.isSendRCImgResultMessage(rYMessage)) {
                SendImgResultMessage sendImgResultMessage = (SendImgResultMessage) rYMessage.getContent();
                if (sendImgResultMessage.getSendSucType() == 0) {
                    status = MessageStatus.SUCCESS;
                } else {
                    status = MessageStatus.FAILED;
                }
            }
            // sendState is 1 while SENDING, 2 after FAILED, and 0 for every other status or a null
            // status.
            if (status != null) {
                switch (status) {
                    case SENDING:
                        conversation.sendState = 1;
                        break;
                    case FAILED:
                        conversation.sendState = 2;
                        break;
                    default:
                        conversation.sendState = 0;
                        break;

                }
            }
            return conversation;
        } catch (Exception e) {
            // The tag is set to this class's path before the exception is logged.
            LogzTagUtils.setTag("com/dorvinia/squeak/im/base/utils/ConversationUtils");
            LogzTagUtils.e(e);
        }
        return null;
    }

    /**
     * Returns the sender nickname to put in front of a preview, or "" when none should be shown.
     * That is the case for a null message, a private chat, a message without UserInfo, or a
     * message from the session user. The session lookup runs before the null check.
     */
    private static String getUserNameFromMessage(IMessage message) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (message == null) {
            return "";
        } else {
            //私聊不显示昵称
            if (message.getConversationType() == IM5ConversationType.PRIVATE) {
                return "";
            }
            UserInfo userInfo = message.getUserInfo();
            if (userInfo == null) {
                return "";
            } else {
                try {
                    long receiverId = Long.parseLong(userInfo.getUserId());
                    if (userId == receiverId) {//是自己发的消息不显示昵称
                        return "";
                    } else {
                        return userInfo.getNickName();
                    }
                } catch (Throwable e) {
                    // When the UserInfo id is not numeric, the nickname is returned without the
                    // self check.
                    return userInfo.getNickName();
                }
            }
        }

    }


    /**
     * Thin wrapper over ResUtil.getString, used by the preview-only path.
     */
    private static String getString(int resId) {
        return ResUtil.getString(resId);
    }

    /**
     * Returns preview text only, keyed on RYMessageUtil.getRyMsgContentType rather than
     * getRyMsgType. Direction comes from the msgDirection argument instead of the message. Unlike
     * handleMessage, it reads no stored row. It adds nickname prefixes through
     * getUserNameFromMessage or the string-returning handlerNickName, whose group check also needs
     * the conversationType argument to be GROUP. Unknown codes fall through to the
     * upgrade-required string.
     */
    public static String getConversationContent(IM5ConversationType conversationType, IMessage message, MsgDirection msgDirection) {
        IM5MsgContent imMsgContent = message.getContent();
        switch (RYMessageUtil.getRyMsgContentType(message)) {
            case -1: {
                return getString(R.string.im_conversation_utils_this_type_of_message_is_not_supported_please_upgrade_application_to_receive_it);
            }
            case 0: {
                IM5TextMessage textMessage = (IM5TextMessage) imMsgContent;
                String result = textMessage.getText();
                // A prefix is added only when both conversationType and the message's own type
                // allow it; see the string-returning handlerNickName.
                result = handlerNickName(conversationType, message, message.getFromId(), result);
                return result;
            }
            case 2: {
                return msgDirection == MsgDirection.RECEIVE ? getString(R.string.im_conversation_receiver_content_type_emoji) : getString(R.string.im_conversation_send_content_type_emoji);
            }
            case 4:
            case 13: {
                // Codes 4 and 13 share the voice strings. Only received messages get a name
                // prefix, and getUserNameFromMessage returns "" in private chats and for the
                // session user.
                String userName = getUserNameFromMessage(message);
                if (msgDirection == MsgDirection.RECEIVE) {
                    if (!TextUtils.isNullOrEmpty(userName)) {
                        return userName + ":" + getString(R.string.im_conversation_receiver_content_type_voice);
                    } else {
                        return getString(R.string.im_conversation_receiver_content_type_voice);
                    }
                } else {
                    return getString(R.string.im_conversation_send_content_type_voice);
                }

            }
            case 5: {
                return msgDirection == MsgDirection.RECEIVE ? getString(R.string.im_conversation_receiver_content_type_party_invitation) : getString(R.string.im_conversation_send_content_type_party_invitation);
            }
            case 7: {
                return msgDirection == MsgDirection.RECEIVE ? getString(R.string.im_conversation_receiver_content_type_voice_invitation) : getString(R.string.im_conversation_send_content_type_voice_invitation);
            }
            case 9: {
                ShowUserSignatureMessage showUserSignatureMessage = (ShowUserSignatureMessage) imMsgContent;
                return showUserSignatureMessage.getContent();
            }
            case 10: {
                return getString(R.string.im_conversation_utils_your_squeaky_weekly_newspaper_has_been_generated);
            }
            case 8: {
                SystemGeneralMessage systemGeneralMessage = (SystemGeneralMessage) imMsgContent;

                return systemGeneralMessage.getTipsContent();
            }
            case 6: {
                SystemTipsMessage systemTipsMessage = (SystemTipsMessage) imMsgContent;
                // As in handleMessage, custom type 4 rewrites the tips text on the message object
                // itself before it is returned.
                if (systemTipsMessage.getCustomType() == 4) {
                    if (msgDirection == MsgDirection.RECEIVE) {
                        systemTipsMessage.setTipsContent(ResUtil.getString(R.string.im_reply_receive_prompt_tip));
                    } else {
                        systemTipsMessage.setTipsContent(ResUtil.getString(R.string.im_reply_send_prompt_tip));
                    }
                }
                return systemTipsMessage.getTipsContent();
            }
            case 11: {
                ApplicationPushNews wiki = (ApplicationPushNews) imMsgContent;
                //小助手
                if (OfficialHelperUtil.isOfficialHelperAccount(Long.parseLong(message.getFromId()))) {
                    String content = ResUtil.getString(R.string.im_r_y_message_util_a_push_news_message_was_sent);
                    return content;
                }
                String result = getString(R.string.im_conversation_receiver_content_type_activity);
                result = handlerNickName(conversationType, message, message.getFromId(), result);
                return result;
            }
            case 12:
            case 15:
            case 18:
                // Codes 12, 15 and 18 all share the image strings, with a name prefix only on
                // received messages.
                if (msgDirection == MsgDirection.RECEIVE) {
                    String userName = getUserNameFromMessage(message);
                    if (!TextUtils.isNullOrEmpty(userName)) {
                        return userName + ":" + getString(R.string.im_conversation_receiver_content_type_image);
                    } else {
                        return getString(R.string.im_conversation_receiver_content_type_image);
                    }
                } else {
                    return getString(R.string.im_conversation_send_content_type_image);
                }
            case 14: {
                VoiceBottleMessage voiceBottleMessage = (VoiceBottleMessage) imMsgContent;
                return voiceBottleMessage.getContent();
            }
            case 19: {
                ChatListSessionUserMessage user = (ChatListSessionUserMessage) imMsgContent;
                // Returns the encoded message itself, matching the content handleMessage stores
                // for code 19.
                return user.encode();
            }
            case 20: {
                String content;

                if (msgDirection == MsgDirection.RECEIVE) {
                    String userName = getUserNameFromMessage(message);
                    if (!TextUtils.isNullOrEmpty(userName)) {
                        content = userName + ":" + getString(R.string.群组分享);
                    } else {
                        content = getString(R.string.群组分享);
                    }
                } else {
                    content = getString(R.string.群组分享);
                }
                return content;
            }
            case 21: {
                //抽取服务端发送的命令中的内容展示
                if (imMsgContent instanceof GeneralCommandMessage) {
                    GeneralCommandMessage generalCommandMessage = (GeneralCommandMessage) imMsgContent;
                    return getContentFromGenerCommandMessage(generalCommandMessage.getContent());
                }
                return "";
            }
            case 22: {
                // Unlike handleMessage, the helper account is not treated differently here. A name
                // goes in front whenever getUserNameFromMessage returns one.
                String userName = getUserNameFromMessage(message);

                String content;
                if (!TextUtils.isNullOrEmpty(userName)) {
                    content = userName + ":" + ResUtil.getString(R.string.群公告);
                } else {
                    content = ResUtil.getString(R.string.群公告);
                }

                return content;

            }
            case 23: {
                String content;
                String userName = getUserNameFromMessage(message);
                // Only group messages can get a name prefix; the invite text is not appended in
                // this path.
                if (message.getConversationType() == IM5ConversationType.GROUP) {
                    if (!TextUtils.isNullOrEmpty(userName)) {
                        content = userName + ":" + ResUtil.getString(R.string._房间分享_);
                    } else {
                        content = ResUtil.getString(R.string._房间分享_);
                    }
                } else {//私聊不显示昵称
                    content = ResUtil.getString(R.string._房间分享_);
                }
                return content;

            }
            case 24: {
                UserStateReplyMsg userStateReplyMsg = (UserStateReplyMsg) imMsgContent;
                // Uses the same sender-side or receiver-side choice and image-placeholder swap as
                // handleMessage.
                return handleMoodReply(message, userStateReplyMsg);
            }

            case 25: {
                CountedSystemTipsMsg userStateReplyMsg = (CountedSystemTipsMsg) imMsgContent;
                return userStateReplyMsg.getReceiverTipsContent();
            }

            case 26: {
                return getString(R.string.im_r_y_message_util_a_gif_image_message_was_sent);
            }

            default:

                return getString(R.string.im_conversation_utils_this_type_of_message_is_not_supported_please_upgrade_application_to_receive_it);
        }

    }

    /**
     * Reads JSON with a format string under "msg" and an optional "userInfos" array. Without the
     * array, msg is returned as it is, or "" when msg is missing. With one entry, a non-empty
     * "userName" fills msg through String.format; an empty name yields "". With two entries, both
     * names fill it. Any other length, or any exception while parsing or formatting, yields "".
     * Example: {"msg":"%s and %s joined","userInfos":[{"userName":"A"},{"userName":"B"}]} gives "A
     * and B joined".
     */
    public static String getContentFromGenerCommandMessage(String responseStr) {
        try {
            JSONObject ob = new JSONObject(responseStr);
            JSONArray jsonArray = ob.optJSONArray("userInfos");
            String msg = ob.optString("msg", "");
            if (jsonArray == null) {
                return msg;
            }
            int len = jsonArray.length();
            String result = "";
            if (len == 1) {
                JSONObject userInfo1 = jsonArray.getJSONObject(0);
                String user1Name = userInfo1.optString("userName", "");
                if (!TextUtils.isNullOrEmpty(user1Name)) {
                    result = String.format(msg, user1Name);
                }
                return result;
            } else if (len == 2) {
                JSONObject userInfo1 = jsonArray.getJSONObject(0);
                String user1Name = userInfo1.optString("userName", "");
                JSONObject userInfo2 = jsonArray.getJSONObject(1);
                String user2Name = userInfo2.optString("userName", "");
                result = String.format(msg, user1Name, user2Name);
                return result;
            }
        } catch (Throwable e) {

        }
        return "";
    }

    /**
     * Adds "nickname:" only when three things hold: the caller's conversationType is GROUP, the
     * message itself is GROUP or NONE, and the sender is not the session user. The nickname comes
     * from UserManager's cache first, then from the message's UserInfo. When neither has one, or
     * fromId is not numeric, the text is returned unchanged. Example: conversationType GROUP,
     * sender cached as "Bo", content "ok" gives "Bo:ok".
     */
    private static String handlerNickName(IM5ConversationType conversationType, IMessage message, String fromId, String content) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (conversationType == IM5ConversationType.GROUP && (message.getConversationType() == IM5ConversationType.GROUP || message.getConversationType() == IM5ConversationType.NONE)) {//私聊不显示昵称
            try {
                long receiverId = Long.parseLong(fromId);
                if (userId != receiverId) {
                    User user = UserManager.INSTANCE.getUserByUid(receiverId);
                    if (user != null) {
                        content = user.nickname + ":" + content;
                    } else {
                        String senderNickName = "";
                        UserInfo userInfo = message.getUserInfo();
                        if (userInfo != null) {
                            if (!TextUtils.isNullOrEmpty(userInfo.getNickName())) {
                                senderNickName = userInfo.getNickName();
                            }
                            if (!TextUtils.isNullOrEmpty(senderNickName)) {
                                content = senderNickName + ":" + content;
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }
}
