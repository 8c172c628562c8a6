/*
 * Describes a scroll by direction, offset and position. It also holds the direction constants and
 * a label lookup that falls back to an unknown label for any other value.
 */
package com.dorvinia.squeak.live.match.bean

data class ScrollOrientation(
        var orientation: Int,
        var offset: Float,
        var position: Int
) {
    companion object {
        /**
         * Negative so that it cannot collide with LEFT or RIGHT.
         */
        const val NO_ORIENTATION = -1
        const val LEFT = 1
        const val RIGHT = 2

        fun getOrientationLog(orientation: Int): String {
            return when (orientation) {
                NO_ORIENTATION -> {
                    "没有滑"
                }
                LEFT -> {
                    "整体向左滑"
                }
                RIGHT -> {
                    "整体向右滑"
                }
                else -> {
                    "未知滑动方向"
                }
            }
        }
    }
}
