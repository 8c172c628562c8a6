/*
 * Carries one integer tab value, with data-class equality and copy.
 */
package com.dorvinia.squeak.live.meet.yotubeselect

data class ChangeYoutubeTabEvent(val tab: Int)
