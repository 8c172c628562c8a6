/*
 * Shows a message with a progress bar, set up from XML attributes for the text, the text color and
 * a dimming alpha. The layout is inflated before the attributes are applied, because initView
 * looks up the inflated TextView. The only constructor needs a non-null AttributeSet, so the view
 * is built from XML.
 */
package com.dorvinia.squeak.login_tiya.views.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.squeak.login_tiya.R

//带有loading状态的文案提示框
class CommonLoadingTextView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var loadindColor: Int = Color.BLACK
    private var loadingText: String = ""
    private var loadingAlpha = 1f

    init {
        inflate(context, R.layout.layout_common_loading_textview, this)

        initAttrs(context, attrs)
        initView()
        initListener()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CommonLoadingTextView)
        loadindColor = a.getColor(R.styleable.CommonLoadingTextView_loading_color, Color.BLACK)
        loadingText = a.getString(R.styleable.CommonLoadingTextView_loading_text) ?: ""
        loadingAlpha = a.getFloat(R.styleable.CommonLoadingTextView_loading_alpha, 1f)
        a.recycle()
    }

    private fun initView() {
        setText(loadingText)
        findViewById<TextView>(R.id.tvMsg).setTextColor(loadindColor)

    }

    fun setText(text: String?) {
        findViewById<TextView>(R.id.tvMsg).text = text
    }

    fun showLoading(isShowLoading: Boolean) {
        // While loading, the whole view is dimmed to loadingAlpha; for example, 0.5 makes it half
        // transparent. Hiding sets alpha back to 1f rather than to any earlier value, and the
        // message stays visible throughout.
        alpha = if (isShowLoading) loadingAlpha else 1f
        findViewById<ProgressBar>(R.id.pbLoading).visibility = if (isShowLoading) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun initListener() {

    }
}
