package com.dorvinia.squeak.live.roomlist.block

import android.view.ViewGroup
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseViewHolder
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean

/**
 * One room card of the room list. The list block's preview manager binds the card and is told when
 * the card comes into and leaves the window.
 */
class RoomListItemModel(parent: ViewGroup?, viewType: Int, private val block: RoomListBlock) :
    BaseItemModel<RoomCardBean>(parent, viewType) {

    init {
        addOnViewAttachStateListener(object : BaseViewHolder.OnViewAttachStateListener {
            override fun onViewAttachedToWindow() {
                block.manager.onAttached(viewHolder)
            }

            override fun onViewDetachedFromWindow() {
                block.manager.onDetached(viewHolder)
            }
        })
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.item_room_card
    }

    override fun setData(data: RoomCardBean?) {
        block.manager.onBindViewHolder(viewHolder, data)
    }
}
