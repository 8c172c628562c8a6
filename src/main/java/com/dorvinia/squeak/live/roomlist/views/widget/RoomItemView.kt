package com.dorvinia.squeak.live.roomlist.views.widget

/**
 * des: 房间列表item
 */
class RoomItemView {



}
