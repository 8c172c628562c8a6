/*
 * Event that takes the given conversation list; init assigns it directly and replaces the empty
 * default list.
 */
package com.dorvinia.squeak.common.base.event

import com.zentezo.im5.agent.conversation.IMConversation

/**
 *通知数据库变化事件
 */
class IMUpdateConvtationEvent(convertation: List<IMConversation>) {

    var convertationList: List<IMConversation> = ArrayList()

    init {
        this.convertationList = convertation
    }

}
