/*
 * Builds one login platform entry from an inflated layout with a background view, an image icon,
 * an icon-font icon and a name label. XML attributes are read once in init and applied through the
 * same public setters that callers use. The image icon and the icon-font icon replace each other:
 * whichever setter last gets usable input is shown, and the other is hidden. The order in init
 * matters, because later setters overwrite earlier ones.
 */
package com.dorvinia.squeak.login_tiya.views.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.login_tiya.R

import kotlin.jvm.JvmOverloads

class LoginPlatformItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    init {

        View.inflate(context, R.layout.view_login_platform_item, this)

        attrs?.let {
            val typeArr = getContext().obtainStyledAttributes(it, R.styleable.LoginPlatformItemView)
            val platformName = typeArr.getString(R.styleable.LoginPlatformItemView_platform_name)
            val platformIconFont = typeArr.getString(R.styleable.LoginPlatformItemView_platform_icon_font)
            // -1 marks a missing resource, and the setters below do nothing when they receive it.
            val platformIcon = typeArr.getResourceId(R.styleable.LoginPlatformItemView_platform_icon,-1)
            val platformHighLight = typeArr.getBoolean(R.styleable.LoginPlatformItemView_platform_high_light, false)
            val platformBackground = typeArr.getResourceId(R.styleable.LoginPlatformItemView_platform_background, -1)

            // setTextColor expects a color resource id, not a resolved color value
            val platformTextColor = typeArr.getResourceId(R.styleable.LoginPlatformItemView_platform_text_color, -1)
            typeArr.recycle()

            platformName?.let { setText(it) }
            platformIconFont?.let { setIconFont(it) }

            // setHighLight runs after setIcon and before setBackground and the custom text color.
            // An explicit platform_background or platform_text_color therefore replaces the
            // highlight defaults instead of being overwritten by them.
            setIcon(platformIcon)
            setHighLight(platformHighLight)
            setBackground(platformBackground)

            if (platformTextColor != -1) setTextColor(platformTextColor)
        }

    }

    fun setIconFont(platformIconFont: CharSequence) {
        findViewById<IconFontTextView>(R.id.iftvPlatformIcon).apply {
            // Empty input leaves the current icon and both icon visibilities as they were.
            if (platformIconFont.notEmpty()) {
                text = platformIconFont
                visible()
                this@LoginPlatformItemView.findViewById<ImageView>(R.id.ivPlatformIcon).gone()
            }
        }
    }

    fun setText(platformName: CharSequence) {
        findViewById<TextView>(R.id.tvPlatformName).apply {
            if (platformName.notEmpty())
                text = platformName
        }
    }

    /**
     * 设置icon背景
     */
    fun setBackground(backRes: Int) {
        // Applies to the inner viewBg child, not this view itself. A value of -1 keeps whatever
        // setHighLight set.
        if (backRes != -1) {
            val view = findViewById<View>(R.id.viewBg)
            view.setBackgroundResource(backRes)
        }
    }

    /**
     * 设置是否高亮
     */
    fun setHighLight(platformHighLight: Boolean) {
        findViewById<View>(R.id.viewBg).apply {
            setBackgroundResource(if (platformHighLight) { R.drawable.ripple_background_new_login } else { R.drawable.ripple_background_login })
        }

        // Passes color resource ids, which setTextColor resolves: white when highlighted, black_90
        // otherwise.
        setTextColor(if (platformHighLight) { R.color.white } else { R.color.black_90 })

    }

    fun setIcon(platformIcon: Int) {
        if (platformIcon != -1) {
            findViewById<ImageView>(R.id.ivPlatformIcon).apply {
                setImageResource(platformIcon)
                visible()
            }
            findViewById<IconFontTextView>(R.id.iftvPlatformIcon).gone()
        }
    }

    /**
     * 自定义设置文字颜色
     */
    fun setTextColor(colorRes: Int) {
        // Expects a color resource id, not a color int, and tints both the name and the icon-font
        // glyph; the image icon is not changed.
        findViewById<TextView>(R.id.tvPlatformName).apply {
            setTextColor(ContextCompat.getColor(context, colorRes))
        }

        findViewById<IconFontTextView>(R.id.iftvPlatformIcon).apply {
            setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }
}
