package com.dorvinia.squeak.common.base.utils

import android.graphics.Color

/**
 * The colour with its alpha set to this fraction (0 transparent, 1 opaque).
 */
fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
    val a = (Math.round(255 * alpha)).coerceIn(0, 255)
    return Color.argb(a, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
}
