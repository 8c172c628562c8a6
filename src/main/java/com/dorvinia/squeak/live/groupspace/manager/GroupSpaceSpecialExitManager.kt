package com.dorvinia.squeak.live.groupspace.manager

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.space.event.GroupSpaceExitEvent
import com.dorvinia.squeak.base.base.space.event.GroupSpaceToExitEvent
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.LifecycleState
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.live.groupspace.models.GroupSpaceSceneWrapper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers with EventBus and starts the observer once, the first time this object is accessed.
 * observeForever is never removed, so it stays active for the whole process.
 */
object GroupSpaceSpecialExitManager {
    init {
        EventBus.getDefault().register(this)
        //观察群空间信息，rcode 为 101 且处于最小化状态时退出
        GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.observeForever {
            val isInvalidRoomTypeSpace =
                it?.data?.groupSpaceInfo?.rcode == 101
            if (isInvalidRoomTypeSpace && GroupSpaceLifecycleManager.getCurrentLifecycle() == LifecycleState.MINIMIZE) {
                GroupSpaceInfoManager.occasionType = 2
                exitGroup()
            }
        }
    }

    private fun exitGroupSpace(partyId : Long = 0L) {
        Logz.tag("GroupSpaceBanManager").d("执行退房接口请求 0x5704")
        commonRequest(scenes = {
            GroupSpaceSceneWrapper.requestExitSpaceParty(partyId)
        }, onError = {
            Logz.tag("GroupSpaceBanManager")
                .d("执行退房接口响应 0x5704 网络异常")
        }, failure = {
            Logz.tag("GroupSpaceBanManager")
                .d("执行退房接口响应 0x5704 rcode :${it.rcode}")
        })
    }

    fun exitGroup() {
        if (GroupSpaceLifecycleManager.getCurrentLifecycle() == LifecycleState.NORMAL) {
            return
        }
        exitGroupSpace(GroupSpaceInfoManager.partyId)
        // Posted straight after the request is fired, without waiting for its result. Listeners
        // therefore see the exit even when the request fails.
        EventBus.getDefault().post(GroupSpaceExitEvent(true))
    }


    @Subscribe
    fun onToExit(event: GroupSpaceToExitEvent) {
        exitGroup()
    }

    /**
     * The body is empty; calling it only forces the object initializer to run.
     */
    fun init() {

    }

}
