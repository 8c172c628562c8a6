/*
 * Maps between IM message object names and numeric message type codes. getObjectName reads the
 * MessageTag annotation on a message's content class and turns its type number into a name through
 * a fixed table. getImMsgType maps back only four custom names to their codes. Unknown input gives
 * -1 or an empty string rather than an exception.
 */
package com.dorvinia.squeak.common.base.utils;

import android.text.TextUtils;

import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.model.MessageTag;

public class IMCobubUtil {

    /**
     * im自定义消息类型
     */
    public static int getImMsgType(String objectName) {
        // Only four names are covered; every other name returns -1, including ones getObjectName
        // can produce, so "RC:TxtMsg" gives -1.
        if (TextUtils.isEmpty(objectName)) return -1;
        if (objectName.equals("app:SendImgResult"))
            return 10013;
        if (objectName.equals("app:ImgMsg")) return 10014;
        if (objectName.equals("RC:RcCmd")) return 10015;
        if (objectName.equals("app:ChatListSessionUser"))
            return 10016;
        return -1;
    }

    public static String getObjectName(IMessage imMessage) {
        if (imMessage == null) return "";

        try {
            // The type comes from the MessageTag annotation on the content's runtime class, and a
            // content class without that annotation yields an empty string.
            MessageTag messageTag = imMessage.getContent().getClass().getAnnotation(MessageTag.class);
            if (messageTag != null) {
                return getObjectName(messageTag.type());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getObjectName(int messageTypeNum) {
        // Codes 1 and 3 map to RC: names, and 10001 to 10023 map to app: names except RC:RcCmd at
        // 10015; 10009, 10012 and any other unknown code give an empty string.
        switch (messageTypeNum) {
            case 1:
                return "RC:TxtMsg";
            case 3:
                return "RC:ImgMsg";
            case 10016:
                return "app:ChatListSessionUser";
            case 10014:
                return "app:ImgMsg";
            case 10015:
                return "RC:RcCmd";
            case 10013:
                return "app:SendImgResult";
            case 10006:
                return "app:SystemTipsMsg";
            case 10003:
                return "app:SystemGeneralMsg";
            case 10007:
                return "app:VCInvitationMsg";
            case 10002:
                return "app:ShowUserSignatureMsg";
            case 10005:
                return "app:PartyInvitationMsg";
            case 10011:
                return "app:VoiceMediaMessage";
            case 10023:
                return "app:GifImgMsg";
            case 10017:
                return "app:ShareGroupMsg";
            case 10018:
                return "app:GroupNoticeMessage";
            case 10008:
                return "app:ApplicationPushNews";
            case 10001:
                return "app:ApplicationPushReport";
            case 10004:
                return "app:MagicVoiceMediaMessage";
            case 10019:
                return "app:SystemGeneralCommandMsg";
            case 10020:
                return "app:ShareRandomRoomMsg";
            case 10021:
                return "app:UserStateReplyMsg";
            case 10022:
                return "app:CountedSystemTipsMsg";
            case 10010:
                return "app:VoiceBottleMsg";
            default:
                return "";
        }
    }

}
