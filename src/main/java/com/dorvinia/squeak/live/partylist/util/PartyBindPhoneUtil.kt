/*
 * Decides whether a phone-binding prompt should be shown at a party-room action, and logs an
 * exposure event for that action. The check returns true only when BindPhoneManager says binding
 * is needed and an activity is present. In that case it reports the event before returning, so
 * each true result is logged once per call. Each bind-type code maps to one source label on the
 * same event name.
 */
package com.dorvinia.squeak.live.partylist.util

import android.app.Activity

import com.dorvinia.squeak.common.base.manager.user.BindPhoneManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

/**
 * 房间业务点展示绑定询问弹窗点弹窗
 */
object PartyBindPhoneUtil {

    /**
     * Codes 100 to 104 name the action point; callers pass one of them as bindType.
     */
    val BIND_IN_CREATE_ROOM = 100
    val BIND_IN_ROOM_SEND_WORD = 101
    val BIND_IN_ROOM_JOIN_SEAT = 102
    val BIND_IN_ROOM_APPLY_MICRO = 103
    val BIND_IN_ROOM_RECEIVE_MICRO_INVITATION = 104


    /**
     * 是否显示绑定弹窗
     */
    fun isNeedShowBindPhoneDialog(
        activity: Activity?,
        bindType: Int
    ): Boolean {
        return if (BindPhoneManager.isNeedToBindPhone() && activity != null) {
            report(bindType)
            true
        } else {
            false
        }
    }


    /**
     * 上报绑定弹窗曝光事件
     */
    fun  report(
        bindType : Int
    ){
        // A bindType outside 100 to 104 matches no branch, so nothing is logged, yet
        // isNeedShowBindPhoneDialog still returns true.
        when(bindType){
            BIND_IN_CREATE_ROOM -> {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PUBLIC_BINDING_PHONE_TOAST_EXPOSURE",
                    "source",
                    "create_party"
                )
            }
            BIND_IN_ROOM_SEND_WORD -> {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PUBLIC_BINDING_PHONE_TOAST_EXPOSURE",
                    "source",
                    "comment"
                )
            }
            BIND_IN_ROOM_JOIN_SEAT -> {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PUBLIC_BINDING_PHONE_TOAST_EXPOSURE",
                    "source",
                    "seat"
                )
            }
            BIND_IN_ROOM_APPLY_MICRO -> {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PUBLIC_BINDING_PHONE_TOAST_EXPOSURE",
                    "source",
                    "apply_micro"
                )
            }
            BIND_IN_ROOM_RECEIVE_MICRO_INVITATION -> {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PUBLIC_BINDING_PHONE_TOAST_EXPOSURE",
                    "source",
                    "receive_micro_invitation"
                )
            }
        }
    }


}
