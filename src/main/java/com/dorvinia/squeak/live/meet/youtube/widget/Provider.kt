/*
 * Supplies a party id and video play list, plus add-button and hot-list hooks.
 */
package com.dorvinia.squeak.live.meet.youtube.widget

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

interface Provider {
    fun partyId(): Long
    fun onAddButtonExpose()
    fun getPlayList(): List<ZYPartyModelPtlbuf.YoutubeVideo>?
    fun canReturnHot(): Boolean
    fun returnHotVideoList()
}
