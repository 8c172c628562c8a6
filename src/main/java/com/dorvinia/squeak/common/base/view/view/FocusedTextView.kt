/*
 * Text view that reports itself focused at all times, whatever its real focus, for any code
 * checking isFocused.
 */
package com.dorvinia.squeak.common.base.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class FocusedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : AppCompatTextView(context, attrs, def){

    override fun isFocused(): Boolean {
        return true
    }
}
