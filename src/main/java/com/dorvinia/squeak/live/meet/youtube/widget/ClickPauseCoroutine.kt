/*
 * Suspends to read the player's position, shows it and stores it as currentTime, then reports a
 * PAUSE with that time (0 when unknown) if a video is set.
 */
package com.dorvinia.squeak.live.meet.youtube.widget

import com.dorvinia.squeak.live.meet.youtube.OperateType

suspend fun YouTubePlayerView.reportCurrentTimeOnPause() {
    val currentTime = controller.getCurrentTime()
    updateCurrentTime(currentTime)
    this.currentTime = currentTime
    playingId?.let {
        positiveOperateVideoListener?.invoke(it, OperateType.PAUSE, currentTime ?: 0L)
    }
}
