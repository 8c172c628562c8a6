/*
 * Callback asking the host to play a video by id, which may be null.
 */
package com.dorvinia.squeak.live.meet.yotubeselect

interface IYoutubeDlgProvider {
    fun playVideo(videoId: String?)
}
