/*
 * Text view that drops to half opacity while pressed and returns to full opacity when released.
 */
package com.dorvinia.squeak.common.base.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 按压事件
 */
class PressableTextView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defaultStyle: Int = 0
) : AppCompatTextView(context, attr, defaultStyle) {
    /**
     * It is not made clickable here, so the pressed state needs a click listener or clickable XML.
     */
    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        if (pressed) {
            alpha = 0.5f
        } else {
            alpha = 1f
        }
    }
}
