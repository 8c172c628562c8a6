/*
 * Icon-font button that merges a colour-type state into its drawable state, and adds a disable
 * state while disabled, so state-list backgrounds and colours can switch on them. Each setter
 * stores its value and calls refreshDrawableState, which makes the framework call
 * onCreateDrawableState again to rebuild the state set.
 */
package com.dorvinia.squeak.common.base.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView

class CommonButtonIconFont @JvmOverloads constructor(
        context: Context, val attr: AttributeSet? = null, val def: Int = 0) : IconFontTextView(
    context, attr, def), CommonButtonColor, Disable {

    private var colorType: Int = 0
    private var isDisable: Boolean = false

    /**
     * Reserves one extra slot for each array merged below, because mergeDrawableStates writes into
     * the trailing free slots of the base array.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val extraSpaceRemake: Int = if (isDisable) {
            extraSpace + 2
        } else {
            extraSpace + 1
        }
        var mergeDrawableStates = View.mergeDrawableStates(super.onCreateDrawableState(extraSpaceRemake), CommonButtonColor.getStateAttr(colorType))
        if (isDisable) {
            mergeDrawableStates = View.mergeDrawableStates(mergeDrawableStates, Disable.STATE_DISABLE_ATTR)
        }
        return mergeDrawableStates
    }

    override fun setColorType(colorType: Int) {
        this.colorType = colorType
        refreshDrawableState()
    }

    override fun setDisable(disable: Boolean) {
        isDisable = disable
        refreshDrawableState()
    }
}
