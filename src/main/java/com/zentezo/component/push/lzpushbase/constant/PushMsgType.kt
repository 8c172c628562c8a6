package com.zentezo.component.push.lzpushbase.constant

/**
 * 透传消息/通知栏消息
 */
object PushMsgType {

    /**
     * 普通消息通知栏消息
     */
    const val MSG_TYPE_NORMAL = 1

    /**
     * 长文本消息
     */
    const val MSG_TYPE_LONGTEXT = 2

    /**
     * 带图片的通知
     */
    const val MSG_TYPE_PIC = 3

}
