package com.dorvinia.squeak.live.groupspace.block

/**
 * What the space's media selector (sub-mode panel and inner title) asks of the party page: start
 * screen sharing or open YouTube.
 */
interface MediaSelectorProvider {
    fun onScreenShareClick()

    fun onYouTubeClick()
}
