/*
 * Contract for reporting the pinned header's adapter position and its bounds, which may be null.
 */
package com.dorvinia.squeak.usermodule.contact.itemdecoration

import android.graphics.Rect

interface IPinnedHeaderDecoration {

    fun getPinnedHeaderPosition(): Int

    fun getPinnedHeaderRect(): Rect?
}
