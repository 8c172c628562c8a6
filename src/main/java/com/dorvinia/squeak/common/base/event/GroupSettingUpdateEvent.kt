/*
 * Event that holds no data; post sends this same instance through the default EventBus.
 */
package com.dorvinia.squeak.common.base.event

import org.greenrobot.eventbus.EventBus

/**
 * 群界面 业务相关设置 更新的通知事件
 */
class GroupSettingUpdateEvent {

    fun post() {
        //分发到对应界面即可
        EventBus.getDefault().post(this)
    }
}
