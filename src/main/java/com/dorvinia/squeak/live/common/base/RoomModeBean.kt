/*
 * Describes a party room's current mode and pulls mode data out of its JSON content during
 * construction. The game id and screen-share flag are parsed for every mode, while channel info is
 * parsed only for screen sharing. The companion maps a mode to its display text. equals compares
 * only the key that matters for each mode.
 */
package com.dorvinia.squeak.live.common.base

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.live.R
import org.json.JSONObject

/**
 * Desc: 房间模式类
 *
 *  @param subPartyRoomMode 派对房模式
 *  @param partyModeContent 派对房模式内容
 *  @param isPreView 是否预览模式
 */
class RoomModeBean(
    var subPartyRoomMode: Int,
    var partyModeContent: String?,
    var isPreView: Boolean = false
) {
    /**
     * Built in init only when subPartyRoomMode is ROOM_MODE_SCREEN_SHAERING, and stays null for
     * every other mode.
     */
    var partyCallChannelInfo: PartyCallChannelInfo? = null
    // 时间戳标示
    var timestamp = 0L
    var gameId: Long = -1
    /**
     * Tri-state flag: 1 when "screenShare" is true, 0 when it is present and false, and -1 when it
     * is absent or the content is null or malformed.
     */
    var screenShare: Int = -1

    companion object {
        val ROOM_MODE_NORMAL: Int = 0
        val ROOM_MODE_NONE: Int = -1
        val ROOM_MODE_GAME: Int = 1
        val ROOM_MODE_SCREEN_SHAERING: Int = 2
        val ROOM_MODE_YOUTUBE: Int = 3

        /**
         * Normal mode depends on onlineCount: 0 online gives the group-space entry text and 3
         * online gives the voice-chatting text. Game mode and unknown modes also fall back to the
         * group-space entry text.
         */
        fun getModeText(mode: Int, onlineCount: Int): String {
            return if (mode == ROOM_MODE_NORMAL) {
                if (onlineCount > 0) ResUtil.getString(R.string.语音聊天中)
                else ResUtil.getString(R.string.群组空间聊天入口)
            } else if (mode == ROOM_MODE_SCREEN_SHAERING) {
                ResUtil.getString(R.string.观看屏幕共享中)
            } else if (mode == ROOM_MODE_YOUTUBE) {
                ResUtil.getString(R.string.观看YouTube中)
            } else {
                ResUtil.getString(R.string.群组空间聊天入口)
            }
        }

    }

    /**
     * Must stay below the property declarations. Kotlin runs initializers and init blocks in
     * textual order, so moving this block up would let gameId = -1 and screenShare = -1 overwrite
     * the parsed values.
     */
    init {
        gameId = convertGameId()
        convertPartyChannelInfo()
    }

    private fun convertGameId(): Long {
        try {
            partyModeContent?.let {
                Logz.d("convertGameId %s", it)
                val jsonObject = JSONObject(it)
                val optString = jsonObject.optString("gameId")
                screenShare =
                    if (jsonObject.has("screenShare")) if (jsonObject.optBoolean(
                            "screenShare",
                            false
                        )
                    ) 1 else 0 else -1
                // A missing "gameId" yields "", so toLong throws and the method returns -1.
                // screenShare is already set by then, so it keeps its parsed value.
                return optString.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    private fun convertPartyChannelInfo() {
        if (subPartyRoomMode == ROOM_MODE_SCREEN_SHAERING) {
            partyCallChannelInfo = PartyCallChannelInfo(partyModeContent)
        }
    }

    /**
     * Starts from reference equality and refines it only when both beans share a mode. Game mode
     * compares gameId, and screen sharing compares channel uniqueId. timestamp, isPreView and
     * partyModeContent are never compared.
     */
    override fun equals(other: Any?): Boolean {

        var equals = super.equals(other)
        if (other is RoomModeBean) {
            if (other.subPartyRoomMode == subPartyRoomMode) {
                equals = when (subPartyRoomMode) {
                    ROOM_MODE_GAME -> {
                        other.gameId == gameId
                    }
                    ROOM_MODE_SCREEN_SHAERING -> {
                        // If either side has no channel info, the inner let yields null and the
                        // elvis keeps the reference-equality result.
                        other.partyCallChannelInfo?.let { otherPartyCallChannelInfo ->
                            partyCallChannelInfo?.let { thisPartyCallChannelInfo ->
                                otherPartyCallChannelInfo == thisPartyCallChannelInfo
                            }
                        } ?: equals
                    }
                    else -> {
                        equals
                    }
                }
            }
        }
        return equals
    }

    val isGameMode: Boolean
        get() = subPartyRoomMode == ROOM_MODE_GAME

    val isScreenSharingMore: Boolean
        get() = subPartyRoomMode == ROOM_MODE_SCREEN_SHAERING

    val isYouTubeMode: Boolean
        get() = subPartyRoomMode == ROOM_MODE_YOUTUBE

    override fun toString(): String {
        return "RoomModeBean(subPartyRoomMode=$subPartyRoomMode, partyCallChannelInfo=$partyCallChannelInfo, partyModeContent=$partyModeContent, isPreView=$isPreView, timestamp=$timestamp, gameId=$gameId)"
    }
}
