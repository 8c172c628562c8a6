/*
 * Room sound-mode codes, kept in the companion so that callers use RoomTimbreType.X. Two helpers
 * turn a code into text: one gives a localized display name, and the other gives a fixed label for
 * logs.
 */
package com.dorvinia.squeak.common.base.bean

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.R

/**
 *房间内声音回显的模式
 * 0：降噪，
 * 1：高清，
 * 1001：语音模式
 * 1002：教育模式
 */
interface RoomTimbreType {

    companion object {
        //降噪（房间模式）
        const val CHATROOM_ENTERTAINMENT = 0

        //高清（游戏语音模式）
        const val GAME_STREAMING = 1

        //语音模式
        const val VOICE_CALL = 1001

        //教育模式
        const val EDUCATION = 1002

        /**
         * Only noise reduction (0) and high definition (1) have string resources; VOICE_CALL,
         * EDUCATION and any unknown code return an empty string, so the caller must handle a blank
         * name.
         */
        fun getTimbreTypeName(type: Int): String {
            return when (type) {
                CHATROOM_ENTERTAINMENT -> {
                    ApplicationContext.getApplication().getString(R.string.降噪)
                }
                GAME_STREAMING -> {
                    ApplicationContext.getApplication().getString(R.string.高清)
                }
                else -> ""
            }
        }

        /**
         * Covers all four modes with fixed, non-localized labels so that log output does not
         * depend on the device language; any other code gets a catch-all label.
         */
        fun getLogTypeName(type: Int): String {
            return when (type) {
                CHATROOM_ENTERTAINMENT -> {
                   "降噪模式"
                }
                GAME_STREAMING -> {
                    "高清模式"
                }
                VOICE_CALL -> {
                    "语音模式"
                }
                EDUCATION -> {
                    "教育模式"
                }
                else -> "其他未知模式"
            }
        }

    }
}
