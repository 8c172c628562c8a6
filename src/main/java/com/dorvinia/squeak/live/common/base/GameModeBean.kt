/*
 * Wraps a party room mode and its JSON content, deriving gameId from the content once at
 * construction; instances compare equal by game id and mode.
 */
package com.dorvinia.squeak.live.common.base

import com.dorvinia.cylavik.lzlogan.Logz

import org.json.JSONObject

class GameModeBean(
    var subPartyRoomMode: Int,
    var partyModeContent: String?,
    var isPreView: Boolean = false
) {
    var gameId: Long = -1
    var timestamp: Long = 0

    init {
        // This is computed only here, so a later change to partyModeContent leaves gameId
        // unchanged.
        gameId = convertGameId()
    }

    /**
     * 获取当前模式id，即gameId
     */
    private fun convertGameId(): Long {
        var gameId = -1L
        try {
            val content = partyModeContent
            if (content != null) {
                Logz.d("convertGameId %s", content)
                val contentObject = JSONObject(content)
                val id = contentObject.optString("gameId")
                // optString returns an empty string for a missing key, and toLong rejects that, so
                // null, missing or non-numeric content leaves -1; {"gameId":42} gives 42.
                gameId = id.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return gameId
    }

    override fun equals(other: Any?): Boolean {
        if (other is GameModeBean) {
            // isPreView and timestamp are ignored when comparing.
            return other.gameId == gameId && other.subPartyRoomMode == subPartyRoomMode
        }
        return super.equals(other)
    }

    val isGameMode: Boolean
        get() = subPartyRoomMode == 1

    override fun toString(): String {
        return "GameModeBean(subPartyRoomMode=$subPartyRoomMode, isPreView=$isPreView , gameId=$gameId)"
    }
}
