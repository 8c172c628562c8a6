/*
 * Wraps one IM message together with its send or receive direction and some mutable per-row
 * display state, and exposes an item type through MultiItemEntity. getItemType maps the pair of
 * direction and content class to one of the TYPE_ constants through an ordered instanceof chain.
 * Content that matches no branch is passed to Utils.convertUnsupportMessageToTextMessage and
 * reported as the text type for its side. Identity rests on the message id, because equals and
 * hashCode both read getMsgId. The remaining fields are set by callers after construction and are
 * only stored here.
 */
package com.dorvinia.squeak.common.base.bean;

import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushNews;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushReport;
import com.dorvinia.squeak.common.base.bean.im.CountedSystemTipsMsg;
import com.dorvinia.squeak.common.base.bean.im.GeneralCommandMessage;
import com.dorvinia.squeak.common.base.bean.im.GifImgMsg;
import com.dorvinia.squeak.common.base.bean.im.GroupNoticeMessage;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.PartyInvitationMessage;
import com.dorvinia.squeak.common.base.bean.im.ShareGroupMsg;
import com.dorvinia.squeak.common.base.bean.im.ShareRandomRoomMsg;
import com.dorvinia.squeak.common.base.bean.im.ShowUserSignatureMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemGeneralMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemTipsMessage;
import com.dorvinia.squeak.common.base.bean.im.UserStateReplyMsg;
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.ZYEmoticonContent;
import com.dorvinia.squeak.common.base.utils.im.Utils;

public class ChatMessage implements MultiItemEntity {

    // >==================接收方===========================
    public static final int TYPE_RECEIVER_TEXT = 101;
    public static final int TYPE_RECEIVER_NORMAL_VOICE = 102;
    public static final int TYPE_RECEIVER_HIGH_VOICE = 103;
    public static final int TYPE_RECEIVER_PARTY_INVITE = 104;
    public static final int TYPE_RECEIVER_SYSTEM_TIP = 105;
    public static final int TYPE_RECEIVER_USER_SIGNATURE = 106;
    public static final int TYPE_RECEIVER_IMAGE = 107;
    public static final int TYPE_RECEIVER_MAGIC_HIGH_VOICE = 108;

    public static final int TYPE_RECEIVE_PUSH_REPORT = 401;
    public static final int TYPE_RECEIVER_PUSH_NEWS = 402;
    public static final int TYPE_RECEIVER_EMOJI = 403;
    public static final int TYPE_RECEIVER_VOICE_BOTTLE = 404;
    public static final int TYPE_RECEIVER_SHARE_GROUP_MSG = 405;
    /**
     * Returned for both directions when a CountedSystemTipsMsg has sub-type 2.
     */
    public static final int TYPE_GROUP_NEW_CREATE = 406;
    public static final int TYPE_RECEIVER_SHARE_RANDOM_ROOM_MSG = 407;
    public static final int TYPE_RECEIVER_USER_MOOD_REPLY = 409;
    public static final int TYPE_USER_TAG_INFO = 410;
    /**
     * Shared by both directions: getItemType returns it for any GeneralCommandMessage, whichever
     * side sent it.
     */
    public static final int TYPE_GENERAL_COMMAND_MESSAGE = 411;
    // <==================接收方===========================


    // >==================发送方===========================
    public static final int TYPE_SEND_TEXT = 201;
    public static final int TYPE_SEND_NORMAL_VOICE = 202;
    public static final int TYPE_SEND_HIGH_VOICE = 203;
    public static final int TYPE_SEND_PARTY_INVITE = 204;
    public static final int TYPE_SEND_SYSTEM_TIP = 205;
    public static final int TYPE_SEND_EMOJI = 206;
    public static final int TYPE_SEND_IMAGE = 207;
    public static final int TYPE_SEND_MAGIC_HIGH_VOICE = 208;
    public static final int TYPE_SEND_VOICE_BOTTLE = 209;
    public static final int TYPE_SEND_SHARE_GROUP_MSG = 210;
    public static final int TYPE_SEND_SHARE_RANDOM_ROOM_MSG = 212;
    /**
     * Sits in the 4xx block next to the receiver push types rather than in the 2xx send block; the
     * number is still unique.
     */
    public static final int TYPE_SEND_PUSH_NEWS = 408;
    public static final int TYPE_SEND_USER_MOOD_REPLY = 213;

