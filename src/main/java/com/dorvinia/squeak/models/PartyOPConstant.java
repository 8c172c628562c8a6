/*
 * Collects int op codes for party-related pushes as public static final fields. No value repeats
 * inside this class. OP_PUSH_OWN_NEW_FANS_MSG (0x5323) and OP_PUSH_KICK_OUT_USER_FROM_PARTY_MSG
 * (0x5786) hold the same numbers as UserOPConstant's OP_PUSH_OWN_NEW_FANS_MSG and
 * OP_PUSH_KICK_OUT_USER, so matching on the number alone cannot tell which class a value came
 * from.
 */
package com.dorvinia.squeak.models;

/**
 * Keep new values distinct from the others here, because two constants with equal values could not
 * both be case labels in one switch.
 */
public class PartyOPConstant {
    /**
     * 派对消息
     */
    public static final int OP_PUSH_PARTY_MSG = 0x5764;

    /**
     * 有其他用户加入进来了
     */
    public static final int OP_PUSH_USER_ENTRY_ROOM = 0x5737;

    /**
     * 违禁消息提醒
     */
    public static final int OP_PUSH_ILLEGAL_MSG = 0x5642;

    /**
     * 修改了派对信息
     */
    public static final int OP_PUSH_PARTY_INFO_CHANGE_MSG = 0x573C;

    /**
     * 将用户踢出派对
     */
    public static final int OP_PUSH_KICK_OUT_USER_FROM_PARTY_MSG = 0x5786;

    /**
     * 派对用户行为
     */
    public static final int OP_PUSH_PARTY_USER_BEHAVIOR = 0x5765;

    /**
     * 派对信息改变（模式改变）
     */
    public static final int OP_PUSH_PARTY_MODE_CHANGE_MSG = 0x575b;


    /**
     * 邀请参加
     */
    public static final int OP_PUSH_INVITATION_OF_ATTEND = 0x5739;


    /**
     * 用户穿戴物品状态改变
     */
    public static final int OP_PUSH_USER_WEAR_ITEM_LIST = 0x573b;

    /**
     * 邀请开麦
     */
    public static final int OP_PUSH_INVITE_ONLINE_VOICE = 0x5772;

    /**
     * 财富等级升级信息
     */
    public static final int OP_PUSH_WEALTH_LEVEL_UPGRADE_INFO = 0x5754;

    /**
     * 随机匹配聊天室成功
     */
    public static final int OP_PUSH_RANDOM_CHATROOMMATCH = 0x574d;

    /**
     * 邀请用户参加派对
     */
    public static final int OP_PUSH_INVITE_2_PARTY_MSG = 0x579d;

    /**
     * 自己的在线新增粉丝数
     */
    public static final int OP_PUSH_OWN_NEW_FANS_MSG = 0x5323;

    /**
     * apps flyer事件
     */
    public static final int OP_PUSH_APPS_FLYER_EVENT = 0x5405;

}
