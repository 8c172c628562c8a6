/*
 * Maps any mode number to the same fixed label, never null.
 */
package com.dorvinia.squeak.live.myroom.manager

object LivePlayerHelper {
    fun getModeValueByMode(mode: Int): String? {
    return "未初始化"
}
}
