/*
 * Gson-mapped pairing of a game id with its URL, used in PreviewRoomCardGifBean.urlConfig.
 */
package com.dorvinia.squeak.live.bean

import com.google.gson.annotations.SerializedName

class GameConfig(
    @SerializedName("gameId")
    val gameId: Long,
    @SerializedName("url")
    val url: String
)
