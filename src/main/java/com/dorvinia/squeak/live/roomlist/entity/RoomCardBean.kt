/*
 * Holds one room card's display data and picks the background drawable for it. Mini-game rooms
 * (subPartyType 1) with a known game id get a fixed game background, and every other room gets a
 * random one. The random pick is made once per instance and kept for the card's life. A companion
 * field shared by all instances holds the last pick, so two picks in a row never return the same
 * drawable.
 */
package com.dorvinia.squeak.live.roomlist.entity

import com.dorvinia.squeak.live.R
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class RoomCardBean(
    var partyId: Long,
    var name: String,
    var subPartyType: Int,
    var onlineSeatCount: Int,
    var users: List<SeatUser>?,
    var topic: String,
    var onlineUserCount: Int,
    var gameId: Long?,
    var reportJson: String,
    var privateMode: Boolean = false,
    var hasPreviewed: Boolean = false,
    var screenPreViewUID: Int = 0,
    var recommendType: Int?,
    var icon: String?,
    var desc: String?,
    var originPbData: ZYPartyModelPtlbuf.PartyCardInfoOrBuilder? = null
) {


    /**
     * This runs only on first read, so the card keeps one background however often getBg is
     * called.
     */
    private val randomBgHolder: Int by lazy {
        getRandomBg()
    }

    // 随机取一张背景，避免与上一次取到的相同
    private fun getRandomBg(): Int {
        val bgId = BG_LIST_RANDOM.random()
        return if (bgId == lastBgId) {
            // A repeat of the previous pick is retried. With four entries, each retry has a 3-in-4
            // chance of ending.
            getRandomBg()
        } else {
            lastBgId = bgId
            bgId
        }
    }


    /**
     * 获取展示的背景
     */
    fun getBg(): Int {
        // This is read before the branch, so a random pick is made and lastBgId moves on even for
        // game cards that get a fixed background.
        val randomBg = randomBgHolder
        return when (subPartyType) {
            // 小游戏
            1 -> {
                when (gameId) {
                    GAME_ID_LUDO -> BG_GAME_LUDO
                    GAME_ID_SWEET_CRUSH -> BG_GAME_SWEET_CRUSH
                    else -> {
                        randomBg
                    }
                }
            }

            else -> {
                randomBg
            }
        }
    }

    companion object {
        // 分享屏幕
        const val SUB_PARTY_TYPE_SHARE_SCREEN = 2

        /**
         * It starts at -1 before any pick and is shared by every RoomCardBean.
         */
        private var lastBgId = -1

        private val BG_LIST_RANDOM = intArrayOf(
            R.drawable.pic_room_bg_random_0,
            R.drawable.pic_room_bg_random_1,
            R.drawable.pic_room_bg_random_2,
            R.drawable.pic_room_bg_random_3
        )
        private val BG_GAME_LUDO = R.drawable.pic_room_bg_ludo
        const val GAME_ID_LUDO = 12L


        private val BG_GAME_SWEET_CRUSH = R.drawable.pic_room_bg_sweet_crush
        const val GAME_ID_SWEET_CRUSH = 13L
    }

}
