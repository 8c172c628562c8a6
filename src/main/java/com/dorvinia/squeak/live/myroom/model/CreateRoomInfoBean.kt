/*
 * Mutable data holder grouping a room's name, tag id, introduction and image.
 */
package com.dorvinia.squeak.live.myroom.model

data class CreateRoomInfoBean(
    var roomName: String,
    var tagId: Int,
    var introduceContent: String,
    var uploadImageUrl: String,
    var uploadImagePath: String
)
