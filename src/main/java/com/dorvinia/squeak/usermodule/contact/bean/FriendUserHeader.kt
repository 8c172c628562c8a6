package com.dorvinia.squeak.usermodule.contact.bean

/**
 * The title row of a user block in the contact home header: subType 0 = friend requests (with a
 * red dot while requests are unread; totalRedDotCount is the unread count it was built with),
 * 1 = people you may know. performanceId is the page cursor the "see all" page continues from.
 */
class FriendUserHeader(
    val title: String,
    val subType: Int,
    val performanceId: String = "",
    var showRedDot: Boolean = false,
    val totalRedDotCount: Int = 0
)
