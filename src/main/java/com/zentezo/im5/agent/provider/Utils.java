/*
 * Converts messages between the io.rong IM library model and the IM5 SDK model, in both
 * directions, for single messages, message lists and a conversation's latest message. The numeric
 * IM5 type links the two sides. getIMMsgType turns an object-name string into that number,
 * getObjectName turns it back, and the content builders switch on it. Types outside the built-in
 * table go to the static Type2NameMapping hook, and unregistered incoming contents become
 * IM5JsonMessage. Receipt state travels as a small JSON entry keyed "receivedStatus" in the IM5
 * local extra. Custom classes in customMsgMap and the hook are process-wide statics, so they must
 * be set before conversion for custom types to be recognised.
 */
package com.zentezo.im5.agent.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.agent.message.IMReceivedStatus;
import com.zentezo.im5.agent.message.content.IM5JsonMessage;
import com.zentezo.im5.agent.message.content.RCApplicationPushNews;
import com.zentezo.im5.agent.message.content.RCApplicationPushReport;
import com.zentezo.im5.agent.message.content.RCCountedSystemTipsMsg;
import com.zentezo.im5.agent.message.content.RCGeneralCommandMessage;
import com.zentezo.im5.agent.message.content.RCGifImgMsg;
import com.zentezo.im5.agent.message.content.RCGroupNoticeMessage;
import com.zentezo.im5.agent.message.content.RCMagicVoiceMediaMessageContent;
import com.zentezo.im5.agent.message.content.RCPartyInvitationMessage;
import com.zentezo.im5.agent.message.content.RCShareGroupMsg;
import com.zentezo.im5.agent.message.content.RCShareRandomRoomMsg;
import com.zentezo.im5.agent.message.content.RCShowUserSignatureMessage;
import com.zentezo.im5.agent.message.content.RCSystemGeneralMessage;
import com.zentezo.im5.agent.message.content.RCSystemTipsMessage;
import com.zentezo.im5.agent.message.content.RCUserStateReplyMsg;
import com.zentezo.im5.agent.message.content.RCVoiceBottleMessage;
import com.zentezo.im5.agent.message.content.RCVoiceInvitationMessage;
import com.zentezo.im5.agent.message.content.RCVoiceMediaMessageContent;
import com.zentezo.im5.agent.message.content.RCZYEmoticonContent;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.ReceiptStatus;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.dorvinia.cylavik.lzlogan.Logz;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and no per-instance state, so every conversion reads the same shared
 * registry and hook.
 */
public class Utils {


    /**
     * Log tag used by every debug and error line in this class.
     */
    private static final String TAG = "imAgent.Utils";
    /**
     * Keyed by IM5 numeric type and filled by registerIM5ContentClass; getIM5MSgContent reads it
     * to pick the class that decodes incoming content. A second registration for the same type
     * replaces the first. The concurrent map lets registration and lookup run on different
     * threads.
     */
    private static ConcurrentMap<Integer, Class<? extends IM5MsgContent>> customMsgMap = new ConcurrentHashMap<>();

    /**
     * 暴露出去给业务方的扩展hook，用于映射内置类型以外的消息
     */
    private static Type2NameMapping type2NameMapping;


    /**
     * 从融云会话的最新消息到 IM5.0 消息模型的映射
     *
     * @param conversation
     * @return
     */
    static IMessage buildIM5Message(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        // The latest message may be null; buildIMMsgContent then returns null content, while the
        // other fields still come from the conversation.
        MessageContent latestMessage = conversation.getLatestMessage();
        // Unlike the message paths, the type here comes from the conversation's object-name
        // string, not from the content class annotation, so an empty name yields type 0.
        int msgType = getIMMsgType(conversation.getObjectName());
        IM5MsgContent content = buildIMMsgContent(msgType, latestMessage);
        IM5Message im5Message = IM5Message.obtain();
        im5Message.setTargetId(conversation.getTargetId());
        im5Message.setFromId(conversation.getSenderUserId());
        im5Message.setContent(content);
        im5Message.setMsgType(msgType);
        // The IM5 id is taken from the conversation's latest-message id, since no Message object
        // is available here.
        im5Message.setMsgId(conversation.getLatestMessageId());
        im5Message.setCreateTime(conversation.getSentTime());
        // The sent status is mapped by numeric value through MessageStatus.setValue, not through
        // getSentStatus as in buildIMessage.
        if (conversation.getSentStatus() != null) {
            im5Message.setStatus(MessageStatus.setValue(conversation.getSentStatus().getValue()));
        }
        if (conversation.getConversationType() != null) {
            im5Message.setConversationType(IM5ConversationType.setValue(conversation.getConversationType().getValue()));
        }
        // getLocalExtra returns null when the received status is null, which leaves the local
        // extra null.
        im5Message.setLocalExtra(getLocalExtra(conversation.getReceivedStatus()));
        // getIMUserIfo never returns null, so when content exists the message always gets a
        // UserInfo, empty if the content carried none.
        if (latestMessage != null) {
            im5Message.setUserInfo(getIMUserIfo(latestMessage.getUserInfo()));
        }
        return im5Message;
    }

