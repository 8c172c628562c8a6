/*
 * Displays an error message from an inflated layout. Its first text comes from the XML text
 * attribute, and callers replace it through setErrorTips.
 */
package com.dorvinia.squeak.login_tiya.views.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.squeak.login_tiya.R

import kotlin.jvm.JvmOverloads

/**
 * 带有错误提示的文案展示栏
 */
class ErrorTipsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Null when the attribute is missing or the view is created in code. Passing null to the
     * TextView shows empty text.
     */
    private var text: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_phone_login_tips, this)
        attrs?.apply {
            val typeArr = context.obtainStyledAttributes(this, R.styleable.ErrorTipsView)
            text = typeArr.getString(R.styleable.ErrorTipsView_text)
            typeArr.recycle()
        }
        initView()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        setErrorTips(text)
    }

    fun setErrorTips(tips: String?) {
        findViewById<TextView>(R.id.tvErrorMsg).text = tips
    }
}
