/*
 * Builds a compound share item. It inflates an icon-font view and a label into this LinearLayout,
 * fills both from custom XML attributes, and then lets callers replace either text with a resource
 * or a string.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.usermodule.R

class ShareIconTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val mIcon: IconFontTextView
    private val mText: TextView

    init {
        // Passing this view as the parent attaches the inflated layout to it. The returned root is
        // therefore this view, and the lookups search its children.
        val root = LayoutInflater.from(context).inflate(R.layout.item_share_icon_text, this)
        mIcon = root.findViewById(R.id.ift_share)
        mText = root.findViewById(R.id.tv_share_text)
        val attributesArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareIconTextView)
        val iconText: CharSequence? = attributesArray.getText(R.styleable.ShareIconTextView_shareIcon)
        // The icon color defaults to white when the attribute is absent. A missing text or
        // background attribute yields null, which clears that property.
        @ColorInt val iconColor: Int = attributesArray.getColor(R.styleable.ShareIconTextView_shareIconColor, ResUtil.getColor(R.color.white))
        val iconBg: Drawable? = attributesArray.getDrawable(R.styleable.ShareIconTextView_shareIconBackground)
        val shareText: CharSequence? = attributesArray.getText(R.styleable.ShareIconTextView_shareText)
        mIcon.text = iconText
        mIcon.setTextColor(iconColor)
        mIcon.background = iconBg
        mText.text = shareText

        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used after recycling.
        attributesArray.recycle()
    }

    /**
     * These overloads differ by parameter type: an Int is treated as a string resource id, and a
     * String as literal text.
     */
    fun setIconText(@StringRes resId: Int) {
        mIcon.setText(resId)
    }

    fun setText(@StringRes resId: Int) {
        mText.setText(resId)
    }

    fun setIconText(string: String) {
        mIcon.text = string
    }

    fun setText(text: String) {
        mText.text = text
    }
}
