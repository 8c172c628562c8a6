/*
 * Declares the callbacks through which a room-card list hands each view holder to a preview
 * binder: binding a card's info, seats and animated picture, attach and detach, starting and
 * stopping a preview with a reason, pause and resume, mute, screen share, recycle and destroy.
 */
package com.dorvinia.squeak.live.roomlist.adapter

import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean
import com.dorvinia.squeak.live.roomlist.entity.SeatUser

interface IPreviewBinder {
    /**
     * Unlike the other callbacks, the card here may be null, so implementations must handle a
     * missing item.
     */
    fun onBindViewHolder(
        holder: BaseLzViewHolder<RoomCardBean>,
        data: RoomCardBean?
    )

    fun onBindBaseInfo(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean)

    /**
     * Seats arrive as their own list rather than being read from the card.
     */
    fun onBindSeats(holder: BaseLzViewHolder<RoomCardBean>, seats: List<SeatUser>)

    fun onBindAnimPic(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean)

    fun onAttached(holder: BaseLzViewHolder<RoomCardBean>)

    fun onDetached(holder: BaseLzViewHolder<RoomCardBean>)

    /**
     * 开始预览
     */
    fun onStartPreview(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean)

    /**
     * 停止预览
     */
    fun onStopPreview(
        holder: BaseLzViewHolder<RoomCardBean>,
        data: RoomCardBean,
        reason: StopPreviewReason
    )

    fun onPause(holder: BaseLzViewHolder<RoomCardBean>)

    fun onResume(holder: BaseLzViewHolder<RoomCardBean>)

    /**
     * The holder uses a star projection, so this accepts a holder of any item type, not only room
     * cards.
     */
    fun onRecycled(holder: BaseLzViewHolder<*>)

    fun onDestroyed(holder: BaseLzViewHolder<RoomCardBean>)


    fun onMute(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean)

    /**
     * Counterpart of onMute for the same holder and card.
     */
    fun onUnMute(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean)

    fun onScreenSharePreView(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean)
}