    /**
     * 从融云到 IM5.0 消息模型的映射
     *
     * @param rcMsg
     * @param pushContent
     * @param pushPayLoad
     * @return
     */
    static IMessage buildIMessage(io.rong.imlib.model.Message rcMsg, String pushContent, String pushPayLoad) {
        if (rcMsg == null) {
            return null;
        }
        // The start timestamp is used only for the cost line logged at the end.
        long l1 = System.currentTimeMillis();
        // 消息本体
        IM5Message im5Message = IM5Message.obtain();
        im5Message.setMsgId(rcMsg.getMessageId());
        im5Message.setFromId(rcMsg.getSenderUserId());
        im5Message.setTargetId(rcMsg.getTargetId());

        // 消息的内容转换
        int msgType = getIMMsgType(rcMsg);
        // The type comes from the content's MessageTag annotation first, then from the message's
        // object name; 0 means unrecognised.
        im5Message.setMsgType(msgType);
        // Null content yields null IM5 content; types 1 and 3 are converted field by field, and
        // all other types go through encode/decode.
        im5Message.setContent(buildIMMsgContent(msgType, rcMsg.getContent()));

        // 推送相关的配置
        im5Message.setPushPayLoad(pushPayLoad);
        // The push content and payload are stored as given; buildIMessages passes null for both.
        im5Message.setPushContent(pushContent);
        // 消息附件
        im5Message.setMessageDirection(getMsgDirection(rcMsg.getMessageDirection()));
        // The sent time becomes the IM5 creation time unchanged, so both sides share the same time
        // unit.
        im5Message.setCreateTime(rcMsg.getSentTime());
        im5Message.setExtra(rcMsg.getExtra());
        // The UId is copied in both directions, and buildRCMessage writes it back when converting
        // the other way.
        im5Message.setUId(rcMsg.getUId());

        if (rcMsg.getConversationType() != null) {
            im5Message.setConversationType(IM5ConversationType.setValue(rcMsg.getConversationType().getValue()));
        }
        if (rcMsg.getContent() != null) {
            im5Message.setUserInfo(getIMUserIfo(rcMsg.getContent().getUserInfo()));
        }
        if (rcMsg.getSentStatus() != null) {
            // SENDING and FAILED keep their meaning; any other io.rong status, including SENT,
            // becomes SUCCESS.
            im5Message.setStatus(getSentStatus(rcMsg.getSentStatus()));
        }
        // This stores the received-status flag as JSON, for example {"receivedStatus":1}, so
        // buildRCMessage can later restore it through getReceiveStatus.
        im5Message.setLocalExtra(getLocalExtra(rcMsg.getReceivedStatus()));
        long l2 = System.currentTimeMillis();
        // The cost is wall-clock milliseconds, so it can show 0 for fast conversions.
        Logz.tag(TAG).d("buildIMessage() cost times : " + (l2 - l1));
        return im5Message;
    }

    /**
     * 本地扩展字段为空时，用回执状态补齐
     *
     * @param iMessage
     * @return
     */
    static IMessage buildIMessageExtra(IMessage iMessage) {
        // A null input is passed straight back as null, not as an empty message.
        if (iMessage == null) {
            return null;
        }
        // A non-empty local extra is kept as it is, even when it lacks the receivedStatus key.
        if (iMessage.getLocalExtra() != null && iMessage.getLocalExtra().length() > 0) {
            return iMessage;
        } else {
            // An empty or null local extra is replaced with the receipt value, for example
            // {"receivedStatus":2}, or with null when the receipt status itself is null.
            iMessage.setLocalExtra(getLocalExtraForIm(iMessage.getReceiptStatus()));
            return iMessage;
        }
    }


    /**
     * 从融云端到 IM5.0 消息本体的映射
     *
     * @param rcMessages
     * @return
     */
    static List<IMessage> buildIMessages(List<io.rong.imlib.model.Message> rcMessages) {
        // A null list returns null rather than an empty list; callers must check for it.
        if (rcMessages == null) {
            return null;
        }
        long l1 = System.currentTimeMillis();
        List<IMessage> IMessages = new ArrayList<>();
        // Order is preserved, and a null element becomes a null entry because buildIMessage
        // returns null for it.
        for (io.rong.imlib.model.Message message : rcMessages) {
            IMessages.add(buildIMessage(message, null, null));
        }
        long l2 = System.currentTimeMillis();
        // The logged cost covers the whole list, not each message.
        Logz.tag(TAG).d(TAG, "buildIMessages() cost times : " + (l2 - l1));
        return IMessages;
    }


