/*
 * Shows a centered text label and a 20 dp indeterminate spinner in the same spot, with one of them
 * hidden. Callers switch between them with changToAddBtn and changToLoading. The spinner starts
 * gone, so a new button shows its label.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend.showdetail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.usermodule.R

class AddAllButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    val button = TextView(context)
    val progressBar = ProgressBar(context)

    init {
        button.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
        button.text = ResUtil.getString(R.string.添加全部)
        button.setTextColor(Color.parseColor("#cc000000"))
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        addView(button, button.layoutParams)
        // Both children use center gravity in the FrameLayout, so the spinner appears exactly
        // where the label was.
        progressBar.layoutParams = FrameLayout.LayoutParams(getDp(20), getDp(20)).apply {
            gravity = Gravity.CENTER
        }
        progressBar.indeterminateDrawable = ResourcesCompat.getDrawable(resources, R.drawable.tiya_loading_infinite_circle_progressbar, null)
        progressBar.isIndeterminate = true
        addView(progressBar, progressBar.layoutParams)
        progressBar.gone()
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
     * isShown is true only when the spinner and every ancestor are visible and the view is
     * attached to a window, so a loading button inside a hidden or detached parent still returns
     * false.
     */
    fun isShowLoading(): Boolean {
        return progressBar.isShown
    }
}
