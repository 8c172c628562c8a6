package com.dorvinia.squeak.models;

/**
 * 用户模块相关的op定义
 */
public class UserOPConstant {

    /**
     *  风控
     */
    public static final int OP_PUSH_RISk = 0x5402;


    /**
     * 本地配置
     */
    public static final int OP_PUSH_LOCAL_CUSTOMIZE = 0x5403;

    /**
     * 聊天icon 红点
     */
    public static final int OP_PUSH_CHAT_HEAD_RED_POINT = 0x5406;

    /**
     * 派对设置修改
     */
    public static final int OP_PUSH_PARTY_SETTINGS = 0x570c;

    /**
     * 自己的在线新增粉丝数
     */
    public static final int OP_PUSH_OWN_NEW_FANS_MSG = 0x5323;

    /**
     * 用户被禁言
     */
    public static final int OP_PUSH_BANNED_MSG = 0x5348;

    /**
     * 好友上线了提醒
     */
    public static final int OP_PUSH_FRIEND_BACK_ONLINE_NOTIFY = 0x5345;

    /**
     * 双向好友关系
     */
    public static final int OP_PUSH_DOUBLE_RELATION_FRIEND = 0x5520;

    /**
     * 修改了话题消息
     */
    public static final int OP_PUSH_MOIDFY_TOPIC_MSG = 0x5785;

    /**
     * 踢出用户消息
     */
    public static final int OP_PUSH_KICK_OUT_USER = 0x5786;

    /**
    * 被心仪/取消心仪
    */
    public static final int OP_PUSH_ENJOYED_MSG = 0x5512;

    /**
     * 奖励信息
     */
    public static final int OP_PUSH_BONUS_INFO = 0x5802;

    /**
     * 公屏消息
     */
    public static final int OP_PUSH_PUBLIC_MSG = 0x6305;

    /**
     * 关系改变通知
     */
    public static final int OP_PUSH_RELATION_SHIP_CHANGE_NOTICE = 0x5337;


    /**
     * 派对数据改变通知
     */
    public static final int OP_PUSH_PARTY_DATA_CHANGE_NOTIFY = 0x5790;
}
