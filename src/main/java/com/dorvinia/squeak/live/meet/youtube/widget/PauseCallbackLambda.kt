/*
 * Chooses between a direct pause on the controller and a suspending pause in a GlobalScope
 * coroutine, which the view's own scope does not cancel.
 */
package com.dorvinia.squeak.live.meet.youtube.widget

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 暂停播放；有回调时在协程中暂停完成后回调，否则直接暂停
 */
fun YouTubePlayerView.pauseOrLaunch(callback: (() -> Unit)?) {
    if (callback != null) {
        GlobalScope.launch {
            pauseAndNotify(callback)
        }
    } else {
        controller.pause()
    }
}
