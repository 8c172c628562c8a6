/*
 * Holds the vid of a playing video to delete, compared by value.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.playlist

data class PlayingYouTubeDelete(val vid: String)
