/*
 * Data class whose defaults (seatNo and viewId -1, topMargin 0) allow an empty instance.
 */
package com.dorvinia.squeak.live.bean

data class ShowSeatPositionBean(
    var seatNo: Int = -1,
    var viewId: Int = -1,
    var topMargin: Int = 0,
)
