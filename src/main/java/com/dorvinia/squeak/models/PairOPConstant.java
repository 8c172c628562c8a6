/*
 * Declares int op codes for pair-related pushes as public static final fields, so each compiles
 * into callers as a constant.
 */
package com.dorvinia.squeak.models;

public class PairOPConstant {

    /**
     * 配对互关状态改变的通知
     * 其他用户对他关注或取消关注触发的状态改变通知
     * 同时触发黑名单状态改变
     */
    public static final int OP_MATCH_FRIENDS_STATUS_CHANGE = 0x5225;

    /**
     * 公开身份消息
     */
    public static final int OP_MATCH_PUBLIC_IDENTITY_MSG = 0x5777;

    /**
     * 配对成功消息
     */
    public static final int OP_PUSH_PAIR_SUCCESS = 0x5523;
}
