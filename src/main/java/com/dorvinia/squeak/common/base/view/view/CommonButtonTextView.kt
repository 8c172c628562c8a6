/*
 * Text button that uses the same drawable-state scheme: a colour-type state is always merged in,
 * and a disable state is added while disabled. Both are rebuilt through refreshDrawableState
 * whenever a setter changes them.
 */
package com.dorvinia.squeak.common.base.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

class CommonButtonTextView @JvmOverloads constructor(
        context: Context,
        val attr: AttributeSet? = null,
        val def: Int = 0
) : AppCompatTextView(context, attr, def), CommonButtonColor, Disable {

    private var colorType: Int = 0

    private var isDisable: Boolean = false

    /**
     * Runs after the fields above are initialised, so the first state set is built from colour
     * type 0 in the enabled case.
     */
    init {
        setColorType(colorType)
    }

    /**
     * Asks super for one spare slot, or two when disabled, so that the states merged below fit.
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
