package com.dorvinia.lzpushbase.constant;

/**
 * 推送消息类型
 */
public class PushMsgType {

    /**
     * 文本消息
     */
    public static final int PUSH_MSG_TYPE_TEXT = 0;

    /**
     * 图片消息
     */
    public static final int PUSH_MSG_TYPE_IMAGE = 1;

    /**
     * 其他消息
     */
    public static final int PUSH_MSG_TYPE_OTHER = 2;
}
