/*
 * Extends CommonButton with an icon-font glyph pinned to the start edge, its text read from the
 * startIconFont XML attribute. The init block reads the attribute before adding the icon view, so
 * the glyph text is known when the view is set up. The label gets 44dp padding on both sides.
 */
package com.dorvinia.squeak.login_tiya.views.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.common.base.view.view.CommonButtonIconFont
import com.dorvinia.squeak.common.base.view.view.CommonButtonTextView
import com.dorvinia.squeak.login_tiya.R

import kotlin.jvm.JvmOverloads

class LoginButton @JvmOverloads @Throws(IllegalAccessException::class, NoSuchFieldException::class) constructor(
        context: Context, attr: AttributeSet? = null, def: Int = 0) :
        CommonButton(context, attr, def) {

    /**
     * Set by the property initializer, which runs before the init block, so addStartIcon can
     * configure it.
     */
    private val iftIconStart: CommonButtonIconFont = CommonButtonIconFont(context)
    private var icon: CharSequence? = null

    init {
        initAttr()
        addStartIcon()
    }

    private fun addStartIcon() {
        // Constraining top and bottom to the parent centres the icon vertically, and
        // start-to-start pins it to the leading edge, which flips in right-to-left layouts.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
            it.topToTop = LayoutParams.PARENT_ID
            it.bottomToBottom = LayoutParams.PARENT_ID
            it.startToStart = LayoutParams.PARENT_ID
        }
        iftIconStart.setTextColor(ContextCompat.getColorStateList(context, R.color.common_selector_button_inside_color))
        iftIconStart.setColorType(getColorType())
        iftIconStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeConfig.iconTextSize)
        iftIconStart.text = icon
        addView(iftIconStart, params)
    }

    private fun initAttr() {
        val array = context.obtainStyledAttributes(attr, R.styleable.LoginButton)
        icon = array.getText(R.styleable.LoginButton_startIconFont)
        array.recycle()
    }

    override fun styleTvName(tvName: CommonButtonTextView, params: ConstraintLayout.LayoutParams) {
        super.styleTvName(tvName, params)
        tvName.setPaddingRelative(44.dp, tvName.paddingTop, 44.dp, tvName.paddingBottom)
    }
}
