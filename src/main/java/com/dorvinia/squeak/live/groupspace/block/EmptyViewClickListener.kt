/*
 * A click handler that takes the clicked view and does nothing.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.view.View

internal object EmptyViewClickListener : (View) -> Unit {
    override fun invoke(it: View) {}
}
