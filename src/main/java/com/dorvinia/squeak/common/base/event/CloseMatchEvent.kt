/*
 * Extends BaseEvent with an Int type argument and defines two Int status codes in its companion.
 */
package com.dorvinia.squeak.common.base.event

import com.dorvinia.squeak.base.base.events.BaseEvent

/**
 *
 * 关闭匹配页面
 */
class CloseMatchEvent : BaseEvent<Int>() {

    companion object {
        //匹配中
        const val STATUS_MATCHING = 1

        //匹配呼叫中
        const val STATUS_MATCH_CALLING = 2
    }

}
