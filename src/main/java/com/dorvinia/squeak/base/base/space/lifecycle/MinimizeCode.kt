package com.dorvinia.squeak.base.base.space.lifecycle

/**
 * desc: 最小化code码
 *
 */
enum class MinimizeCode(val priority: Int) {
    // 隐藏房间
    HIDE_SPACE(0),

    // 暂停探房(游戏等)
    PAUSE_SPACE(1),

    // 退群
    EXIT_GROUP(2)
}
