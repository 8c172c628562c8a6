/*
 * Serializable room-creation choice; the group id defaults to 0 and audience mode to off.
 */
package com.dorvinia.squeak.common.base.bean

import java.io.Serializable

class CreateRoomSelectType(
    var createType: Int,
    var createGroupId: Long = 0,
    var audienceMode: Boolean = false
) : Serializable
