/*
 * Gives empty default bodies for each IPreviewBinder callback overridden below. An implementer
 * then overrides only the hooks it needs, such as starting or stopping a room card's preview,
 * binding its seats, or muting it.
 */
package com.dorvinia.squeak.live.roomlist.adapter

import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean
import com.dorvinia.squeak.live.roomlist.entity.SeatUser

interface SimplePreviewBinder : IPreviewBinder {
    override fun onAttached(holder: BaseLzViewHolder<RoomCardBean>) {}
    override fun onDetached(holder: BaseLzViewHolder<RoomCardBean>) {}
    override fun onRecycled(holder: BaseLzViewHolder<*>) {}
    /**
     * Here data is nullable, while the other callbacks get a non-null RoomCardBean; the default
     * ignores it either way.
     */
    override fun onBindViewHolder(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean?) {}
    override fun onPause(holder: BaseLzViewHolder<RoomCardBean>) {}
    override fun onResume(holder: BaseLzViewHolder<RoomCardBean>) {}
    override fun onStartPreview(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {}
    /**
     * reason tells why the preview stops, as a StopPreviewReason; the default body ignores it.
     */
    override fun onStopPreview(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean, reason: StopPreviewReason) {}
    override fun onBindBaseInfo(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {}
    override fun onBindAnimPic(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {}
    override fun onBindSeats(holder: BaseLzViewHolder<RoomCardBean>, seats: List<SeatUser>) {}
    override fun onMute(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {}
    override fun onUnMute(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {}
    override fun onDestroyed(holder: BaseLzViewHolder<RoomCardBean>) {}
    override fun onScreenSharePreView(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {}
}
