/*
 * Receives player page and player events; every method has an empty default, so implementers
 * override only the events they need.
 */
package com.dorvinia.squeak.live.meet.youtube.webview

interface YouTubeCallback {
    fun onYouTubeIframeAPIReady() {}

    fun onYouTubeIframeAPIFailedToLoad() {}

    fun onReady() {}

    fun onStateChange(state: Int?) {}

    fun onPlaybackQualityChange() {}

    fun onPlayTime(time: Long?) {}

    fun onError(code: Int?) {}

    fun onPlayerPageFinished (){}

    fun onPlayerPageError() {}
}
