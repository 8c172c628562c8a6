package com.zentezo.im5.sdk.utils;

import android.text.TextUtils;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.conversation.IM5Conversation;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCommonService;
import com.zentezo.im5.sdk.message.MessageTypeRegistry;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.IM5RecallMessage;
import com.zentezo.im5.sdk.message.model.IM5UnknownMessage;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.zentezo.im5.sdk.profile.UserProfile;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

/**
 * Helpers for IM5 messages: content by type, the type's flags, conversation ids and directions.
 */
public class IM5MsgUtils {

    /**
     * Builds the content of a message of this type from its text. A type without a registered
     * class keeps its text in an IM5UnknownMessage.
     */
    public static IM5MsgContent decode(int type, String content) {
        Class<? extends IM5MsgContent> contentClass =
                IM5ServiceProvider.getService(MessageTypeRegistry.class).getContentClass(type);
        IM5MsgContent msgContent = null;
        if (contentClass != null) {
            try {
                msgContent = contentClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                Logs.e("im5.IM5MsgUtils", "decode() cannot create " + contentClass.getName());
            }
        }
        if (msgContent == null) {
            msgContent = new IM5UnknownMessage();
        }
        msgContent.decode(content);
        return msgContent;
    }

    /**
     * The type of the content's class, 0 for no content.
     */
    public static int getMsgType(IM5MsgContent content) {
        if (content == null) {
            return 0;
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? 0 : tag.type();
    }

    /**
     * The MessageTag flags of the type's content class; a type without a class takes those of
     * IM5UnknownMessage.
     */
    public static int getMsgFlag(int type) {
        Class<? extends IM5MsgContent> contentClass =
                IM5ServiceProvider.getService(MessageTypeRegistry.class).getContentClass(type);
        MessageTag tag = (contentClass == null ? IM5UnknownMessage.class : contentClass).getAnnotation(MessageTag.class);
        return tag == null ? 0 : tag.flag();
    }

    public static int getMsgFlag(IMessage message) {
        return message == null ? 0 : getMsgFlag(message.getMsgType());
    }

    public static String obtainLocalMsgId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The conversation a message belongs to: the group for group messages; for one-to-one
     * messages the other user, whichever side sent it.
     */
    public static String getConvTargetId(IMessage message) {
        if (message.getConversationType() != IM5ConversationType.GROUP
                && TextUtils.equals(message.getTargetId(), UserProfile.getUserId())) {
            return message.getFromId();
        }
        return message.getTargetId();
    }

    public static MsgDirection getMessageDirection(String fromId) {
        return TextUtils.equals(fromId, UserProfile.getUserId()) ? MsgDirection.SEND : MsgDirection.RECEIVE;
    }

    /**
     * The conversation that message makes: its target, owner, type, latest message and time.
     */
    public static IM5Conversation buildConv(IM5Message message) {
        IM5Conversation conversation = new IM5Conversation();
        conversation.setTargetId(getConvTargetId(message));
        conversation.setUserId(UserProfile.getUserId());
        if (message.getConversationType() != null) {
            conversation.setConvType(message.getConversationType().getValue());
        }
        conversation.setLastMessage(message);
        if (message.getContent() != null) {
            conversation.setLastDigest(message.getContent().getDigest());
        }
        conversation.setStatus(message.getStatus());
        conversation.setMessageDirection(message.getMessageDirection());
        conversation.setConvModifyTime(message.getCreateTime());
        return conversation;
    }

    /**
     * Adds the original type and content of a replaced message to localExtra (a JSON object),
     * keeping what it already holds; text that is not JSON is replaced.
     */
    public static String appendLocaExtra(String localExtra, int originalType, String originalContent) {
        JSONObject json;
        try {
            json = TextUtils.isEmpty(localExtra) ? new JSONObject() : new JSONObject(localExtra);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        try {
            json.put("originalType", originalType);
            json.put("originalContent", originalContent);
        } catch (JSONException ignored) {
            // the keys are constants
        }
        return json.toString();
    }

    public static long stringToLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Logs one message or a list of them (ids, type, target and status).
     */
    public static void showLog(String tag, String title, Object messages) {
        if (messages instanceof List) {
            List<?> list = (List<?>) messages;
            Logs.d(tag, title + " size=" + list.size());
            for (Object item : list) {
                if (item instanceof IMessage) {
                    Logs.d(tag, title + " " + describe((IMessage) item));
                }
            }
        } else if (messages instanceof IMessage) {
            Logs.d(tag, title + " " + describe((IMessage) messages));
        } else {
            Logs.d(tag, title + " " + messages);
        }
    }

    private static String describe(IMessage message) {
        return "msgId=" + message.getMsgId() + ", serMsgId=" + message.getSerMsgId() + ", type="
                + message.getMsgType() + ", conv=" + message.getConversationType() + ", target="
                + message.getTargetId() + ", from=" + message.getFromId() + ", status=" + message.getStatus();
    }

    /**
     * The recall notice (type 100) of a sent message that a recall request carries: it names the
     * original's server id, type and time.
     */
    public static Message.Msg.Builder buildRecallMsg(IM5Message message, String pushContent, String pushPayLoad) {
        IM5RecallMessage recall = new IM5RecallMessage();
        recall.setOrgMsgId(stringToLong(message.getSerMsgId()));
        recall.setOrgType(message.getMsgType());
        recall.setOrgCreateTime(message.getCreateTime());
        recall.setRcTime(System.currentTimeMillis());
        Message.Msg.Builder builder = Message.Msg.newBuilder()
                .setType(100)
                .setContent(recall.encode())
                .setCreateTime(System.currentTimeMillis())
                .setLocalMsgId(obtainLocalMsgId());
        if (message.getTargetId() != null) {
            builder.setTargetId(message.getTargetId());
        }
        if (message.getFromId() != null) {
            builder.setFromId(message.getFromId());
        }
        if (message.getConversationType() != null) {
            builder.setConversationType(message.getConversationType().getValue());
        }
        if (pushContent != null) {
            builder.setPushContent(pushContent);
        }
        if (pushPayLoad != null) {
            builder.setPushPayLoad(pushPayLoad);
        }
        return builder;
    }

    /**
     * The wire form of a stored message.
     */
    public static Message.Msg buildMsg(IM5Message message) {
        Message.Msg.Builder builder = Message.Msg.newBuilder()
                .setType(message.getMsgType())
                .setCreateTime(message.getCreateTime())
                .setMsgId(message.getMsgId())
                .setMsgSeq(message.getSeq())
                .setSerMsgId(stringToLong(message.getSerMsgId()));
        if (message.getContent() != null) {
            builder.setContent(message.getContent().encode());
        }
        if (message.getLocalMsgId() != null) {
            builder.setLocalMsgId(message.getLocalMsgId());
        }
        if (message.getTargetId() != null) {
            builder.setTargetId(message.getTargetId());
        }
        if (message.getFromId() != null) {
            builder.setFromId(message.getFromId());
        }
        if (message.getConversationType() != null) {
            builder.setConversationType(message.getConversationType().getValue());
        }
        if (message.getStatus() != null) {
            builder.setStatus(message.getStatus().getValue());
        }
        if (message.getExtra() != null) {
            builder.setExtra(message.getExtra());
        }
        if (message.getPushContent() != null) {
            builder.setPushContent(message.getPushContent());
        }
        if (message.getPushPayLoad() != null) {
            builder.setPushPayLoad(message.getPushPayLoad());
        }
        return builder.build();
    }

    /**
     * A message from the wire, numbered with the pack it came in.
     */
    public static IMessage buildIMessage(Message.Msg msg, long packageNum) {
        IM5Message message = IM5ServiceProvider.getService(MessageCommonService.class).buildMessage(msg);
        message.setPackageNum(packageNum);
        return message;
    }

    public static IM5Message buidIM5Message(Message.Msg msg) {
        return IM5ServiceProvider.getService(MessageCommonService.class).buildMessage(msg);
    }

    /**
     * The other side of a wire message's conversation, as getConvTargetId(IMessage).
     */
    public static String getConvTargetId(Message.Msg msg) {
        if (msg.getConversationType() != IM5ConversationType.GROUP.getValue()
                && TextUtils.equals(msg.getTargetId(), UserProfile.getUserId())) {
            return msg.getFromId();
        }
        return msg.getTargetId();
    }

    /**
     * The sender's profile that a wire message carries as JSON; null when it carries none.
     */
    public static UserInfo buildUserInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new com.zentezo.im5.gson.Gson().fromJson(json, UserInfo.class);
        } catch (RuntimeException e) {
            Logs.w("im5.IM5MsgUtils", "buildUserInfo() " + e.getMessage());
            return null;
        }
    }
}
