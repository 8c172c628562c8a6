package com.dorvinia.squeak.live.roomlist.views.widget

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The list's item animator without the cross-fade of a changed item, so a refreshed card does not flash.
 */
class NoAlphaItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
