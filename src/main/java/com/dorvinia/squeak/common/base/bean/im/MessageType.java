/*
 * Integer type codes that the @MessageTag annotations of the IM message classes use to tell each
 * custom message kind apart.
 */
package com.dorvinia.squeak.common.base.bean.im;

public class MessageType {
    /**
     * Codes run from 10001 to 10023, each used once, with 10009 unassigned. Reusing a code would
     * give two message classes the same tag type.
     */
    public static final int TYPE_APPLICATIONPUSHREPORT = 10001;
    public static final int TYPE_SHOWUSERSIGNATUREMSG = 10002;
    public static final int TYPE_SYSTEMGENERALMSG = 10003;
    public static final int TYPE_MAGICVOICEMEDIAMESSAGE = 10004;
    public static final int TYPE_PARTYINVITATIONMSG = 10005;
    public static final int TYPE_SYSTEMTIPSMSG = 10006;
    public static final int TYPE_VCINVITATIONMSG = 10007;
    public static final int TYPE_APPLICATIONPUSHNEWS = 10008;
    public static final int TYPE_VOICEBOTTLEMSG = 10010;
    public static final int TYPE_VOICE = 10011;
    public static final int TYPE_WESHINE_EMOJI = 10012;
    public static final int TYPE_SEND_IMGRESULT = 10013;
    public static final int TYPE_IMG_MSG = 10014;
    public static final int TYPE_IMG_RECALL_CMD = 10015;
    public static final int TYPE_PUBLIC_ENTRANCE = 10016;
    public static final int TYPE_SHARE_GROUP_MSG = 10017;
    public static final int TYPE_GROUP_NOTICE_MESSAGE = 10018;
    public static final int TYPE_SYSTEM_GENERAL_COMMAND_MSG = 10019;

    public static final int TYPE_SHARE_RANDOM_ROOM_MSG = 10020;
    public static final int TYPE_USER_STATE_REPLY = 10021;
    public static final int TYPE_COUNTED_SYS_TIPS_MSG = 10022;
    public static final int TYPE_GIF_IMG_MSG = 10023;
}
