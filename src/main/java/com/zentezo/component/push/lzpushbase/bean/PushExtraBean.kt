/*
 * Carries the extra data attached to a push: an action string, a payload object, the PushBean
 * context, a channel, a message type and a group id. The companion constants are string keys that
 * share the names of four of these fields.
 */
package com.zentezo.component.push.lzpushbase.bean

import java.io.Serializable

class PushExtraBean : Serializable {

    var actionString: String? = null

    var obj: Any? = null   // 构建通知栏时候需要的数据

    var pushBean: PushBean? = null  // 上下文

    /**
     * Starts at -1 until a channel is assigned.
     */
    var channel: Int = -1

    /**
     * Starts at PushMessage.MSG_TYPE_NORMAL (1); the other codes defined there are
     * MSG_TYPE_LONGTEXT (2) and MSG_TYPE_PIC (3).
     */
    var messageType: Int = PushMessage.MSG_TYPE_NORMAL  // 默认为普通消息

    var groupId: String? = null

    constructor()

    constructor(groupId: String?) {
        this.groupId = groupId
    }

    /**
     * The nested PushBean is printed through its own toString, so its token and error text appear
     * in this output too.
     */
    override fun toString(): String {
        return "PushExtraBean{" +
                "actionString='" + actionString + '\''.toString() +
                ", groupId='" + groupId + '\''.toString() +
                ", channel='" + channel + '\''.toString() +
                ", messageType='" + messageType + '\''.toString() +
                ", pushBean='" + pushBean + '\''.toString() +
                ", obj='" + obj + '\''.toString() +
                '}'.toString()
    }

    companion object {

        const val ACTION = "action"

        const val GROUP_ID = "groupId"

        const val MSG_TYPE = "messageType"

        const val CHANNEL = "channel"   // 消息渠道

    }

}
