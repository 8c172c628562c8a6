package com.dorvinia.squeak.live.meet.youtube.widget

import android.net.Uri

import com.dorvinia.squeak.live.common.manager.PartyCommonConfigManager

private fun getUrl(): String {
    // Falls back to the built-in player URL when the config or its playerUrl is null.
    val playerUrl = PartyCommonConfigManager.getYouTubeConfig()?.playerUrl
        ?: "https://player.example/youtube-player/"
    // Percent-escapes the JSON so it travels as one query value.
    val params = Uri.encode(
        """{
              "height": "100%",
              "playerVars": {
                "autohide": 0,
                "autoplay": 1,
                "controls": 0,
                "fs": 0,
                "modestbranding": 1,
                "playsinline": 0,
                "showinfo": 0
              },
              "width": "100%"
            }"""
    )
    return "$playerUrl?playerParams=$params"
}