    // 系统指令
    public static final int TYPE_SEND_SYSTEM_GREET = 301;
    public static final int TYPE_SYSTEM_GENERAL = 302;
    public static final int TYPE_SEND_USER_SIGNATURE = 303;
    public static final int TYPE_COUNTED_SYSTEM_TIPS = 304;
    public static final int TYPE_GIF_SEND_IMG = 305;
    public static final int TYPE_GIF_RECEIVER_IMG = 306;
    // <==================发送方==========================

    //通用
    public static final int TYPE_GROUP_NOTICE_MESSAGE = 211;

    /**
     * getItemType only tests for DIRECTION_SEND, so any other value, including 0, takes the
     * receiver branch.
     */
    public static final int DIRECTION_RECEIVER = 1;
    public static final int DIRECTION_SEND = 2;

    public static final int SEND_SUCCESS = 0;
    public static final int SEND_SENDING = 1;
    public static final int SEND_FAIL = 2;

    public enum MsgContext {
        NONE,
        TOP,
        BOTTOM,
        BOTH
    }

    /**
     * Public and also overwritten by setData, so it can change after construction.
     */
    public boolean isNeedShowTime = true;
    private String host;
    /**
     * getItemType calls methods on this without a null check, while equals and hashCode handle a
     * null value.
     */
    private IMessage msg;
    private int direction;
    private boolean isClickExpand;
    private boolean isURL;
    private boolean isShrinkMsg;
    /**
     * Starts as NONE on each new instance, and setData does not reset it, so a reused wrapper
     * keeps the last value set.
     */
    private MsgContext msgContext = MsgContext.NONE;

    private String sensitivePrompt;
    private String sensitiveTypeName;

    /**
     * Delegates to setData, so construction and later reuse assign the same three fields.
     */
    public ChatMessage(IMessage im5Msg, int direction, boolean isNeedShowTime) {
        setData(im5Msg, direction, isNeedShowTime);
    }

    /**
     * Replaces only the message, the direction and the time flag. Host, expand, URL, shrink,
     * context and the two sensitive strings keep their previous values.
     */
    public void setData(IMessage msg, int direction, boolean isNeedShowTime) {
        this.msg = msg;
        this.direction = direction;
        this.isNeedShowTime = isNeedShowTime;
    }

