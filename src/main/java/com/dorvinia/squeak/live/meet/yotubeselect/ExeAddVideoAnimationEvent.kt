/*
 * Holds a start Rect, the type startThrowAnimation takes, a new count and an optional video
 * defaulting to null.
 */
package com.dorvinia.squeak.live.meet.yotubeselect

import android.graphics.Rect
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

data class ExeAddVideoAnimationEvent (
    val startLocationRect: Rect,
    val newCount: Int,
    val video: ZYPartyModelPtlbuf.YoutubeVideo? = null
)
