/*
 * Text view that always reports itself focused, whatever its real focus state.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class FocusedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * TextView logic that checks isFocused, such as marquee scrolling, therefore acts as if the
     * view were focused.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