    /**
     * Recomputed on every call from the current msg and direction, with nothing cached. When a
     * content object matches several classes, the first matching branch wins, so the order of the
     * tests matters.
     */
    @Override
    public int getItemType() {
        int type;
        if (direction == DIRECTION_SEND) {
            // A message for which Utils.isSystemGreetMessage returns true gets 301 before its
            // content class is examined at all.
            if (Utils.isSystemGreetMessage(msg)) {
                type = TYPE_SEND_SYSTEM_GREET;
            } else if (msg.getContent() instanceof IM5TextMessage) {
                type = TYPE_SEND_TEXT;
            } else if (msg.getContent() instanceof VoiceMediaMessageContent) {
                type = TYPE_SEND_HIGH_VOICE;
            } else if (msg.getContent() instanceof MagicVoiceMediaMessageContent) {
                type = TYPE_SEND_MAGIC_HIGH_VOICE;
            } else if (msg.getContent() instanceof PartyInvitationMessage) {
                type = TYPE_SEND_PARTY_INVITE;
            } else if (msg.getContent() instanceof SystemTipsMessage) {
                type = TYPE_SEND_SYSTEM_TIP;
            } else if (msg.getContent() instanceof SystemGeneralMessage) {
                type = TYPE_SYSTEM_GENERAL;
            } else if (msg.getContent() instanceof ShowUserSignatureMessage) {
                type = TYPE_SEND_USER_SIGNATURE;
            } else if (msg.getContent() instanceof ZYEmoticonContent) {
                type = TYPE_SEND_EMOJI;
            } else if (msg.getContent() instanceof VoiceBottleMessage) {
                type = TYPE_SEND_VOICE_BOTTLE;
            } else if (msg.getContent() instanceof IM5ImageMessage || msg.getContent() instanceof IMRecallNotifyMessage) {
                type = TYPE_SEND_IMAGE;
            } else if (msg.getContent() instanceof ShareGroupMsg) {
                type = TYPE_SEND_SHARE_GROUP_MSG;
            } else if (msg.getContent() instanceof GroupNoticeMessage) {
                type = TYPE_GROUP_NOTICE_MESSAGE;
            } else if (msg.getContent() instanceof ShareRandomRoomMsg) {
                type = TYPE_SEND_SHARE_RANDOM_ROOM_MSG;
            } else if (msg.getContent() instanceof ApplicationPushNews) {
                type = TYPE_SEND_PUSH_NEWS;
            } else if (msg.getContent() instanceof UserStateReplyMsg) {
                type = TYPE_SEND_USER_MOOD_REPLY;
            } else if (msg.getContent() instanceof CountedSystemTipsMsg) {
                // The sub-type is unboxed with intValue() and compared with 2. For example,
                // sub-type 2 gives 406 and sub-type 1 gives 304.
                CountedSystemTipsMsg system = (CountedSystemTipsMsg) msg.getContent();
                // 子类型 2 为新建群组
                if (system.getSubType().intValue() == 2) {
                    type = TYPE_GROUP_NEW_CREATE;
                } else {
                    type = TYPE_COUNTED_SYSTEM_TIPS;
                }
            } else if (msg.getContent() instanceof GifImgMsg) {
                type = TYPE_GIF_SEND_IMG;
            }else if (msg.getContent() instanceof GeneralCommandMessage) {
                type = TYPE_GENERAL_COMMAND_MESSAGE;
            } else {
                // Unmatched content is passed to the Utils converter and then reported as 201. The
                // method returns here instead of reaching the final return.
                Utils.convertUnsupportMessageToTextMessage(msg);
                return TYPE_SEND_TEXT;
            }
        } else {
            // The receiver branch has no system-greet check. Unlike the send branch, it recognises
            // ApplicationPushReport.
            if (msg.getContent() instanceof IM5TextMessage) {
                String s = ((IM5TextMessage) msg.getContent()).getText();
                String from = msg.getFromId();
                type = TYPE_RECEIVER_TEXT;
            } else if (msg.getContent() instanceof VoiceMediaMessageContent) {
                type = TYPE_RECEIVER_HIGH_VOICE;
            } else if (msg.getContent() instanceof MagicVoiceMediaMessageContent) {
                type = TYPE_RECEIVER_MAGIC_HIGH_VOICE;
            } else if (msg.getContent() instanceof PartyInvitationMessage) {
                type = TYPE_RECEIVER_PARTY_INVITE;
            } else if (msg.getContent() instanceof SystemTipsMessage) {
                SystemTipsMessage systemTipsMessage = (SystemTipsMessage) msg.getContent();
                //如果是用户标签
                if (systemTipsMessage.getCustomType() == 4098) {
                    type = TYPE_USER_TAG_INFO;
                } else {
                    type = TYPE_RECEIVER_SYSTEM_TIP;
                }
            } else if (msg.getContent() instanceof SystemGeneralMessage) {
                type = TYPE_SYSTEM_GENERAL;
            } else if (msg.getContent() instanceof ShowUserSignatureMessage) {
                type = TYPE_RECEIVER_USER_SIGNATURE;
            } else if (msg.getContent() instanceof ApplicationPushReport) {
                type = TYPE_RECEIVE_PUSH_REPORT;
            } else if (msg.getContent() instanceof ApplicationPushNews) {
                type = TYPE_RECEIVER_PUSH_NEWS;
            } else if (msg.getContent() instanceof ZYEmoticonContent) {
                type = TYPE_RECEIVER_EMOJI;
            } else if (msg.getContent() instanceof VoiceBottleMessage) {
                type = TYPE_RECEIVER_VOICE_BOTTLE;
            } else if (msg.getContent() instanceof IM5ImageMessage || msg.getContent() instanceof IMRecallNotifyMessage) {
                type = TYPE_RECEIVER_IMAGE;
            } else if (msg.getContent() instanceof ShareGroupMsg) {
                type = TYPE_RECEIVER_SHARE_GROUP_MSG;
            } else if (msg.getContent() instanceof GroupNoticeMessage) {
                type = TYPE_GROUP_NOTICE_MESSAGE;
            } else if (msg.getContent() instanceof ShareRandomRoomMsg) {
                type = TYPE_RECEIVER_SHARE_RANDOM_ROOM_MSG;
            } else if (msg.getContent() instanceof UserStateReplyMsg) {
                type = TYPE_RECEIVER_USER_MOOD_REPLY;
            } else if (msg.getContent() instanceof CountedSystemTipsMsg) {
                CountedSystemTipsMsg system = (CountedSystemTipsMsg) msg.getContent();
                // 子类型 2 为新建群组
                if (system.getSubType().intValue() == 2) {
                    type = TYPE_GROUP_NEW_CREATE;
                } else {
                    type = TYPE_COUNTED_SYSTEM_TIPS;
                }
            } else if (msg.getContent() instanceof GifImgMsg) {
                type = TYPE_GIF_RECEIVER_IMG;
            }  else if (msg.getContent() instanceof GeneralCommandMessage) {
                type = TYPE_GENERAL_COMMAND_MESSAGE;
            } else {
                // This is the same fallback as on the send side, except that it reports 101.
                Utils.convertUnsupportMessageToTextMessage(msg);
                return TYPE_RECEIVER_TEXT;
            }
        }
        return type;
    }


