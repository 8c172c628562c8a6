/*
 * Maps RoomModeBean mode codes onto an enum, and createSubMode turns a raw code back into its enum
 * value.
 */
package com.dorvinia.squeak.live.groupspace.entity

import com.dorvinia.squeak.live.common.base.RoomModeBean

enum class SubMode(val modeCode: Int) {
    NORMAL(RoomModeBean.ROOM_MODE_NORMAL), YOUTUBE(RoomModeBean.ROOM_MODE_YOUTUBE), SCREEN_SHARE(
        RoomModeBean.ROOM_MODE_SCREEN_SHAERING
    ),
    GAME(RoomModeBean.ROOM_MODE_GAME)
}


/**
 * 创建 [SubMode]
 * @param modeCode 模式代码
 */
fun createSubMode(modeCode: Int): SubMode {
    // Any code that matches none of the four modes falls back to NORMAL instead of failing.
    return when (modeCode) {
        SubMode.NORMAL.modeCode -> {
            SubMode.NORMAL
        }
        SubMode.YOUTUBE.modeCode -> {
            SubMode.YOUTUBE
        }
        SubMode.SCREEN_SHARE.modeCode -> {
            SubMode.SCREEN_SHARE
        }
        SubMode.GAME.modeCode -> {
            SubMode.GAME
        }
        else -> {
            SubMode.NORMAL
        }
    }
}
