/*
 * Supplies the default title-bar parts: a transparent background, 16dp horizontal and 0dp vertical
 * padding, and views preconfigured with sizes, colors and RelativeLayout rules. The rules tie the
 * views together by id: the left text sits after the left icon, the second right icon sits before
 * the right icon and the title is centered, so those ids must stay in step. Apart from
 * getLeftIcon, each getter that takes a nullable context asserts it non-null and throws on null.
 * The class is open, so subclasses can replace single parts by overriding their getters. The
 * companion adds helpers for backgrounds, themed drawables and checking whether a TextView shows
 * anything.
 */
package com.dorvinia.squeak.common.base.views.titleBar

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.utils.kt.extention.asString

/**
 * 默认标题栏初始化
 */
open class CommonTitleBarInitializer : ITitleBarInitializer {

    /**
     * Both factories are private, so a subclass changes a view by overriding its getter rather
     * than its construction.
     */
    private fun createIconFontTextView(context: Context): IconFontTextView {
        return IconFontTextView(context)
    }

    private fun createTextView(context: Context): TextView {
        return TextView(context)
    }

    /**
     * The left icon's default content is text from a string resource rather than a drawable.
     */
    private fun getDefaultBackIcon(): String {
        return asString(R.string.ic_箭头左)
    }

    override fun getBackgroundDrawable(context: Context): Drawable? {
        return ColorDrawable(ContextCompat.getColor(context, R.color.transparent))
    }


    /**
     * Converts 16dp to pixels, truncating toward zero; at density 2.0 this gives 32 px, and at
     * density 1.5 it gives 24 px.
     */
    override fun getHorizontalPadding(context: Context?): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            context!!.resources.displayMetrics
        ).toInt()
    }


    /**
     * This is the only getter that returns null for a null context instead of throwing.
     */
    override fun getLeftIcon(context: Context?): IconFontTextView? {
        if (context == null) {
            return null
        }
        return createIconFontTextView(context).apply {
            // getLeftTextView anchors to this id with END_OF, so changing it detaches the left
            // text from the icon.
            id = R.id.common_title_left_icon
            gravity = Gravity.CENTER_VERTICAL
            text = getDefaultBackIcon()
            // The rotation comes from an integer resource, so configuration-specific values can
            // set it per layout; a value of 180 mirrors the glyph horizontally, and 0 leaves it
            // unchanged.
            rotationY =
                context.resources.getInteger(R.integer.rtl_rotation).toFloat()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            setTextColor(ContextCompat.getColor(context, R.color.black_90))
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            setLayoutParams(layoutParams)
        }
    }

    override fun getLeftTextView(context: Context?): TextView? {
        return createTextView(context!!).apply {
            gravity = Gravity.CENTER_VERTICAL
            isFocusable = true
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            setCompoundDrawablePadding(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    resources.displayMetrics
                ).toInt()
            )
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(ContextCompat.getColor(context, R.color.black_90))
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.addRule(RelativeLayout.END_OF, R.id.common_title_left_icon)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            setLayoutParams(layoutParams)
        }
    }

    /**
     * The line is 1 px high and pinned to the parent's bottom. No background is set here, so it
     * draws nothing until a caller gives it one.
     */
    override fun getLineView(context: Context?): View? {
        return View(context!!).apply {
            val lineParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                1
            )
            lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams = lineParams
        }
    }

    override fun getRightIcon(context: Context?): IconFontTextView? {
        return createIconFontTextView(context!!).apply {
            // getSecRightIcon anchors to this id with START_OF, so both icons must sit in the same
            // RelativeLayout.
            id = R.id.common_title_sec_right_icon
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
            }
            gravity = Gravity.CENTER_VERTICAL
            isFocusable = true
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            // The text appearance is applied first, so the size and color set after it override
            // the style's values while the style's other attributes remain.
            setTextAppearance(context, R.style.semibold_title_16)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(ContextCompat.getColor(context, R.color.black_90))
            setCompoundDrawablePadding(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    resources.displayMetrics
                ).toInt()
            )
        }
    }

    /**
     * This view has no id and, unlike the right icon, is not forced onto a single line.
     */
    override fun getSecRightIcon(context: Context?): IconFontTextView? {
        return createIconFontTextView(context!!).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(RelativeLayout.START_OF, R.id.common_title_sec_right_icon)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }

            gravity = Gravity.CENTER_VERTICAL
            isFocusable = true
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(ContextCompat.getColor(context, R.color.black_90))
            setCompoundDrawablePadding(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    resources.displayMetrics
                ).toInt()
            )
        }
    }

    override fun getTitleView(context: Context?): TextView? {
        return createTextView(context!!).apply {
            val lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            layoutParams = lp
            gravity = Gravity.CENTER
            isFocusable = true
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            // The style is applied before the color, and the size is set last at 18sp, so both
            // override the style's values.
            setTextAppearance(context, R.style.semibold_title_18)
            setTextColor(ContextCompat.getColor(context, R.color.black_90))
            setCompoundDrawablePadding(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    resources.displayMetrics
                ).toInt()
            )
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }
    }

    /**
     * Applying a 0dp dimension always yields 0, so the bar gets no vertical padding by default.
     */
    override fun getVerticalPadding(context: Context?): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0f,
            context!!.resources.displayMetrics
        ).toInt()
    }

    companion object {
        /**
         * Passing null clears the view's background.
         */
        fun setViewBackground(view: View, drawable: Drawable?) {
            view.background = drawable
        }

        /**
         * 获取对应id下的drawable
         *
         * @param context
         * @param id
         */
        fun getDrawableResources(context: Context, id: Int): Drawable {
            // On API 21 and above the drawable is resolved against the context's theme; on older
            // versions the unthemed lookup is used.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.resources.getDrawable(id, context.theme)
            } else {
                context.resources.getDrawable(id)
            }
        }

        /**
         * 是否包含文字或图片内容
         *
         * @param textView
         */
        fun checkContainContent(textView: TextView): Boolean {
            // Returns true for non-empty text. Otherwise it returns true if any of the four
            // compound drawables (left, top, right, bottom) is set, and false for a TextView with
            // neither.
            return if (!TextUtils.isEmpty(textView.text)) {
                true
            } else {
                val drawables = textView.compoundDrawables
                drawables.any { it != null }
            }
        }
    }
}
