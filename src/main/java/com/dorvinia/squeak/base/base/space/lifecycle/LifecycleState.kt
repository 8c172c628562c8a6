package com.dorvinia.squeak.base.base.space.lifecycle

/**
 * desc: 生命期状态
 *
 * */
enum class LifecycleState {
    /**
     * 正常状态
     *
     * 启动阶段前
     *
     * 结束阶段后
     *
     */
    NORMAL,

    /**
     * 探房状态
     *
     * 进房间和出房间之间
     *
     * */
    SPACING,

    /**
     * 最小化状态
     *
     * */
    MINIMIZE

}
