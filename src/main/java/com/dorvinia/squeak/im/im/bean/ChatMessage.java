/*
 * Wraps one IM SDK message with its direction so a multi-type list adapter can choose a row layout
 * for it. getItemType tests the message content class in a fixed order and returns a sent or
 * received row code. Content it does not recognise is passed to
 * RYMessageUtil.convertUnsupportMessageToTextMessage and reported as a text row. Rows are compared
 * and hashed by message id, so two wrappers around the same message count as one entry in sets,
 * maps and list lookups. The sensitive-content strings and MsgContext are extra display state that
 * callers set after construction.
 */
package com.dorvinia.squeak.im.im.bean;

import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushNews;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushReport;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.PartyInvitationMessage;
import com.dorvinia.squeak.common.base.bean.im.ShowUserSignatureMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemGeneralMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemTipsMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.ZYEmoticonContent;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.helper.RYMessageHelper;

public class ChatMessage implements MultiItemEntity {

    public static final int SEND_SUCCESS = 0x00;
    public static final int SEND_SENDING = 0x01;
    public static final int SEND_FAIL = 0x02;

    /**
     * getItemType only tests for DIRECTION_SEND, so any other value, not just DIRECTION_RECEIVER,
     * takes the received branch.
     */
    public static final int DIRECTION_RECEIVER = 0x1;
    public static final int DIRECTION_SEND = 0x2;

    // --------------------------message type---------------------------
    public static final int TYPE_RECEIVER_TEXT = 101;
    public static final int TYPE_RECEIVER_NORMAL_VOICE = 102;
    public static final int TYPE_RECEIVER_HIGH_VOICE = 103;
    public static final int TYPE_RECEIVER_PARTY_INVITE = 104;
    public static final int TYPE_RECEIVER_SYSTEM_TIP = 105;
    public static final int TYPE_RECEIVER_USER_SIGNATURE = 106;
    public static final int TYPE_RECEIVER_IMAGE = 107;
    public static final int TYPE_RECEIVER_MAGIC_HIGH_VOICE = 108;


    /**
     * Sent codes mirror the received ones in the last two digits, e.g. text is 101 received and
     * 201 sent. Emoji and voice bottle break the pattern, because their received codes are 403 and
     * 404 rather than 106 and 109.
     */
    public static final int TYPE_SEND_TEXT = 201;
    public static final int TYPE_SEND_NORMAL_VOICE = 202;
    public static final int TYPE_SEND_HIGH_VOICE = 203;
    public static final int TYPE_SEND_PARTY_INVITE = 204;
    public static final int TYPE_SEND_SYSTEM_TIP = 205;
    public static final int TYPE_SEND_EMOJI = 206;
    public static final int TYPE_SEND_IMAGE = 207;
    public static final int TYPE_SEND_MAGIC_HIGH_VOICE = 208;
    public static final int TYPE_SEND_VOICE_BOTTLE = 209;// 声音瓶类型

    /**
     * we must give some special message type System message
     */
    public static final int TYPE_SEND_SYSTEM_GREET = 301;
    /**
     * Returned for SystemGeneralMessage in both directions, so it has no separate sent or received
     * variant.
     */
    public static final int TYPE_SYSTEM_GENERAL = 302;
    public static final int TYPE_SEND_USER_SIGNATURE = 303;


    /**
     * RECEIVER
     */
    public static final int TYPE_RECEIVE_PUSH_REPORT = 401;//应用push消息
    public static final int TYPE_RECEIVER_PUSH_NEWS = 402; // 新闻消息
    public static final int TYPE_RECEIVER_EMOJI = 403;
    public static final int TYPE_RECEIVER_VOICE_BOTTLE = 404;// 声音瓶

    /**
     * Public and mutable. setData overwrites it whenever the wrapper is refilled.
     */
    public boolean isNeedShowTime = true;

    private IMessage msg;
    private int direction;

    private String sensitiveTypeName;
    private String sensitivePrompt;

    public enum MsgContext {
        /**
         * 默认，不包含相关性内容
         */
        NONE,

        /**
         * 是否包含上方（时间更早）的相关性内容
         */
        TOP,

        /**
         * 是否包含下方（时间更晚）的相关性内容
         */
        BOTTOM,

        /**
         * 是否包含全方位的相关性内容
         */
        BOTH
    }

    /**
     * Starts at NONE, which per the enum comments means no related neighbouring content.
     */
    private MsgContext msgContext = MsgContext.NONE;

    public ChatMessage(IMessage msg, int direction, boolean isNeedShowTime) {
        setData(msg, direction, isNeedShowTime);
    }

    /**
     * Refills the wrapper with another message. The sensitive-content fields and msgContext are
     * not reset here, so a reused wrapper keeps them until their setters are called.
     */
    public void setData(IMessage msg, int direction, boolean isNeedShowTime) {
        this.msg = msg;
        this.direction = direction;
        this.isNeedShowTime = isNeedShowTime;
    }

    public String getSensitiveTypeName() {
        return sensitiveTypeName;
    }

