/*
 * Carries a video to add as an id, a URL or a protocol message, all nullable.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.search

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

data class PlayingYouTubeAdd(
    val vid: String? = null,
    val url: String? = null,
    val video: ZYPartyModelPtlbuf.YoutubeVideo? = null
)
