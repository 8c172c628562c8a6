/*
 * Holds the display data for one conversation row along with its IM message. direction defaults to
 * DIRECTION_SEND, and DIRECTION_RECEIVE marks the receiving side.
 */
package com.dorvinia.squeak.common.base.bean.im

import com.zentezo.im5.sdk.message.IMessage

data class ExtSimpleConversation(
    var targetId: Long,
    var title: String? = null,
    var userId: Long = 0,
    var portrait: String? = null,
    var content: String? = null,
    var time: Long = 0,
    var direction: Int? = DIRECTION_SEND,
    var imMessage: IMessage? = null
) {
    companion object {
        // 发送方
        var DIRECTION_SEND: Int = 1

        // 接收方
        var DIRECTION_RECEIVE: Int = 2
    }
}
