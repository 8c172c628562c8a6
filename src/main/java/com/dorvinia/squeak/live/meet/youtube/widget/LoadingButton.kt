/*
 * Shows either a centered text label or a centered indeterminate spinner in one frame. Both
 * children are added in init, the spinner starting gone; changToLoading and changToAddBtn swap
 * their visibility, and isShowLoading reads the spinner's shown state.
 */
package com.dorvinia.squeak.live.meet.youtube.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.live.R

class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {
    val button = TextView(context)
    val progressBar = ProgressBar(context)

    init {
        val btnParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        // Label style is set here in code, so attributes given in attrs do not reach the label.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        button.setTextColor(Color.BLACK)
        button.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
        addView(button, btnParams)

        // The spinner is a fixed 24dp square, independent of the label's text size.
        val progressBarParams = LayoutParams(
            24.getDp(),
            24.getDp()
        )
        progressBar.apply {
            indeterminateDrawable =
                ResourcesCompat.getDrawable(resources, R.drawable.tiya_loading_infinite_circle_progressbar, null)
            isIndeterminate = true
        }
        progressBarParams.gravity = Gravity.CENTER
        addView(progressBar, progressBarParams)
        // Hidden at start so a new button shows its label first.
        progressBar.gone()
    }

    fun setText(resId: Int) {
        button.setText(resId)
    }

    fun setText(text: String) {
        button.setText(text)
    }

    fun changToAddBtn() {
        progressBar.gone()
        button.visible()
    }

    fun changToLoading() {
        progressBar.visible()
        button.gone()
    }

    /**
     * isShown also checks every ancestor, so this is false while loading if the button or a parent
     * is hidden or the button is detached.
     */
    fun isShowLoading(): Boolean {
        return progressBar.isShown
    }
}
