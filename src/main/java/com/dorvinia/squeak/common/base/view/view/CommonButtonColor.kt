/*
 * Defines the color codes shared by the button and its children, the interface that children
 * implement to receive a color code, and a lookup from each code to the custom drawable state that
 * color selectors match.
 */
package com.dorvinia.squeak.common.base.view.view

import androidx.annotation.IntDef
import com.dorvinia.squeak.common.R

interface CommonButtonColor {
    companion object {
        const val COLOR_PRIMARY = 0

        const val COLOR_SECONDARY = 1

        const val COLOR_TERTIARY = 2

        /**
         * 颜色
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            COLOR_PRIMARY, COLOR_SECONDARY, COLOR_TERTIARY
        )
        annotation class ColorType

        /**
         * Each array has one element, ready to pass to mergeDrawableStates when a view builds its
         * drawable state.
         */
        val STATE_COLOR_PRIMARY_ATTR = intArrayOf(R.attr.state_color_primary)

        val STATE_COLOR_SECONDARY_ATTR = intArrayOf(R.attr.state_color_secondary)

        val STATE_COLOR_TERTIARY_ATTR = intArrayOf(R.attr.state_color_tertiary)

        /**
         * Codes outside 0 to 2 map to an empty array, so no color state is added.
         */
        fun getStateAttr(@ColorType colorType: Int): IntArray = when (colorType) {
            COLOR_PRIMARY -> STATE_COLOR_PRIMARY_ATTR
            COLOR_SECONDARY -> STATE_COLOR_SECONDARY_ATTR
            COLOR_TERTIARY -> STATE_COLOR_TERTIARY_ATTR
            else -> intArrayOf()
        }
    }

    fun setColorType(@ColorType colorType: Int)
}
