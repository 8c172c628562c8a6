/*
 * Frame layout that dims to half opacity while pressed and returns to full opacity on release.
 */
package com.dorvinia.squeak.common.base.view.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PressableAlphaEffectFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : FrameLayout(context, attrs, def){

    init {
        // Clickable by default so touches set the pressed state even with no click listener
        // attached.
        isClickable = true
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.5f else 1f
    }
}