    public IMessage getMsg() {
        return msg;
    }


    public boolean isClickExpand() {
        return isClickExpand;
    }


    public void setClickExpand(boolean clickExpand) {
        isClickExpand = clickExpand;
    }

    public boolean isURL() {
        return isURL;
    }

    public void setURL(boolean URL) {
        isURL = URL;
    }


    public boolean isShrinkMsg() {
        return isShrinkMsg;
    }

    public void setShrinkMsg(boolean shrinkMsg) {
        isShrinkMsg = shrinkMsg;
    }


    public MsgContext getMsgContext() {
        return msgContext;
    }

    public void setMsgContext(MsgContext msgContext) {
        this.msgContext = msgContext;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Two wrappers are equal only when both hold a non-null message and their ids compare equal
     * with ==. Direction and all view state are ignored. A wrapper whose msg is null is not equal
     * even to itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChatMessage)) {
            return false;
        }
        return this.getMsg() != null && ((ChatMessage) obj).getMsg() != null && this.getMsg().getMsgId() == ((ChatMessage) obj).getMsg().getMsgId();
    }

    /**
     * Casts the message id to int, so distinct ids can share a hash, which equals still tells
     * apart. With a null msg it falls back to the identity hash.
     */
    @Override
    public int hashCode() {
        return this.getMsg() != null ? (int) this.getMsg().getMsgId() : super.hashCode();
    }

    /**
     * Both sensitive-text fields are only stored and returned here; nothing in this class reads
     * them or derives them.
     */
    public void setSensitivePrompt(String sensitivePrompt) {
        this.sensitivePrompt = sensitivePrompt;
    }

    public void setSensitiveTypeName(String sensitiveTypeName) {
        this.sensitiveTypeName = sensitiveTypeName;
    }

    public String getSensitivePrompt() {
        return sensitivePrompt;
    }

    public String getSensitiveTypeName() {
        return sensitiveTypeName;
    }
}
