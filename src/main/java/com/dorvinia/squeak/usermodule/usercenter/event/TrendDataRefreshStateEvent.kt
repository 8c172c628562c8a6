/*
 * Holds one LoadStatus value; send wraps it in a new instance and posts it on the default
 * EventBus.
 */
package com.dorvinia.squeak.usermodule.usercenter.event

import com.dorvinia.squeak.usermodule.usercenter.block.TrendEmptyBlock

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

class TrendDataRefreshStateEvent(val status: TrendEmptyBlock.LoadStatus) {
    companion object {
        /**
         * Exposed as a static method so Java callers can call send on the class directly.
         */
        @JvmStatic
        fun send(status: TrendEmptyBlock.LoadStatus) {
            EventBus.getDefault().post(TrendDataRefreshStateEvent(status))
        }
    }
}
