/*
 * Holds string tags shared across the live module, exposed as static getters to Java callers.
 */
package com.dorvinia.squeak.live.common.tag

object TagConstants {
    @JvmStatic
    val ROOM_TICK = "房间异常踢出"

    @JvmStatic
    val ROOM_MAIN_POLLING = "主轮训"
    @JvmStatic
    val ROOM_SEAT_POLLING = "坐席轮训"
    @JvmStatic
    val ROOM_CHECKUP_DATE_POLLING = "补偿轮训"
    @JvmStatic
    val MATCH_POLLING = "匹配轮训"
}
