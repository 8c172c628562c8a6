/*
 * Models a received push message: the raw payload object, a pass-through action, group id,
 * channel, title, message type and the PushBean context. The constructors only set the payload
 * and, optionally, the group id, so every other field keeps its default until it is assigned
 * afterwards. The companion defines the three message-type codes.
 */
package com.zentezo.component.push.lzpushbase.bean

import java.io.Serializable

/**
 * PushMessage 消息体
 *
 * 推送消息载体
 */
class PushMessage : Serializable {

    /**
     * 接收消息时候的消息体
     */
    var messageObject: Any? = null

    /**
     * 透传消息
     */
    var action: String? = null

    /**
     * 消息组
     */
    var groupId: String? = null

    /**
     * 消息渠道
     */
    var channel: Int = -1

    /**
     * 推送消息类型
     */
    var messageType = MSG_TYPE_NORMAL

    /**
     * Null until assigned after construction, because no constructor takes it.
     */
    var pushBean: PushBean? = null

    /**
     * Like pushBean, only set by assignment, never by a constructor.
     */
    var title: String? = null

    /**
     * @param proxyMessageObject Object
     */
    constructor(proxyMessageObject: Any?) {
        messageObject = proxyMessageObject
    }

    /**
     * @param proxyMessageObject Object
     * @param groupId String
     */
    constructor(proxyMessageObject: Any?, groupId: String?) {
        messageObject = proxyMessageObject
        this.groupId = groupId
    }

    /**
     * messageType is not printed, and the payload is labelled proxyMessageObject after the
     * constructor parameter.
     */
    override fun toString(): String {
        return "PushMessage{" +
                "proxyMessageObject=" + messageObject +
                ", groupId=" + groupId +
                ", title=" + title +
                ", action=" + action +
                ",channel=" + channel +
                ",pushBean=" + pushBean +
                '}'.toString()
    }

    /**
     * Codes 1 to 3 have the same values as the constants in PushMsgType, so a messageType can be
     * compared against either set.
     */
    companion object {

        /**
         * 普通消息
         */
        const val MSG_TYPE_NORMAL = 1

        /**
         * 长文本消息
         */
        const val MSG_TYPE_LONGTEXT = 2

        /**
         * 图片消息
         */
        const val MSG_TYPE_PIC = 3

    }

}
