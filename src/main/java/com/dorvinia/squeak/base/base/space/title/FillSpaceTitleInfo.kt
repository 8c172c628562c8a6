/*
 * Pairs a container view with a status-bar fill flag and an optional click-area view.
 */
package com.dorvinia.squeak.base.base.space.title

import android.view.View
import android.view.ViewGroup

data class FillSpaceTitleInfo(
    val view: ViewGroup,
    val useFillStatusBar: Boolean = false,
    val fillClickArea: View? = null
)
