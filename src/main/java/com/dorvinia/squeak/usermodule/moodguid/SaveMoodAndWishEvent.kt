/*
 * Event data holding an integer type, id and list position.
 */
package com.dorvinia.squeak.usermodule.moodguid

data class SaveMoodAndWishEvent(val type: Int, val id: Int, val position: Int) {
    companion object{
        val REFRESH_REASON_WISH = 1
        val REFRESH_REASON_MOOD = 2
    }
}
