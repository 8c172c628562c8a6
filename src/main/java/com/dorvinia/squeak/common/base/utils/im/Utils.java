/*
 * Maps each IM message's content object to an integer type code by checking its class in a fixed
 * order. That code drives two helpers: one pulls the per-type extra string, and one swaps content
 * this client cannot show for a text hint. A set of predicates recognises special messages by
 * content class, custom type, visual flag, direction, object name or flags inside the extra JSON.
 * Provider and init settings are integers kept in SharedPreferencesUtils; each has a getter with a
 * fixed default and a matching switch method that writes the same key. The getLocalExtra overloads
 * parse extra strings as JSON and tag them with a received status.
 */
package com.dorvinia.squeak.common.base.utils.im;

import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.agent.message.IMReceivedStatus;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushNews;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushReport;
import com.dorvinia.squeak.common.base.bean.im.ChatListSessionUserMessage;
import com.dorvinia.squeak.common.base.bean.im.GeneralCommandMessage;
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
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceInvitationMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.ZYEmoticonContent;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Codes returned by getRyMsgContentType are all distinct, and -1 (RY_MSG_TYPE_UNKNOW) means no
     * known class matched. RY_MSG_TYPE_COUNT (1) and RY_MSG_TYPE_IMGMSGMESSAGE (16) are never
     * produced by getRyMsgContentType, so nothing derived from a message's content carries those
     * values.
     */
    public static final int RY_MSG_TYPE_GENERAL_COMMAND = 21;
    public static final int RY_MSG_TYPE_PUBLIC_ENTRANCE = 19;
    public static final int RY_MSG_TYPE_RECALL_NOTIFICATION = 18;
    public static final int RY_MSG_TYPE_RECALL_CMD = 17;
    public static final int RY_MSG_TYPE_IMGMSGMESSAGE = 16; // 大图信息
    public static final int RY_MSG_TYPE_IMAGE_RESULT = 15;
    public static final int RY_MSG_TYPE_BOTTLE_VOICE = 14;
    public static final int RY_MSG_TYPE_IMAGE = 12;
    public static final int RY_MSG_TYPE_MEDIA_MAGIC = 13;
    public static final int RY_MSG_TYPE_PUSH_NEWS = 11;
    public static final int RY_MSG_TYPE_PUSH_REPORT = 10;
    public static final int RY_MSG_TYPE_USER_SIGNATURE = 9;
    public static final int RY_MSG_TYPE_SYSTEM_GENERAL = 8;
    public static final int RY_MSG_TYPE_VOICE_INVITATION = 7;
    public static final int RY_MSG_TYPE_SYSTEM_TIP = 6;
    public static final int RY_MSG_TYPE_PARTY = 5;
    public static final int RY_MSG_TYPE_MEDIA = 4;
    public static final int RY_MSG_TYPE_EMOJI = 2;
    public static final int RY_MSG_TYPE_TEXT = 0;
    public static final int RY_MSG_TYPE_UNKNOW = -1;
    public static final int RY_MSG_TYPE_COUNT = 1;
    public static final int RY_MSG_TYPE_GROUP_SHARE = 20;
    public static final int RY_MSG_TYPE_NOTICE_MESSAGE = 22;
    public static final int RY_MSG_TYPE_SHARE_RANDOM_ROOM = 23;

    /**
     * The switch lists 18 codes whose content is kept as it is. Every other code falls to default
     * and loses its content, including RY_MSG_TYPE_UNKNOW (-1), RY_MSG_TYPE_GROUP_SHARE (20),
     * RY_MSG_TYPE_NOTICE_MESSAGE (22) and RY_MSG_TYPE_SHARE_RANDOM_ROOM (23). For example,
     * ShareGroupMsg content maps to 20, which is not listed, so it is replaced by the upgrade
     * hint. A new code must be added here or its messages will be overwritten.
     */
    public static void convertUnsupportMessageToTextMessage(IMessage message) {
        switch (getRyMsgType(message)) {
            case Utils.RY_MSG_TYPE_SYSTEM_TIP:
            case Utils.RY_MSG_TYPE_EMOJI:
            case Utils.RY_MSG_TYPE_MEDIA:
            case Utils.RY_MSG_TYPE_PARTY:
            case Utils.RY_MSG_TYPE_VOICE_INVITATION:
            case Utils.RY_MSG_TYPE_TEXT:
            case Utils.RY_MSG_TYPE_USER_SIGNATURE:
            case Utils.RY_MSG_TYPE_PUSH_REPORT:
            case Utils.RY_MSG_TYPE_PUSH_NEWS:
            case Utils.RY_MSG_TYPE_IMAGE:
            case Utils.RY_MSG_TYPE_SYSTEM_GENERAL:
            case Utils.RY_MSG_TYPE_MEDIA_MAGIC:
            case Utils.RY_MSG_TYPE_BOTTLE_VOICE:
            case Utils.RY_MSG_TYPE_IMAGE_RESULT:
            case Utils.RY_MSG_TYPE_RECALL_CMD:
            case Utils.RY_MSG_TYPE_RECALL_NOTIFICATION:
            case Utils.RY_MSG_TYPE_PUBLIC_ENTRANCE:
            case Utils.RY_MSG_TYPE_GENERAL_COMMAND:

                break;
            default:
                // Replace unsupported content with a text hint, keeping the sender info
                UserInfo userInfo = message.getUserInfo();
                // The hint is read from a string resource and wrapped as new text content. From
                // then on getRyMsgType on this message returns RY_MSG_TYPE_TEXT (0), and
                // getMessageExtra returns that text content's extra.
                message.setContent(IM5TextMessage.obtain(ResUtil.getString(R.string.im_r_y_message_util_this_type_of_message_is_not_supported_please_upgrade_application_to_receive_it)));
                message.setUserInfo(userInfo);
                break;
        }

    }

    /**
     * Reads the key "groupProvider", which switchGroupProvider writes; it returns 2 while the key
     * has never been written.
     */
    public static int getGroupProvider() {
        return SharedPreferencesUtils.getInt("groupProvider", 2);
    }

    /**
     * Reads the key "imInit", which switchInit writes; it defaults to 3 when unset.
     */
    public static int getInit() {
        return SharedPreferencesUtils.getInt("imInit", 3);
    }

    /**
     * Parses a non-empty extra as a JSON object, or starts from an empty one, then sets
     * "receivedStatus" to the status value, replacing any earlier value under that key. Example:
     * extra {"a":1} with status value v gives {"a":1,"receivedStatus":v}. A non-empty extra that
     * is not valid JSON throws JSONException, which is logged, and the result is null rather than
     * the input. A null receivedStatus throws NullPointerException, which the JSONException catch
     * does not handle.
     */
    public static String getLocalExtra(String extra, IMReceivedStatus receivedStatus) {
        try {
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(extra)) {
                jsonObject = new JSONObject(extra);
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put("receivedStatus", receivedStatus.getValue());
            return jsonObject.toString();
        } catch (JSONException e) {
            // The tag is set right before the error log so the entry is filed under this class's
            // path.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/im/Utils");
            LogzTagUtils.e(e);
        }
        return null;
    }

    /**
     * Each branch asks getRyMsgType again, then casts the content to the class that maps to that
     * code, so the casts and the instanceof chain in getRyMsgContentType must stay in step. The
     * codes RY_MSG_TYPE_UNKNOW, RY_MSG_TYPE_EMOJI, RY_MSG_TYPE_RECALL_CMD,
     * RY_MSG_TYPE_RECALL_NOTIFICATION and RY_MSG_TYPE_GENERAL_COMMAND have no branch and fall
     * through to the empty string.
     */
    public static String getMessageExtra(IMessage ryMessage) {
        try {
            if (getRyMsgType(ryMessage) == RY_MSG_TYPE_TEXT) {
                IM5TextMessage content = (IM5TextMessage) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_MEDIA) {
                VoiceMediaMessageContent content = (VoiceMediaMessageContent) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_MEDIA_MAGIC) {
                MagicVoiceMediaMessageContent content = (MagicVoiceMediaMessageContent) ryMessage
                        .getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_PARTY) {
                PartyInvitationMessage content = (PartyInvitationMessage) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_VOICE_INVITATION) {
                VoiceInvitationMessage content = (VoiceInvitationMessage) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_SYSTEM_TIP) {
                SystemTipsMessage content = (SystemTipsMessage) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_SYSTEM_GENERAL) {
                SystemGeneralMessage content = (SystemGeneralMessage) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_USER_SIGNATURE) {
                ShowUserSignatureMessage content = (ShowUserSignatureMessage) ryMessage
                        .getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_IMAGE) {
                IM5ImageMessage content = (IM5ImageMessage) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_BOTTLE_VOICE) {
                VoiceBottleMessage content = (VoiceBottleMessage) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_PUSH_REPORT) {
                ApplicationPushReport content = (ApplicationPushReport) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_PUSH_NEWS) {
                ApplicationPushNews content = (ApplicationPushNews) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_IMAGE_RESULT) {
                SendImgResultMessage content = (SendImgResultMessage) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_PUBLIC_ENTRANCE) {
                ChatListSessionUserMessage content = (ChatListSessionUserMessage) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_GROUP_SHARE) {
                ShareGroupMsg content = (ShareGroupMsg) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_NOTICE_MESSAGE) {
                GroupNoticeMessage content = (GroupNoticeMessage) ryMessage.getContent();
                return content.getExtra();
            } else if (getRyMsgType(ryMessage) == RY_MSG_TYPE_SHARE_RANDOM_ROOM) {
                ShareRandomRoomMsg content = (ShareRandomRoomMsg) ryMessage.getContent();
                return content.getExtra();
            }
        } catch (Exception e) {
        }
        // This point is reached both for codes without a branch and for any exception the catch
        // swallows. A null message, for example, throws inside getRyMsgContentType and ends up
        // here. Callers therefore get "" in both cases and cannot tell them apart.
        return "";
    }

    /**
     * Reads the key "provider", which switchProvider writes; it defaults to 2.
     */
    public static int getProvider() {
        return SharedPreferencesUtils.getInt("provider", 2);
    }

    /**
     * The first class that matches decides the code. A content class that extends a class checked
     * earlier would get the earlier code, so reordering branches can change results. Null content
     * matches no instanceof and gives -1, while a null message throws when getContent is called.
     * Example: IM5ImageMessage content passes every earlier check and gives 12.
     */
    public static int getRyMsgContentType(IMessage ryMessage) {
        IM5MsgContent messageContent = ryMessage.getContent();
        int msgType = RY_MSG_TYPE_UNKNOW;
        if (messageContent instanceof IM5TextMessage) {
            msgType = RY_MSG_TYPE_TEXT;
        } else if (messageContent instanceof VoiceBottleMessage) {
            msgType = RY_MSG_TYPE_BOTTLE_VOICE;
        } else if (messageContent instanceof VoiceMediaMessageContent) {
            msgType = RY_MSG_TYPE_MEDIA;
        } else if (messageContent instanceof MagicVoiceMediaMessageContent) {
            msgType = RY_MSG_TYPE_MEDIA_MAGIC;
        } else if (messageContent instanceof PartyInvitationMessage) {
            msgType = RY_MSG_TYPE_PARTY;
        } else if (messageContent instanceof VoiceInvitationMessage) {
            msgType = RY_MSG_TYPE_VOICE_INVITATION;
        } else if (messageContent instanceof SystemTipsMessage) {
            msgType = RY_MSG_TYPE_SYSTEM_TIP;
        } else if (messageContent instanceof SystemGeneralMessage) {
            msgType = RY_MSG_TYPE_SYSTEM_GENERAL;
        } else if (messageContent instanceof ShowUserSignatureMessage) {
            msgType = RY_MSG_TYPE_USER_SIGNATURE;
        } else if (messageContent instanceof ApplicationPushReport) {
            msgType = RY_MSG_TYPE_PUSH_REPORT;
        } else if (messageContent instanceof ZYEmoticonContent) {
            msgType = RY_MSG_TYPE_EMOJI;
        } else if (messageContent instanceof ApplicationPushNews) {
            msgType = RY_MSG_TYPE_PUSH_NEWS;
        } else if (messageContent instanceof IM5ImageMessage) {
            msgType = RY_MSG_TYPE_IMAGE;
        } else if (messageContent instanceof IMRecallCommandMessage) {
            msgType = RY_MSG_TYPE_RECALL_CMD;
        } else if (messageContent instanceof IMRecallNotifyMessage) {
            msgType = RY_MSG_TYPE_RECALL_NOTIFICATION;
        } else if (messageContent instanceof SendImgResultMessage) {
            msgType = RY_MSG_TYPE_IMAGE_RESULT;
        } else if (messageContent instanceof ChatListSessionUserMessage) {
            msgType = RY_MSG_TYPE_PUBLIC_ENTRANCE;
        } else if (messageContent instanceof ShareGroupMsg) {
            msgType = RY_MSG_TYPE_GROUP_SHARE;
        } else if (messageContent instanceof GeneralCommandMessage) {
            msgType = RY_MSG_TYPE_GENERAL_COMMAND;
        } else if (messageContent instanceof GroupNoticeMessage) {
            msgType = RY_MSG_TYPE_NOTICE_MESSAGE;
        } else if (messageContent instanceof ShareRandomRoomMsg) {
            msgType = RY_MSG_TYPE_SHARE_RANDOM_ROOM;
        }
        return msgType;
    }

    /**
     * A plain alias for getRyMsgContentType. convertUnsupportMessageToTextMessage and
     * getMessageExtra classify messages through this method.
     */
    public static int getRyMsgType(IMessage ryMessage) {
        return getRyMsgContentType(ryMessage);
    }

    /**
     * Reads the key "test_groupProvider", which switchTestGroupProvider writes; it defaults to 1.
     */
    public static int getTestGroupProvider() {
        return SharedPreferencesUtils.getInt("test_groupProvider", 1);
    }

    /**
     * Reads the key "test_provider", which switchTestProvider writes; it defaults to 1.
     */
    public static int getTestProvider() {
        return SharedPreferencesUtils.getInt("test_provider", 1);
    }

    /**
     * The && only casts once isSystemTipsMessage has confirmed the class, so a null message or any
     * other content returns false without a ClassCastException. Custom type 2 selects this case,
     * while 1 and 3 are checked by isSystemAddFriendMessage and isServerHelloMessage.
     */
    public static boolean isGreenMessage(IMessage ryMessage) {
        return isSystemTipsMessage(ryMessage) && ((SystemTipsMessage) ryMessage
                .getContent()).getCustomType() == 2;
    }

    /**
     * Returns true only when the content's extra parses as JSON and "isHidden" reads as true. A
     * null message, null content, a null or empty extra, or a parse failure all give false.
     * Example: {"isHidden":true} gives true, while {} or {"isHidden":false} gives false because
     * optBoolean falls back to false for a missing key.
     */
    public static boolean isHiddenMsg(IMessage message) {
        if (message == null) {
            return false;
        }
        if (message.getContent() == null) {
            return false;
        }
        if (TextUtils.isNullOrEmpty(message.getContent().getExtra())) {
            return false;
        }
        try {
            JSONObject extraJson = new JSONObject(message.getContent().getExtra());
            if (extraJson.optBoolean("isHidden")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Recognises the message by the object-name string from IMCobubUtil, not by content class, so
     * it is independent of the type codes above.
     */
    public static boolean isImgMsgMessage(IMessage ryMessage) {
        if (ryMessage == null) {
            return false;
        }
        if (IMCobubUtil.getObjectName(ryMessage).equals("app:ImgMsg")) {
            return true;
        }
        return false;
    }

    /**
     * Checks the content class directly instead of using getRyMsgType, so a null message returns
     * false instead of throwing.
     */
    public static boolean isRecallCommandMessage(IMessage ryMessage) {
        if (ryMessage == null) {
            return false;
        }
        if (ryMessage.getContent() instanceof IMRecallCommandMessage) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Uses the same direct class test as isRecallCommandMessage, here against the IM SDK's recall
     * notify class.
     */
    public static boolean isRecallNotificationMessage(IMessage ryMessage) {
        if (ryMessage == null) {
            return false;
        }
        if (ryMessage.getContent() instanceof IMRecallNotifyMessage) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns false for a null message or a null or empty object name, and true only for an exact
     * match with "app:SendImgResult".
     */
    public static boolean isSendRCImgResultMessage(IMessage ryMessage) {
        if (ryMessage == null) {
            return false;
        }
        String objectName = IMCobubUtil.getObjectName(ryMessage);
        return !TextUtils.isNullOrEmpty(objectName) && objectName.equals("app:SendImgResult");
    }

    /**
     * True only for a greet message in the sent direction; a received greet with the same extra
     * gives false.
     */
    public static boolean isSentSystemGreetMessage(IMessage message) {
        return isSystemGreetMessage(message) && message.getMessageDirection() == MsgDirection.SEND;
    }

    /**
     * Combines the private isUserSignature with a SEND direction check, so received signature
     * messages are excluded.
     */
    public static boolean isSentUserSignature(IMessage message) {
        return isUserSignature(message) && message.getMessageDirection() == MsgDirection.SEND;
    }

    /**
     * Reuses the isSystemTipsMessage guard before casting, here for custom type 3.
     */
    public static boolean isServerHelloMessage(IMessage ryMessage) {
        return isSystemTipsMessage(ryMessage) && ((SystemTipsMessage) ryMessage
                .getContent()).getCustomType() == 3;
    }

    /**
     * Checks for null itself instead of calling isSystemTipsMessage, and the && short-circuit
     * keeps the cast from running on other classes. Custom type 1 selects this case.
     */
    public static boolean isSystemAddFriendMessage(IMessage ryMessage) {
        if (ryMessage == null) {
            return false;
        }
        if (ryMessage.getContent() == null) {
            return false;
        }
        return ryMessage.getContent() instanceof SystemTipsMessage
                && ((SystemTipsMessage) ryMessage.getContent()).getCustomType() == 1;
    }

    /**
     * Matches SystemGeneralMessage content by class alone, unlike isSystemGeneralMessageVisual,
     * which also checks visibility.
     */
    public static boolean isSystemGeneralMessage(IMessage ryMessage) {
        if (ryMessage == null) {
            return false;
        }
        if (ryMessage.getContent() instanceof SystemGeneralMessage) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Visual 1 shows in both directions, 2 only on sent messages, and 3 only on received ones. Any
     * other value, or a mismatched direction, gives false. Example: visual 2 on a RECEIVE message
     * passes no branch and returns false.
     */
    public static boolean isSystemGeneralMessageVisual(IMessage ryMessage) {
        if (ryMessage == null) {
            return false;
        }
        if (!(ryMessage.getContent() instanceof SystemGeneralMessage)) {
            return false;
        }
        SystemGeneralMessage systemGeneralMessage = (SystemGeneralMessage) ryMessage
                .getContent();
        if (systemGeneralMessage.getVisual() == 2 && ryMessage
                .getMessageDirection() == MsgDirection.SEND) {
            return true;
        } else if (systemGeneralMessage.getVisual() == 3 && ryMessage
                .getMessageDirection() == MsgDirection.RECEIVE) {
            return true;
        } else if (systemGeneralMessage.getVisual() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Only text content is considered. Its extra must parse as JSON and contain "isSystemGreet"
     * equal to 1. A missing key gives false, and so does a value that getInt cannot read as an
     * int, since the JSONException is caught. Example: {"isSystemGreet":1} gives true, while
     * {"isSystemGreet":0} gives false.
     */
    public static boolean isSystemGreetMessage(IMessage ryMessage) {
        if (ryMessage == null) {
            return false;
        }
        if (ryMessage.getContent() == null) {
            return false;
        }
        if (ryMessage.getContent() instanceof IM5TextMessage) {
            IM5TextMessage textMessage = (IM5TextMessage) ryMessage.getContent();
            if (textMessage != null) {
                String extra = textMessage.getExtra();
                if (TextUtils.isNullOrEmpty(extra)) {
                    return false;
                }
                JSONObject extraJson;
                try {
                    extraJson = new JSONObject(extra);
                    if (extraJson.has("isSystemGreet")) {
                        int isSystemGreet = extraJson.getInt("isSystemGreet");
                        return isSystemGreet == 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean isSystemTipsMessage(IMessage ryMessage) {
        if (ryMessage == null) {
            return false;
        }
        if (ryMessage.getContent() instanceof SystemTipsMessage) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Private because it is only reached through isSentUserSignature.
     */
    private static boolean isUserSignature(IMessage ryMessage) {
        if (ryMessage == null) {
            return false;
        }
        if (ryMessage.getContent() instanceof ShowUserSignatureMessage) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * False for a null message or for any content that is not a VoiceBottleMessage.
     */
    public static boolean isVoiceBottleMessage(IMessage ryMessage) {
        if (ryMessage == null) {
            return false;
        } else {
            return ryMessage.getContent() != null && ryMessage.getContent() instanceof VoiceBottleMessage;
        }
    }

    /**
     * Another direct class test; null content fails instanceof and gives false.
     */
    public static boolean isVoiceInvitationMessage(IMessage ryMessage) {
        if (ryMessage == null) {
            return false;
        }
        if (ryMessage.getContent() instanceof VoiceInvitationMessage) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Writes the key read by getGroupProvider, so later reads return groupType instead of the
     * default 2.
     */
    public static void switchGroupProvider(int groupType) {
        SharedPreferencesUtils.putInt("groupProvider", groupType);
    }

    /**
     * Writes the key read by getInit, replacing its default of 3.
     */
    public static void switchInit(int init) {
        SharedPreferencesUtils.putInt("imInit", init);
    }

    /**
     * Writes the key read by getProvider.
     */
    public static void switchProvider(int provider) {
        SharedPreferencesUtils.putInt("provider", provider);
    }

    /**
     * Writes the key read by getTestGroupProvider.
     */
    public static void switchTestGroupProvider(int testGroupType) {
        SharedPreferencesUtils.putInt("test_groupProvider", testGroupType);
    }

    /**
     * Writes the key read by getTestProvider.
     */
    public static void switchTestProvider(int testProvider) {
        SharedPreferencesUtils.putInt("test_provider", testProvider);
    }

    /**
     * Returns the parsed object, or null when the extra is empty or not valid JSON (the latter is
     * logged). Callers must handle null, as the generic overload does.
     */
    @Nullable
    public static JSONObject getLocalExtra(String extra) {
        try {
            if (!TextUtils.isEmpty(extra)) {
                JSONObject jsonObject = new JSONObject(extra);
                return jsonObject;
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/im/Utils");
            LogzTagUtils.e(e);
        }
        return null;
    }

    /**
     * Returns null when the extra does not parse, when the key is absent (opt gives null), or when
     * the value is not an instance of classs, because Class.cast throws and the error is
     * swallowed. Example: for extra {"n":5} and key "n", Integer.class returns 5, while
     * String.class returns null.
     */
    @Nullable
    public static <T> T getLocalExtra(String extra, String key, Class<T> classs) {
        JSONObject jsonObject = getLocalExtra(extra);
        if (jsonObject == null) {
            return null;
        }
        Object obj = jsonObject.opt(key);
        try {
            T tObj = classs.cast(obj);
            return tObj;
        } catch (Throwable e) {
        }
        return null;
    }
}