    public void setSensitiveTypeName(String sensitiveTypeName) {
        this.sensitiveTypeName = sensitiveTypeName;
    }

    public String getSensitivePrompt() {
        return sensitivePrompt;
    }

    public void setSensitivePrompt(String sensitivePrompt) {
        this.sensitivePrompt = sensitivePrompt;
    }

    @Override
    public int getItemType() {
        // The sent branch tests the system-greet helper before any content class, so a greet
        // message gets 301 whatever its content type is.
        if (direction == DIRECTION_SEND) {
            // System
            if (RYMessageHelper.isSystemGreetMessage(msg)) {
                return TYPE_SEND_SYSTEM_GREET;
            } else if (msg.getContent() instanceof IM5TextMessage) {
                return TYPE_SEND_TEXT;
            } else if (msg.getContent() instanceof VoiceMediaMessageContent) {
                return TYPE_SEND_HIGH_VOICE;
            } else if (msg.getContent() instanceof MagicVoiceMediaMessageContent) {
                return TYPE_SEND_MAGIC_HIGH_VOICE;
            } else if (msg.getContent() instanceof PartyInvitationMessage) {
                return TYPE_SEND_PARTY_INVITE;
            } else if (msg.getContent() instanceof SystemTipsMessage) {
                return TYPE_SEND_SYSTEM_TIP;
            } else if (msg.getContent() instanceof SystemGeneralMessage) {
                return TYPE_SYSTEM_GENERAL;
            } else if (msg.getContent() instanceof ShowUserSignatureMessage) {
                return TYPE_SEND_USER_SIGNATURE;
            } else if (msg.getContent() instanceof ZYEmoticonContent) {
                return TYPE_SEND_EMOJI;
            } else if (msg.getContent() instanceof VoiceBottleMessage) {
                return TYPE_SEND_VOICE_BOTTLE;
            } else if (msg.getContent() instanceof IM5ImageMessage || msg.getContent() instanceof IMRecallNotifyMessage) {
                return TYPE_SEND_IMAGE;
            } else {
                // Fallback: the converter runs on every call for such a message, and the row is
                // then drawn as text.
                RYMessageUtil.convertUnsupportMessageToTextMessage(msg);
                return TYPE_SEND_TEXT;
            }
        } else {
            // The received branch has no greet check but adds the push report and push news
            // classes. On the sent side these classes would fall through to the text fallback.
            if (msg.getContent() instanceof IM5TextMessage) {
                String content = ((IM5TextMessage) msg.getContent()).getText();
                String sender = msg.getFromId();
                return TYPE_RECEIVER_TEXT;
            } else if (msg.getContent() instanceof VoiceMediaMessageContent) {
                return TYPE_RECEIVER_HIGH_VOICE;
            } else if (msg.getContent() instanceof MagicVoiceMediaMessageContent) {
                return TYPE_RECEIVER_MAGIC_HIGH_VOICE;
            } else if (msg.getContent() instanceof PartyInvitationMessage) {
                return TYPE_RECEIVER_PARTY_INVITE;
            } else if (msg.getContent() instanceof SystemTipsMessage) {
                return TYPE_RECEIVER_SYSTEM_TIP;
            } else if (msg.getContent() instanceof SystemGeneralMessage) {
                return TYPE_SYSTEM_GENERAL;
            } else if (msg.getContent() instanceof ShowUserSignatureMessage) {
                return TYPE_RECEIVER_USER_SIGNATURE;
            } else if (msg.getContent() instanceof ApplicationPushReport) {
                return TYPE_RECEIVE_PUSH_REPORT;
            } else if (msg.getContent() instanceof ApplicationPushNews) {
                return TYPE_RECEIVER_PUSH_NEWS;
            } else if (msg.getContent() instanceof ZYEmoticonContent) {
                return TYPE_RECEIVER_EMOJI;
            } else if (msg.getContent() instanceof VoiceBottleMessage) {
                return TYPE_RECEIVER_VOICE_BOTTLE;       // 声音瓶类型
            } else if (msg.getContent() instanceof IM5ImageMessage || msg.getContent() instanceof IMRecallNotifyMessage) {
                return TYPE_RECEIVER_IMAGE;
            } else {
                RYMessageUtil.convertUnsupportMessageToTextMessage(msg);
                return TYPE_RECEIVER_TEXT;
            }
        }
    }

    public IMessage getMsg() {
        return msg;
    }

    public void setMsgContext(MsgContext msgContext) {
        this.msgContext = msgContext;
    }

    public MsgContext getMsgContext() {
        return msgContext;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both wrappers hold a message and their ids compare equal with ==. Any
        // other object type gives false.
        if (o instanceof ChatMessage) {
            if (this.getMsg() != null) {
                ChatMessage msg = (ChatMessage) o;
                if (msg.getMsg() != null && this.getMsg().getMsgId() == msg.getMsg().getMsgId()) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the message id cut to int, so wrappers that equals treats as the same message share
        // a hash. Without a message it falls back to Object's identity hash.
        if (this.getMsg() != null) {
            return (int) this.getMsg().getMsgId();
        }
        return super.hashCode();
    }
}
