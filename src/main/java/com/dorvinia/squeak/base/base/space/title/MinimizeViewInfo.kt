/*
 * Couples one view with the strategy used to shift it.
 */
package com.dorvinia.squeak.base.base.space.title

import android.view.View

data class MinimizeViewInfo(val view: View, val useStrategy: FillBarStrategy)
