/*
 * Holds whether the user is logged in to YouTube; this is false by default.
 */
package com.dorvinia.squeak.live.meet.yotubeselect

data class YoutubeSelectInfoStatusBean(
    val loginYouTube: Boolean = false,
)