    /**
     * 从 IM5.0 消息模型到融云端的映射
     *
     * @param im5Message
     * @return
     */
    static io.rong.imlib.model.Message buildRCMessage(IMessage im5Message) {
        // A null input returns null before any io.rong object is created.
        if (im5Message == null) {
            return null;
        }
        long l0 = System.currentTimeMillis();
        io.rong.imlib.model.Message rcMessage = new io.rong.imlib.model.Message();
        IM5MsgContent content = im5Message.getContent();
        // The long id is narrowed to int, which keeps only its low 32 bits: for example
        // 2147483648L becomes -2147483648.
        rcMessage.setMessageId((int) (im5Message.getMsgId())); //im5返回的是long，融云这边传int
        rcMessage.setTargetId(im5Message.getTargetId());
        rcMessage.setSenderUserId(im5Message.getFromId());
        // Content is rebuilt with the sender's UserInfo attached; it can be null for an unknown
        // type when no hook is set.
        rcMessage.setContent(buildRCMsgContent(im5Message.getUserInfo(), content));
        rcMessage.setSentTime(im5Message.getCreateTime());
        // getObjectName returns null for types it and the hook don't know, so the object name can
        // be null.
        rcMessage.setObjectName(getObjectName(im5Message.getMsgType()));
        rcMessage.setExtra(im5Message.getExtra());
        if (im5Message.getConversationType() != null) {
            rcMessage.setConversationType(io.rong.imlib.model.Conversation.ConversationType.setValue(im5Message.getConversationType().getValue()));
        }
        if (im5Message.getMessageDirection() != null) {
            rcMessage.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.setValue(im5Message.getMessageDirection().getValue()));
        }
        // The received status is read back from the local-extra JSON; a missing key, empty extra
        // or bad JSON falls back to the READ value.
        int receivedStatus = getReceiveStatus(im5Message.getLocalExtra());
        rcMessage.setReceivedStatus(new io.rong.imlib.model.Message.ReceivedStatus(receivedStatus));
        if (im5Message.getStatus() != null) {
            // The sent status is mapped by numeric value through setValue, not through the
            // getSentStatus(MessageStatus) helper.
            rcMessage.setSentStatus(io.rong.imlib.model.Message.SentStatus.setValue(im5Message.getStatus().getValue()));
        }
        rcMessage.setUId(im5Message.getUId());
        long l1 = System.currentTimeMillis();
        Logz.tag(TAG).d(TAG, "buildRCMessage() cost times : " + (l1 - l0));
        // The whole io.rong message is serialised with a new Gson on every call, only for this
        // debug log.
        Logz.tag(TAG).d(TAG, "buildRCMessage() " + new Gson().toJson(rcMessage));
        return rcMessage;

    }

    /**
     * message content 也需要进行映射，才能交给融云发送
     *
     * @param userInfo
     * @param im5MsgContent
     * @return
     */
    static io.rong.imlib.model.MessageContent buildRCMsgContent(UserInfo userInfo, IM5MsgContent im5MsgContent) {
        // Null content returns null before any user info is built.
        if (im5MsgContent == null) {
            return null;
        }
        io.rong.imlib.model.UserInfo rcUserIfo = null;
        // 组装会话用户信息
        if (userInfo != null) {
            // The portrait Uri stays null when the URL is empty, and the user info is still built
            // as long as the id is present.
            Uri uri = null;
            if (!TextUtils.isEmpty(userInfo.getPortraitURL())) {
                uri = Uri.parse(userInfo.getPortraitURL());
            }
            // With an empty user id, no io.rong UserInfo is created, so the content carries null
            // user info.
            if(!TextUtils.isEmpty(userInfo.getUserId())) {
                rcUserIfo = new io.rong.imlib.model.UserInfo(userInfo.getUserId(), userInfo.getNickName(), uri);
                rcUserIfo.setExtra(userInfo.getExtra());
            }
        }
        // The numeric type comes from the content class's MessageTag annotation, not from any
        // field of the message.
        int msgType = getMsgType(im5MsgContent);
        switch (msgType) {
            case 1:
                // The cast is valid only if the class annotated with type 1 is IM5TextMessage; a
                // different class there would throw ClassCastException.
                IM5TextMessage textMsg = (IM5TextMessage) im5MsgContent;
                TextMessage rcTextMessage = TextMessage.obtain(textMsg.getText());
                rcTextMessage.setUserInfo(rcUserIfo);
                rcTextMessage.setExtra(im5MsgContent.getExtra());
                return rcTextMessage;
            case 3:
                IM5ImageMessage imageMsg = (IM5ImageMessage) im5MsgContent;
                // The same parsed local path is passed for both Uri arguments; both are null when
                // the path is empty.
                ImageMessage rcImgMsg = ImageMessage.obtain(
                        TextUtils.isEmpty(imageMsg.getLocalPath()) ? null : Uri.parse(imageMsg.getLocalPath()),
                        TextUtils.isEmpty(imageMsg.getLocalPath()) ? null : Uri.parse(imageMsg.getLocalPath())
                );
                rcImgMsg.setUserInfo(rcUserIfo);
                // The local Uri is set again from the same path; remote and thumbnail Uris are set
                // only when their strings are non-empty.
                rcImgMsg.setLocalUri(TextUtils.isEmpty(imageMsg.getLocalPath()) ? null : Uri.parse(imageMsg.getLocalPath()));
                if (!TextUtils.isEmpty(imageMsg.getRemoteUrl())) {
                    rcImgMsg.setRemoteUri(Uri.parse(imageMsg.getRemoteUrl()));
                }
                if (!TextUtils.isEmpty(imageMsg.getThumbUrl())) {
                    rcImgMsg.setThumUri(Uri.parse(imageMsg.getThumbUrl()));
                }
                // Width and height are merged only into an extra that is non-empty valid JSON. For
                // example, {"a":1} with 640x480 becomes {"a":1,"imgWidth":640,"imgHeight":480}. An
                // empty extra sends no size, and invalid JSON is sent unchanged because the
                // exception is swallowed.
                String extra = im5MsgContent.getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        // 把图片宽高写进 extra 带给融云
                        JSONObject jsonObject = new JSONObject(extra);
                        jsonObject.put("imgWidth",imageMsg.getImageWidth());
                        jsonObject.put("imgHeight",imageMsg.getImageHeight());
                        extra = jsonObject.toString();
                    } catch (JSONException e) {
                    }
                }
                rcImgMsg.setExtra(extra);
                return rcImgMsg;
            case 10001:
                // Each custom type below follows the same pattern: the IM5 content is encoded to a
                // string, turned into bytes with the platform default charset, and passed to the
                // matching io.rong content constructor.
                RCApplicationPushReport rcApplicationPushReport = new RCApplicationPushReport(im5MsgContent.encode().getBytes());
                rcApplicationPushReport.setUserInfo(rcUserIfo);
                return rcApplicationPushReport;
            case 10002:
                RCShowUserSignatureMessage showUserSignatureMessage = new RCShowUserSignatureMessage(im5MsgContent.encode().getBytes());
                showUserSignatureMessage.setUserInfo(rcUserIfo);
                return showUserSignatureMessage;
            case 10003:
                RCSystemGeneralMessage systemGeneralMessage = new RCSystemGeneralMessage(im5MsgContent.encode().getBytes());
                systemGeneralMessage.setUserInfo(rcUserIfo);
                return systemGeneralMessage;
            case 10004:
                RCMagicVoiceMediaMessageContent magicVoiceMediaMessageContent = new RCMagicVoiceMediaMessageContent(im5MsgContent.encode().getBytes());
                magicVoiceMediaMessageContent.setUserInfo(rcUserIfo);
                return magicVoiceMediaMessageContent;
            case 10005:
                RCPartyInvitationMessage invitationMessage = new RCPartyInvitationMessage(im5MsgContent.encode().getBytes());
                invitationMessage.setUserInfo(rcUserIfo);
                return invitationMessage;
            case 10006:
                RCSystemTipsMessage systemTipsMessage = new RCSystemTipsMessage(im5MsgContent.encode().getBytes());
                systemTipsMessage.setUserInfo(rcUserIfo);
                return systemTipsMessage;
            case 10007:
                RCVoiceInvitationMessage voiceInvitationMessage = new RCVoiceInvitationMessage(im5MsgContent.encode().getBytes());
                voiceInvitationMessage.setUserInfo(rcUserIfo);
                return voiceInvitationMessage;
            case 10008:
                RCApplicationPushNews applicationPushNews = new RCApplicationPushNews(im5MsgContent.encode().getBytes());
                applicationPushNews.setUserInfo(rcUserIfo);
                return applicationPushNews;
            case 10010:
                RCVoiceBottleMessage voiceBottleMessage = new RCVoiceBottleMessage(im5MsgContent.encode().getBytes());
                voiceBottleMessage.setUserInfo(rcUserIfo);
                return voiceBottleMessage;
            case 10011:
                RCVoiceMediaMessageContent voiceMediaMessageContent = new RCVoiceMediaMessageContent(im5MsgContent.encode().getBytes());
                voiceMediaMessageContent.setUserInfo(rcUserIfo);
                return voiceMediaMessageContent;
            case 10012:
                RCZYEmoticonContent emoticonContent = new RCZYEmoticonContent(im5MsgContent.encode().getBytes());
                emoticonContent.setUserInfo(rcUserIfo);
                return emoticonContent;
            case 10017:
                RCShareGroupMsg shareGroupMsg = new RCShareGroupMsg(im5MsgContent.encode().getBytes());
                shareGroupMsg.setUserInfo(rcUserIfo);
                return shareGroupMsg;
            case 10020:
                RCShareRandomRoomMsg shareRandomRoomMsg = new RCShareRandomRoomMsg(im5MsgContent.encode().getBytes());
                shareRandomRoomMsg.setUserInfo(rcUserIfo);
                return shareRandomRoomMsg;
            case 10019:
                RCGeneralCommandMessage generalCommandMessage = new RCGeneralCommandMessage(im5MsgContent.encode().getBytes());
                generalCommandMessage.setUserInfo(rcUserIfo);
                return generalCommandMessage;
            case 10018:
                RCGroupNoticeMessage groupNoticeMessage = new RCGroupNoticeMessage(im5MsgContent.encode().getBytes());
                groupNoticeMessage.setUserInfo(rcUserIfo);
                return groupNoticeMessage;
            case 100:
                // The recall notice is not encoded; its operator, time, original object name and
                // admin/delete flags are copied field by field into the io.rong recall message.
                IMRecallNotifyMessage imRecallNotifyMessage = (IMRecallNotifyMessage) im5MsgContent;
                RecallNotificationMessage message = new RecallNotificationMessage(imRecallNotifyMessage.getOperatorId(), imRecallNotifyMessage.getRecallTime(), imRecallNotifyMessage.getOriginalObjectName(), imRecallNotifyMessage.isAdmin(), imRecallNotifyMessage.isDelete());
                message.setUserInfo(rcUserIfo);
                return message;
            case 10021:
                RCUserStateReplyMsg userStateRelayMsg = new RCUserStateReplyMsg(im5MsgContent.encode().getBytes());
                userStateRelayMsg.setUserInfo(rcUserIfo);
                return userStateRelayMsg;
            case 10022:
                RCCountedSystemTipsMsg systemTipsMsg = new RCCountedSystemTipsMsg(im5MsgContent.encode().getBytes());
                systemTipsMsg.setUserInfo(rcUserIfo);
                return systemTipsMsg;
            case 10023:
                RCGifImgMsg gifImgMsg = new RCGifImgMsg(im5MsgContent.encode().getBytes());
                gifImgMsg.setUserInfo(rcUserIfo);
                return gifImgMsg;
            default:
                // The hook receives the IM5 UserInfo, not the converted io.rong one, and is
                // responsible for attaching user info itself.
                if (type2NameMapping != null) {
                    return type2NameMapping.getRCMsgContent(userInfo, im5MsgContent, msgType);
                }
                // Without a hook, an unknown type gives null content.
                return null;
        }
    }

    static int getMsgType(IM5MsgContent im5MsgContent) {
        // Null content gives type 0, which the lookups treat as unknown.
        if (im5MsgContent == null) {
            return 0;
        }
        // Every content class passed here needs the IM5 MessageTag annotation; without it
        // getAnnotation returns null and .type() throws NullPointerException.
        return im5MsgContent.getClass().getAnnotation(com.zentezo.im5.sdk.message.model.MessageTag.class).type();
    }

    /**
     * 优先从融云消息内容的注解取 objectName，取不到再用消息本身的 objectName
     *
     * @param rcMsg
     * @return
     */
    static int getIMMsgType(io.rong.imlib.model.Message rcMsg) {
        // Null content or an unannotated content class throws inside the try; the exception is
        // logged and the message's own object name is used instead.
        String objectName = null;
        try {
            MessageContent rcMsgContent = rcMsg.getContent();
            MessageTag msgTag = rcMsgContent.getClass().getAnnotation(MessageTag.class);
            objectName = msgTag.value();
            Logz.tag(TAG).d(TAG, "objectName=" + objectName + ", from RC MessageContent");
        } catch (Exception e) {
            Logz.tag(TAG).e(TAG, e.getMessage());
        }
        // The fallback is used when the annotation value is empty or could not be read; if both
        // names are empty the result is 0.
        if (TextUtils.isEmpty(objectName)) {
            objectName = rcMsg.getObjectName();
            Logz.tag(TAG).d(TAG, "objectName=" + objectName + ", from RC Message");
        }
        return getIMMsgType(objectName);
    }

    static int getIMMsgType(String objectName) {
        // A null or empty name gives 0, and the hook is not consulted.
        if (TextUtils.isEmpty(objectName)) {
            return 0;
        }
        // This table must stay in step with getObjectName and buildRCMsgContent, so a change to
        // one mapping means changing all three.
        switch (objectName) {
            case "RC:TxtMsg":
                return 1;
            case "RC:ImgMsg":
                return 3;
            case "app:ApplicationPushReport":
                return 10001;
            case "app:ShowUserSignatureMsg":
                return 10002;
            case "app:SystemGeneralMsg":
                return 10003;
            case "app:MagicVoiceMediaMessage":
                return 10004;
            case "app:PartyInvitationMsg":
                return 10005;
            case "app:SystemTipsMsg":
                return 10006;
            case "app:VCInvitationMsg":
                return 10007;
            case "app:ApplicationPushNews":
                return 10008;
            case "app:VoiceBottleMsg":
                return 10010;
            case "app:VoiceMediaMessage":
                return 10011;
            case "app:EmoticonMsg":
                return 10012;
            case "app:ShareGroupMsg":
                return 10017;
            case "app:ShareRandomRoomMsg":
                return 10020;
            case "app:SystemGeneralCommandMsg":
                return 10019;
            case "app:GroupNoticeMessage":
                return 10018;
            case "RC:RcNtf":
                return 100;
            case "app:UserStateReplyMsg":
                return 10021;
            case "app:CountedSystemTipsMsg":
                return 10022;
            case "app:GifMsg":
                return 10023;
            // Unknown names go to the hook when one is set; otherwise 0 marks the type as
            // unrecognised.
            default:
                if (type2NameMapping != null) {
                    return type2NameMapping.getIMMsgType(objectName);
                }
                return 0;
        }
    }

    static int getIMMsgType(io.rong.imlib.model.MessageContent rcMsgContent) {
        // The first matching instanceof wins. RecallNotificationMessage and RCZYEmoticonContent
        // are not in this chain and no hook is consulted, so they give 0 here although the string
        // table maps their names.
        if (rcMsgContent instanceof TextMessage) {
            return 1;
        } else if (rcMsgContent instanceof ImageMessage) {
            return 3;
        } else if (rcMsgContent instanceof RCApplicationPushReport) {
            return 10001;
        } else if (rcMsgContent instanceof RCShowUserSignatureMessage) {
            return 10002;
        } else if (rcMsgContent instanceof RCSystemGeneralMessage) {
            return 10003;
        } else if (rcMsgContent instanceof RCMagicVoiceMediaMessageContent) {
            return 10004;
        } else if (rcMsgContent instanceof RCPartyInvitationMessage) {
            return 10005;
        } else if (rcMsgContent instanceof RCSystemTipsMessage) {
            return 10006;
        } else if (rcMsgContent instanceof RCVoiceInvitationMessage) {
            return 10007;
        } else if (rcMsgContent instanceof RCApplicationPushNews) {
            return 10008;
        } else if (rcMsgContent instanceof RCVoiceBottleMessage) {
            return 10010;
        } else if (rcMsgContent instanceof RCVoiceMediaMessageContent) {
            return 10011;
        } else if (rcMsgContent instanceof RCShareGroupMsg) {
            return 10017;
        } else if (rcMsgContent instanceof RCGroupNoticeMessage) {
            return 10018;
        } else if (rcMsgContent instanceof RCGeneralCommandMessage) {
            return 10019;
        } else if (rcMsgContent instanceof RCShareRandomRoomMsg) {
            return 10020;
        } else if (rcMsgContent instanceof RCUserStateReplyMsg) {
            return 10021;
        } else if (rcMsgContent instanceof RCCountedSystemTipsMsg) {
            return 10022;
        } else if (rcMsgContent instanceof RCGifImgMsg) {
            return 10023;
        }

        return 0;
    }

    static UserInfo getIMUserIfo(io.rong.imlib.model.UserInfo rc) {
        // A new UserInfo is always returned, empty for null input, so callers never receive null.
        UserInfo im = new UserInfo();
        if (rc != null) {
            im.setUserId(rc.getUserId());
            im.setNickName(rc.getName());
            im.setExtra(rc.getExtra());
            // The portrait URL is set only when a Uri exists, which leaves it unset rather than
            // holding the string "null".
            if (rc.getPortraitUri() != null) {
                im.setPortraitURL(rc.getPortraitUri().toString());
            }
        }
        return im;
    }

    static String getLocalExtra(io.rong.imlib.model.Message.ReceivedStatus receivedStatus) {
        // The flag is written under the same "receivedStatus" key that getReceiveStatus reads; a
        // null status gives null rather than an empty JSON object.
        if (receivedStatus != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("receivedStatus", receivedStatus.getFlag());
                return jsonObject.toString();
            } catch (JSONException e) {
                Logz.tag(TAG).e(TAG, e.getMessage());
            }
        }
        return null;
    }

    static String getLocalExtraForIm(ReceiptStatus receiptStatus) {
        // The IM5 receipt value is written under the same key as getLocalExtra, so
        // getReceiveStatus handles both sources alike.
        if (receiptStatus != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("receivedStatus", receiptStatus.getValue());
                return jsonObject.toString();
            } catch (JSONException e) {
                Logz.tag(TAG).e(TAG, e.getMessage());
            }
        }
        return null;
    }

    static int getReceiveStatus(String localExtra) {
        // An empty extra skips parsing and returns the READ default.
        if (!TextUtils.isEmpty(localExtra)) {
            try {
                JSONObject jsonObject = new JSONObject(localExtra);
                if (jsonObject.has("receivedStatus")) {
                    // optInt returns 0 for a value that is not numeric, for example
                    // {"receivedStatus":"x"} gives 0, not READ.
                    return jsonObject.optInt("receivedStatus");
                }
            } catch (JSONException e) {
                Logz.tag(TAG).e(TAG, e.getMessage());
            }
        }
        // Missing key, unparseable JSON and empty extra all end here with READ's value.
        return IMReceivedStatus.READ.getValue();
    }

    static io.rong.imlib.model.Message.SentStatus getSentStatus(MessageStatus status) {
        // Only SENDING and FAILED are kept; any other status, including null, becomes SENT.
        if (status == MessageStatus.SENDING) {
            return io.rong.imlib.model.Message.SentStatus.SENDING;
        } else if (status == MessageStatus.FAILED) {
            return io.rong.imlib.model.Message.SentStatus.FAILED;
        } else {
            return io.rong.imlib.model.Message.SentStatus.SENT;
        }
    }

    static MessageStatus getSentStatus(io.rong.imlib.model.Message.SentStatus status) {
        // Any status other than SENDING or FAILED, null included, becomes SUCCESS; callers check
        // for null before calling.
        if (status == io.rong.imlib.model.Message.SentStatus.SENDING) {
            return MessageStatus.SENDING;
        } else if (status == io.rong.imlib.model.Message.SentStatus.FAILED) {
            return MessageStatus.FAILED;
        } else {
            return MessageStatus.SUCCESS;
        }
    }

    public static String getObjectName(int msgType) {
        // Types 1, 3 and 100 are checked before the switch; together they give the inverse of
        // getIMMsgType(String) for the built-in types.
        if (msgType == 1) {
            return "RC:TxtMsg";
        } else if (msgType == 3) {
            return "RC:ImgMsg";
        } else if (msgType == 100) {
            return "RC:RcNtf";
        } else {
            switch (msgType) {
                case 10001:
                    return "app:ApplicationPushReport";
                case 10002:
                    return "app:ShowUserSignatureMsg";
                case 10003:
                    return "app:SystemGeneralMsg";
                case 10004:
                    return "app:MagicVoiceMediaMessage";
                case 10005:
                    return "app:PartyInvitationMsg";
                case 10006:
                    return "app:SystemTipsMsg";
                case 10007:
                    return "app:VCInvitationMsg";
                case 10008:
                    return "app:ApplicationPushNews";
                case 10010:
                    return "app:VoiceBottleMsg";
                case 10011:
                    return "app:VoiceMediaMessage";
                case 10012:
                    return "app:EmoticonMsg";
                case 10017:
                    return "app:ShareGroupMsg";
                case 10020:
                    return "app:ShareRandomRoomMsg";
                case 10019:
                    return "app:SystemGeneralCommandMsg";
                case 10018:
                    return "app:GroupNoticeMessage";
                case 10021:
                    return "app:UserStateReplyMsg";
                case 10022:
                    return "app:CountedSystemTipsMsg";
                case 10023:
                    return "app:GifMsg";
                default:
                    if (type2NameMapping != null) {
                        // Unknown types go to the hook; without one the object name is null.
                        return type2NameMapping.getRCObjectName(msgType);
                    }
                    return null;
            }
        }
    }

    private static MsgDirection getMsgDirection(io.rong.imlib.model.Message.MessageDirection messageDirection) {
        // Only SEND maps to SEND; null and every other direction become RECEIVE.
        if (messageDirection == io.rong.imlib.model.Message.MessageDirection.SEND) {
            return MsgDirection.SEND;
        }
        return MsgDirection.RECEIVE;
    }


    /**
     * 从融云消息到 IM5.0 消息模型的映射
     *
     * @param im5Message
     * @return
     */
    static IMessage buildIM5Message(io.rong.imlib.model.Message im5Message) {
        // The parameter is the io.rong message and the returned object is the IM5 message. Unlike
        // buildIMessage, no push fields are set and the direction is mapped by numeric value.
        if (im5Message == null) {
            return null;
        }
        long l1 = System.currentTimeMillis();
        IM5Message rcMessage = IM5Message.obtain();
        int msgType = getIMMsgType(im5Message);
        rcMessage.setMsgType(msgType);
        rcMessage.setContent(buildIMMsgContent(msgType, im5Message.getContent()));
        rcMessage.setExtra(im5Message.getExtra());
        // An int id always fits in a long, so this direction loses nothing, unlike the narrowing
        // in buildRCMessage.
        rcMessage.setMsgId((long) im5Message.getMessageId());
        rcMessage.setFromId(im5Message.getSenderUserId());
        rcMessage.setCreateTime(im5Message.getSentTime());
        rcMessage.setTargetId(im5Message.getTargetId());
        rcMessage.setUId(im5Message.getUId());
        if (im5Message.getConversationType() != null) {
            rcMessage.setConversationType(IM5ConversationType.setValue(im5Message.getConversationType().getValue()));
        }
        if (im5Message.getContent() != null) {
            rcMessage.setUserInfo(getIMUserIfo(im5Message.getContent().getUserInfo()));
        }
        if (im5Message.getMessageDirection() != null) {
            rcMessage.setMessageDirection(MsgDirection.setValue(im5Message.getMessageDirection().getValue()));
        }
        // A null received status leaves the local extra null, which buildIMessageExtra can later
        // fill from the receipt status.
        rcMessage.setLocalExtra(getLocalExtra(im5Message.getReceivedStatus()));
        if (im5Message.getSentStatus() != null) {
            rcMessage.setStatus(getSentStatus(im5Message.getSentStatus()));
        }
        long l2 = System.currentTimeMillis();
        Logz.tag(TAG).d(TAG, "buildIM5Message() cost times : " + (l2 - l1));
        return rcMessage;
    }


    /**
     * 融云消息内容到 IM5.0 消息内容的映射
     *
     * @param msgType
     * @param rcMsgContent
     * @return
     */
    static IM5MsgContent buildIMMsgContent(int msgType, io.rong.imlib.model.MessageContent rcMsgContent) {
        // Null content returns null for every type, including text and image.
        if (rcMsgContent == null) {
            return null;
        }
        // The caller must pass a msgType that matches the content's class, or the casts below
        // throw ClassCastException.
        if (msgType == 1) {
            TextMessage rcTextMessage = (TextMessage) rcMsgContent;
            IM5TextMessage textMsg = IM5TextMessage.obtain(rcTextMessage.getContent());
            // The text is set again after obtain, so the IM5 text equals the io.rong content even
            // if obtain stores it differently.
            textMsg.setText(rcTextMessage.getContent());
            textMsg.setExtra(rcTextMessage.getExtra());
            return textMsg;
        }
        if (msgType == 3) {
            ImageMessage rcImgMsg = (ImageMessage) rcMsgContent;
            IM5ImageMessage imgMsg = new IM5ImageMessage();
            // The local path, remote and thumbnail Uris are copied as strings only when present.
            if (rcImgMsg.getLocalPath() != null) {
                imgMsg.setLocalPath(rcImgMsg.getLocalPath().toString());
            }
            if (rcImgMsg.getRemoteUri() != null) {
                imgMsg.setRemoteUrl(rcImgMsg.getRemoteUri().toString());
            }
            if (rcImgMsg.getThumUri() != null) {
                imgMsg.setThumbUrl(rcImgMsg.getThumUri().toString());
            }
            // Width and height are read with optInt, so missing keys give 0. Valid JSON is
            // re-serialised from the parsed object, while invalid JSON is logged and kept as-is
            // with no size set.
            String extra = rcImgMsg.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                try {
                    // 图片宽高从 extra 中读取
                    JSONObject jsonObject = new JSONObject(extra);
                    imgMsg.setImageWidth(jsonObject.optInt("imgWidth"));
                    imgMsg.setImageHeight(jsonObject.optInt("imgHeight"));
                    extra = jsonObject.toString();
                } catch (JSONException e) {
                    Logz.tag(TAG).e(TAG, e.getMessage());
                }
            }
            imgMsg.setExtra(extra);
            return imgMsg;
        }
        // All other types, custom and hook types included, are encoded, decoded to a string with
        // the default charset, and rebuilt through the registry.
        final IM5MsgContent im5MSgContent = getIM5MSgContent(msgType, new String(rcMsgContent.encode()));
        // The whole converted content is serialised with Gson on each call, only for this info
        // log.
        Logz.tag(TAG).i("RCProvider", "msgContent:" + new Gson().toJson(im5MSgContent));
        return im5MSgContent;
    }

    static void registerIM5ContentClass(int type, Class<? extends IM5MsgContent> name) {
        // A null class throws NullPointerException in this log line, before the map is changed.
        Logz.tag(TAG).d(TAG, "registerIM5ContentClass type=" + type +", name=" + name.getName());
        customMsgMap.put(type, name);
    }

    static IM5MsgContent getIM5MSgContent(int msgType, String content) {
        // Types never registered are wrapped as IM5JsonMessage with the raw encoded string, so the
        // result is never null on that path.
        final Class<? extends IM5MsgContent> aClass = customMsgMap.get(msgType);
        if(aClass == null) {
            return IM5JsonMessage.obtain(content);
        }
        try {
            // The registered class needs an accessible no-argument constructor; decode then fills
            // it from the same string the io.rong content encoded.
            final IM5MsgContent im5MsgContent = (IM5MsgContent) aClass.newInstance();
            im5MsgContent.decode(content);
            return im5MsgContent;
        } catch (IllegalAccessException e) {
            Logz.tag(TAG).e(TAG, e.getMessage());
        } catch (InstantiationException e) {
            Logz.tag(TAG).e(TAG, e.getMessage());
        }
        // Instantiation failures are logged and give null content rather than falling back to
        // IM5JsonMessage.
        return null;
    }

    public static void setType2NameMapping(Type2NameMapping type2NameMapping) {
        // The process-wide hook is replaced, and null switches it off. It is consulted by the
        // default branches of getIMMsgType(String), getObjectName and buildRCMsgContent.
        Utils.type2NameMapping = type2NameMapping;
    }
}
