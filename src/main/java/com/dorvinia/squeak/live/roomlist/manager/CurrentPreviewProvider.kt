/*
 * Defines what a preview manager reads about the card currently in focus: its data, view holder
 * and mute state.
 */
package com.dorvinia.squeak.live.roomlist.manager

import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean

interface CurrentPreviewProvider {

    val currData: RoomCardBean?
    val currHolder: BaseLzViewHolder<RoomCardBean>?
    val isMuted: Boolean
}
