/*
 * Shows a button-like container with a label and a progress bar, showing only one of them at a
 * time. The label comes from the buttontext XML attribute. The view starts disabled with the label
 * showing, so callers enable it and call showLoading as work starts and ends.
 */
package com.dorvinia.squeak.login_tiya.views.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.login_tiya.R

/**
 * 带有loading状态的加载按钮
 */
class CommonLoadingButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Label read from XML. It stays empty when the attribute is absent or the view is built in
     * code.
     */
    private var text = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_common_loading_button_view, this)
        attrs?.let {
            val typeArr = context.obtainStyledAttributes(it, R.styleable.CommonLoadingButtonView)
            val buttonText = typeArr.getString(R.styleable.CommonLoadingButtonView_buttontext)
            text = buttonText ?: ""
            typeArr.recycle()
        }
        initView()
    }

    private fun initView() {
        background = resources.getDrawable(R.drawable.selector_bg_account_next_step)
        // Starts disabled. Because this goes through the setEnabled override below, the label's
        // enabled state is changed to match.
        isEnabled = false
        findViewById<TextView>(R.id.tvMsg).text = text
        showLoading(false)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<TextView>(R.id.tvMsg).isEnabled = enabled
    }

    /**
     * 展示加载进度条
     */
    fun showLoading(isLoading: Boolean) {
        // Only visibility changes here, so a loading button keeps whatever enabled state it had.
        if (isLoading) {
            findViewById<ProgressBar>(R.id.pbLoading).visible()
            findViewById<TextView>(R.id.tvMsg).gone()
        } else {
            findViewById<ProgressBar>(R.id.pbLoading).gone()
            findViewById<TextView>(R.id.tvMsg).visible()
        }
    }

}
