package com.dorvinia.squeak.live.groupspace.block

/**
 * What the space's YouTube block asks of the party page: get the permission and switch the space
 * to YouTube mode.
 */
interface YouTubeProvider {
    fun requestPermissionAndChangeToYoutube()
}
