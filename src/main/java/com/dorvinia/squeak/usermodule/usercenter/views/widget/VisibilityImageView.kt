/*
 * Image view that calls an optional listener whenever its visibility actually changes.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class VisibilityImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var visibilityChangedListener: ((Int) -> Unit)? = null

    override fun setVisibility(visibility: Int) {
        // The old value is captured before super updates it. For example, VISIBLE to GONE notifies
        // with GONE, but GONE to GONE does not notify.
        val oldVisibility = this.visibility
        super.setVisibility(visibility)
        if (visibility != oldVisibility) {
            visibilityChangedListener?.invoke(visibility)
        }
    }

    /**
     * Holds one listener; each new call replaces the previous one.
     */
    fun setVisibilityChangedListener(listener: (Int) -> Unit) {
        this.visibilityChangedListener = listener
    }
}
