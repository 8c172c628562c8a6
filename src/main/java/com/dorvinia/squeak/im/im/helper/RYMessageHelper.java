/*
 * Static, stateless predicates that classify IM messages and conversations by the runtime class of
 * the message content, a customType or visual code, the send or receive direction, an object name,
 * or flags read from a JSON extra string. A null message or conversation makes each predicate
 * return false, and caught JSON failures are printed and end in false or an empty string. Several
 * checks are layered: the sent variants run a base check before reading the direction, and
 * customType checks call isSystemTipsMessage before casting. buildUserTagMessage produces a
 * message with customType 4098, the value isUserTagMessage tests for.
 */
package com.dorvinia.squeak.im.im.helper;

import com.zentezo.im5.agent.conversation.IMConversation;
import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.agent.message.IMReceivedStatus;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.im.ChatListSessionUserMessage;
import com.dorvinia.squeak.common.base.bean.im.GeneralCommandMessage;
import com.dorvinia.squeak.common.base.bean.im.IMRecallCommandMessage;
import com.dorvinia.squeak.common.base.bean.im.ShowUserSignatureMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemGeneralMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemTipsMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceInvitationMessage;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.im.Utils;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RYMessageHelper {

    /**
     * True only for SystemTipsMessage content; null content also gives false, since instanceof is
     * false for null, and the customType checks below rely on this before casting.
     */
    public static boolean isSystemTipsMessage(IMessage ryMessage) {
        if(ryMessage == null){
            return false;
        }
        if (ryMessage.getContent() instanceof SystemTipsMessage) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是撤回通知
     */
    public static boolean isRecallNotificationMessage(IMessage ryMessage) {
        if(ryMessage == null){
            return false;
        }

        if (ryMessage.getContent() instanceof IMRecallNotifyMessage) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是撤回命令
     */
    public static boolean isRecallCommandMessage(IMessage ryMessage) {
        if(ryMessage == null){
            return false;
        }

        if (ryMessage.getContent() instanceof IMRecallCommandMessage) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Private base for isSentUserSignature, which adds the direction test.
     */
    private static boolean isUserSignature(IMessage ryMessage) {
        if(ryMessage == null){
            return false;
        }

        if (ryMessage.getContent() instanceof ShowUserSignatureMessage) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是系统打招呼消息
     */
    public static boolean isSystemGreetMessage(IMessage ryMessage) {
        if(ryMessage == null){
            return false;
        }
        if(ryMessage.getContent() == null){
            return false;
        }

        // Only text content can be a system greeting; the flag sits in the content's extra JSON,
        // e.g. {"isSystemGreet":1} gives true while {"isSystemGreet":0}, a missing key or a
        // non-JSON extra gives false.
        if (ryMessage.getContent() instanceof IM5TextMessage) {
            IM5TextMessage greetMessage = (IM5TextMessage) ryMessage.getContent();
            if(greetMessage == null){
                return false;
            }
            String extra = greetMessage.getExtra();
            if(TextUtils.isNullOrEmpty(extra)){
                return false;
            }
            try {
                JSONObject jsonObject = new JSONObject(extra);
                if(jsonObject.has("isSystemGreet")){
                    // getInt throws JSONException when the value cannot be read as an int, such as
                    // true; the catch turns that into false.
                    return jsonObject.getInt("isSystemGreet") == 1;
                }
            }catch (JSONException e){
               e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 是否是自己发出的系统打招呼消息
     */
    public static boolean isSentSystemGreetMessage(IMessage ryMessage) {
        // Order matters: the direction is read only after isSystemGreetMessage returned true,
        // which already rules out a null message.
        return isSystemGreetMessage( ryMessage) && ryMessage.getMessageDirection() == MsgDirection.SEND;
    }

    /**
     * 是否是自己发出的个性签名
     */
    public static boolean isSentUserSignature(IMessage ryMessage) {
        // Same short-circuit as above; the null check inside isUserSignature guards the direction
        // read.
        return isUserSignature( ryMessage) && ryMessage.getMessageDirection() == MsgDirection.SEND;
    }

    /**
     * 是否是欢迎语
     */
    public static boolean isServerHelloMessage(IMessage ryMessage) {
        // isSystemTipsMessage runs first so the cast can neither fail on type nor hit null
        // content; only customType 3 passes.
        if (isSystemTipsMessage(ryMessage) && ((SystemTipsMessage) ryMessage.getContent()).getCustomType() == 3) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 获取文本消息extra中指定key的Value值
     *
     * @param ryMessage        消息体
     * @param messageExtraInfo 要获取的参数key值
     * @return String  没有或者消息体有误返回空字符串
     */
    public static String getGreetMessageExtraValue(IMessage ryMessage, String messageExtraInfo) {
        String str = "";

        if (ryMessage == null) {
            return str;
        }

        // A message with no content returns the empty default before any cast.
        if(ryMessage.getContent() == null){
            return str;
        }

        if (ryMessage.getContent() instanceof IM5TextMessage) {
            IM5TextMessage greetMessage = (IM5TextMessage) ryMessage.getContent();

            if(greetMessage != null){
                // Reads the content's extra, not the message-level extra that isTextMessageFromIM5
                // checks.
                String extra = greetMessage.getExtra();

                if (TextUtils.isNullOrEmpty(extra)){
                    return str;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(extra);
                    if (jsonObject.has(messageExtraInfo)) {
                        // A present key replaces the empty default; a missing key, non-text
                        // content or unparsable extra all return "", so callers cannot tell these
                        // cases apart.
                        str = jsonObject.getString(messageExtraInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return str;
    }

    /**
     * 是否是来自IM5SDK发送的文本消息
     */
    public static boolean isTextMessageFromIM5(IMessage ryMessage) {
        if(ryMessage == null){
            return false;
        }

        if(ryMessage.getContent() instanceof IM5TextMessage){
            // Reads the message-level extra and requires an exact, case-sensitive match with
            // imAgent.IM5Provider; text content with any other or empty extra returns false.
            String extra = ryMessage.getExtra();
            if (android.text.TextUtils.isEmpty(extra)) return false;

            if (android.text.TextUtils.equals(extra, "imAgent.IM5Provider")) {
                return true;
            } else {
                return false;
            }
        }else {
            return false;
        }
    }

    public static boolean isImgMsgMessage(IMessage message) {
        if (null == message) return false;
        // Compares the object name from IMCobubUtil with app:ImgMsg exactly; the content class is
        // not inspected.
        if (IMCobubUtil.getObjectName(message).equals("app:ImgMsg")) return true;
        return false;
    }

    /**
     * 是否是添加好友消息
     */
    public static boolean isSystemAddFriendMessage(IMessage message){
        if(message == null){
            return false;
        }

        if (message.getContent() == null){
            return false;
        }

        if(message.getContent() instanceof SystemTipsMessage){
            SystemTipsMessage systemTipsMessage = (SystemTipsMessage)message.getContent();

            // Only customType 1 counts; other SystemTipsMessage codes, such as 2 in isGreenMessage
            // or 3 in isServerHelloMessage, fall through to false.
            if(systemTipsMessage.getCustomType() == 1){
                return true;
            }

        }

        return false;
    }

    /**
     * 是否是新版通用意图类型的系统消息
     */
    public static boolean isSystemGeneralMessage(IMessage message) {
        if(message == null){
            return false;
        }
        // Pure content-class test; unlike isSystemGeneralMessageVisual it ignores visual and
        // direction.
        if (message.getContent() instanceof SystemGeneralMessage) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是新版通用意图类型的系统消息中展示的
     */
    public static boolean isSystemGeneralMessageVisual(IMessage message) {
        if (message == null) {
            return false;
        }

        if (!(message.getContent() instanceof SystemGeneralMessage)) {
            return false;//不是新版通用系统消息
        }
        SystemGeneralMessage systemGeneralMessage = (SystemGeneralMessage) message.getContent();
        // E.g. visual 2 on a RECEIVE message and visual 3 on a SEND message both return false, as
        // does any visual other than 1, 2 or 3.
        if (systemGeneralMessage.getVisual() == 1) {
            return true;//都可见
        }
        //判断只有用户自己或对方可见
        if (systemGeneralMessage.getVisual() == 2 && message.getMessageDirection() == MsgDirection.SEND) {
            return true;
        }
        if (systemGeneralMessage.getVisual() == 3 && message.getMessageDirection() == MsgDirection.RECEIVE) {
            return true;
        }
        return false;
    }

    /**
     * 是否是新版通用意图类型的系统消息中可展示的会话
     */
    public static boolean isSystemGeneralConversationVisual(IMConversation conversation) {
        if (conversation == null || conversation.getLatestMessage() == null){
            return false;
        }
        // Only a latest message with content type 8 from RYMessageUtil continues; the
        // SystemGeneralMessage cast below depends on this check.
        if (RYMessageUtil.getRyMsgContentType(conversation.getLatestMessage()) != 8) {
            return false;
        }
        //消息方向
        MsgDirection msgDirection;
        // The conversation gives no direction, so it is derived by comparing fromId with the
        // session uid as strings, e.g. uid 42 and fromId "42" give SEND, any other fromId gives
        // RECEIVE.
        if (String.valueOf(ZySessionDbHelper.getSession().getSessionUid()).equals(conversation.getLatestMessage().getFromId())) {
            msgDirection = MsgDirection.SEND;//自己发出的消息
        } else {
            msgDirection = MsgDirection.RECEIVE;//他人发出的消息
        }
        SystemGeneralMessage systemGeneralMessage = (SystemGeneralMessage) conversation.getLatestMessage().getContent();
        // Same visual rule as isSystemGeneralMessageVisual, applied to the derived direction.
        if (systemGeneralMessage.getVisual() == 1) {
            return true;
        } else if (systemGeneralMessage.getVisual() == 2 && msgDirection == MsgDirection.SEND) {
            return true;
        } else if (systemGeneralMessage.getVisual() == 3 && msgDirection == MsgDirection.RECEIVE) {
            return true;
        }
        return false;
    }

    /**
     * 是否是新版公域入口消息
     */
    public static boolean isPublicEntranceMessage(IMessage message) {
        if (message == null) {
            return false;
        }
        return message.getContent() != null && message.getContent() instanceof ChatListSessionUserMessage;
    }

    /**
     * 是否是绿色消息
     */
    public static boolean isGreenMessage(IMessage ryMessage) {
        // Same guard-then-cast pattern as isServerHelloMessage, accepting only customType 2.
        if (isSystemTipsMessage(ryMessage) && ((SystemTipsMessage) ryMessage.getContent()).getCustomType()
            == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更改用户标签。需要创建出一条假的消息通知用户。
     */
    public static IMessage buildUserTagMessage(String fromUserId,
                                               List<ChatMessage> chatMessage) {
        // Assembles a received private message from fromUserId to the current session user, with
        // create time 0 and an empty SystemTipsMessage of customType 4098. chatMessage must be
        // non-null because isEmpty is called on it.
        IMessage ryMessage = IM5Message.obtain();
        ryMessage.setCreateTime(0);
        if (!chatMessage.isEmpty()) {
            // Only the first entry's local extra is used; it goes to Utils.getLocalExtra with
            // IMReceivedStatus.READ, and an empty list leaves the local extra unset.
            ryMessage.setLocalExtra(Utils.getLocalExtra(chatMessage.get(0).getMsg().getLocalExtra(),
                    IMReceivedStatus.READ));
        }
        ryMessage.setConversationType(IM5ConversationType.PRIVATE);
        // The session uid becomes the target id by string concatenation, e.g. 42 gives "42".
        ryMessage.setTargetId(ZySessionDbHelper.getSession().getSessionUid() + "");
        ryMessage.setFromId(fromUserId);
        ryMessage.setMessageDirection(MsgDirection.RECEIVE);
        ryMessage.setContent(
                new SystemTipsMessage("", 4098));
        return ryMessage;

    }

    public static boolean isUserTagMessage(IMessage ryMessage) {
        // Guard-then-cast like isGreenMessage, accepting only customType 4098.
        if (isSystemTipsMessage(ryMessage)
            && ((SystemTipsMessage) ryMessage.getContent()).getCustomType()
            == 4098) {
            return true;
        }
        return false;
    }


    public static boolean isPartyInvitationMsg(IMessage message) {
        return false;
    }

    public static boolean isPartyInvitationMsg(IMConversation conversation) {
        return false;
    }

    /**
     * 是否是语音瓶子消息
     */
    public static boolean isVoiceBottleMessage(IMessage message) {
        if(message == null){
            return false;
        }
        return message.getContent() != null && message.getContent() instanceof VoiceBottleMessage;
    }

    /**
     * 是否是语音邀请消息
     */
    public static boolean isVoiceInvitationMessage(IMessage message) {
        if(message == null){
            return false;
        }

        if (message.getContent() instanceof VoiceInvitationMessage) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 会话的最新消息是否是隐藏消息
     */
    public static boolean isHiddenMsg(IMConversation conversation) {
        // Requires a non-empty content extra, then delegates to the message overload; only if that
        // returns true is the extra parsed again and isHidden read.
        if (conversation != null && conversation.getLatestMessage() != null
            && conversation.getLatestMessage().getContent() != null
            && !TextUtils.isNullOrEmpty(conversation.getLatestMessage().getContent().getExtra())) {
            // Because the flag is re-read, an old-version invite that the message overload reports
            // hidden counts here only if its extra also has isHidden true, and an 0xEA65 command
            // is never hidden.
            boolean isTmp = isHiddenMsg(conversation.getLatestMessage());
            if (isTmp) {
                try {
                    JSONObject jsonObject = new JSONObject(conversation.getLatestMessage().getContent().getExtra());
                    boolean isHidden = jsonObject.optBoolean("isHidden");
                    return isHidden;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    /**
     * 是否是隐藏消息
     */
    public static boolean isHiddenMsg(IMessage message) {
        if (message == null || message.getContent() == null
            || TextUtils.isNullOrEmpty(message.getContent().getExtra())) {
            return false;
        }
        try {
            IM5MsgContent msgContent = message.getContent();
            if (null == msgContent) return false;
            //0xEA65指令消息不应该隐藏，这里单独判断预处理。
            if (msgContent instanceof GeneralCommandMessage && ((GeneralCommandMessage) msgContent).getOpType() == 0x0000EA65) {
                Logz.tag("devlog").d("这是一条0xEA65消息，不能隐藏 ");
                return false;
            }
            //如果是旧版邀请进群消息，则需要屏蔽
            if (isOldVersionInviteUserJoinGroup(message)) {
                Logz.tag("devlog").d("这是一条旧版邀请消息，需要屏蔽 ");
                return true;
            }

            JSONObject jsonObject = new JSONObject(msgContent.getExtra());
            // optBoolean gives false for a missing key or a value it cannot read as boolean; true
            // or the string "true" hides. Malformed extra JSON is caught below and also returns
            // false.
            boolean isHidden = jsonObject.optBoolean("isHidden");
            if(isHidden) {
                Logz.tag("devlog").d("这是一条隐藏消息");
            }
            return isHidden;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 是否是旧版邀请进群系统消息
     * <p>
     * 旧版的邀请进群系统消息内容在SystemGeneralMessage的extra中的toUserInfo字段
     */
    public static boolean isOldVersionInviteUserJoinGroup(IMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getContent() instanceof SystemGeneralMessage) {
            SystemGeneralMessage generalMessage = (SystemGeneralMessage) message.getContent();
            if (generalMessage == null) {
                return false;
            }
            boolean isOldVersionMessage = false;
            // All must hold: visual 1, style 2, and an extra whose toUserInfo value is JSON text
            // containing portraitURL, nickName and userId keys; any key missing leaves the flag
            // false.
            if (generalMessage.getVisual() == 1
                && generalMessage.getStyle() == 2) {
                try {
                    if (!TextUtils.isNullOrEmpty(generalMessage.getExtra())) {
                        String messageExtra = generalMessage.getExtra();
                        // optString returns "" when toUserInfo is absent, which ends the check;
                        // otherwise the value is parsed as a second JSON document.
                        String toUserInfo = new JSONObject(messageExtra).optString("toUserInfo", "");
                        if (!TextUtils.isNullOrEmpty(toUserInfo)) {
                            JSONObject toUserInfoJsonObject = new JSONObject(toUserInfo);
                            if (toUserInfoJsonObject.has("portraitURL") && toUserInfoJsonObject.has
                                    ("nickName") && toUserInfoJsonObject.has("userId")) {
                                isOldVersionMessage = true;
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // Any parse failure, including a toUserInfo that is not a JSON object, is
                    // printed and leaves the flag false.
                    throwable.printStackTrace();
                }
            }
            if (isOldVersionMessage) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    public static boolean isSendRCImgResultMessage(IMessage message){
        if(message == null){
            return false;
        }
        String objectName = IMCobubUtil.getObjectName(message);

        // A null or empty object name is rejected first, so equals below never runs on null; the
        // match with app:SendImgResult is exact.
        if(TextUtils.isNullOrEmpty(objectName)){
            return false;
        }
        return  objectName.equals("app:SendImgResult");
    }
}
