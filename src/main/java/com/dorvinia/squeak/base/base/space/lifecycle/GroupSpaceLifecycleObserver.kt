package com.dorvinia.squeak.base.base.space.lifecycle

import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

/**
 * desc: 群聊/匹配 生命周期
 *
 * */


interface GroupSpaceLifecycleObserver : GroupSpaceMinimizeObserver {

    /**
     * 服务端返回进房间 resp 结果
     *
     * */
    fun onServerEnterSpaceResp(
        success: Boolean,
        enterSpaceInfo: ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?
    )


    /**
     * 退房动作回调
     * 启动退房阶段
     * */
    fun onSpaceBeforeExit() = Unit


    /**
     * 退房动作完成
     * 结束退房阶段
     * */
    fun onSpaceExit()

    /**
     * 启动进房阶段
     *
     * 只做状态切换
     *
     * */
    fun onSpaceEnter()

    /**
     * 所有 onSpaceEnter 回调完毕后调用
     *
     */
    fun onAfterSpaceEnter()
}
