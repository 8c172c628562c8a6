/*
 * When reached through pauseOrLaunch this runs in a GlobalScope coroutine, so the callback may run
 * off the main thread.
 */
package com.dorvinia.squeak.live.meet.youtube.widget

// 挂起等待播放器暂停完成后再回调
suspend fun YouTubePlayerView.pauseAndNotify(pauseCallback: () -> Unit) {
    controller.pauseSuspend()
    pauseCallback.invoke()
}
