/*
 * Gson-mapped preview card data holding a sub-mode, a single URL and a list of GameConfig entries,
 * one per game.
 */
package com.dorvinia.squeak.live.bean

import com.google.gson.annotations.SerializedName

class PreviewRoomCardGifBean(
    @SerializedName("subPartyMode")
    val subPartyMode: Int,
    @SerializedName("url")
    val url: String,
    @SerializedName("urlConfig")
    val urlConfig: MutableList<GameConfig>
) {
    /**
     * These are the expected subPartyMode values; nothing in the class checks that the parsed
     * value is one of them.
     */
    companion object {
        /** -----------  互动   小游戏  ----------- */
        const val SUB_TYPE_GAME = 1
        /** -----------  屏幕共享  ----------- */
        const val SUB_TYPE_SCREEN_SHARING = 2
        /** -----------  YOUTube 播放  ----------- */
        const val SUB_TYPE_YOUTUBE = 3
    }
}
