/*
 * Hands a batch of received protocol messages to the group service for parsing, tagged as having
 * arrived over the long-link channel.
 */
package com.zentezo.im5.sdk.group

import com.zentezo.im5.netadapter.base.IM5ChanneType
import com.zentezo.im5.proto.Message

class LongLinkSyncTask(
    private val service: GroupMsgService,
    private val list: List<Message.Msg>,
) {

    fun run() {
        service.parseMessages(list, channelType = IM5ChanneType.LONG_LINK.value)
    }
}
