/*
 * Posts a friend-request update on the default EventBus, turning the accept flag into a type code
 * that subscribers read with userId.
 */
package com.dorvinia.squeak.common.base.event

import org.greenrobot.eventbus.EventBus

/**
 * 更新申请列表事件（接受申请，忽略申请）
 */
class UpdateContactFriendRequestEvent(val type:Int, val userId:Long){
    companion object {

        const val ACCEPT = 0
        const val IGNORE = 1

        /**
         * 发送事件
         */
        @JvmStatic
        fun send(accept:Boolean, userId:Long) {
            // true maps to ACCEPT (0) and false to IGNORE (1).
            EventBus.getDefault().post(UpdateContactFriendRequestEvent(if(accept) ACCEPT else IGNORE,userId))
        }
    }
}
