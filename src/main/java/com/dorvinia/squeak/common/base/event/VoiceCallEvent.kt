/*
 * Posts voice-call status events, start or end, on the default EventBus.
 */
package com.dorvinia.squeak.common.base.event

import org.greenrobot.eventbus.EventBus

/**
 * 和语音呼叫相关的事件
 */
class VoiceCallEvent(val status:Int){

    companion object {
        const val STATUS_START = 1
        const val STATUS_END = 2

        /**
         * post passes any int through without checking it.
         */
        @JvmStatic
        fun post(status:Int) {
            EventBus.getDefault().post(VoiceCallEvent(status))
        }
    }
}
