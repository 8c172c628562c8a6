/*
 * Draws a square icon with a one-line caption beneath it and an optional "NEW" badge, all as
 * children of one custom ViewGroup. The constructor reads styled attributes and creates the
 * caption. It then creates exactly one icon child: an ImageView when a drawable attribute is
 * given, otherwise an IconFontTextView. onMeasure derives the icon size, both text sizes and the
 * icon padding from the resolved width and stores them in fields. onLayout reads those fields, so
 * it depends on a prior measure pass. The public setters update the stored values and pass them on
 * to whichever children exist.
 */
package com.example.myapplication

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.live.R

class OperateIcon(context: Context, attrs: AttributeSet?) :
    ViewGroup(context, attrs) {
    private var iftIconText: CharSequence? = null
    private var iftIconTextSize = 0f
    private var iftIconTextColor = 0
    private var textSize = 0f
    private var text: String? = null
    private var drawableIcon: Drawable? = null
    private var iconSize = 0
    private var drawableIconSize = 0
    private var gapSize = 0
    private var iconMarginHorizontal = 0
    private val defaultWidth = 100
    private val textView: TextView
    /**
     * Only an initial value; the constructor always overwrites it with the textColor attribute or
     * opaque white (-0x1).
     */
    private var textColor = 0xFFFFFF
    private var iconFontTextView: IconFontTextView? = null
    private var iconBackGround: Drawable? = null
    private var newText: TextView? = null
    /**
     * Lower bound for the icon's top edge, used in both onMeasure and onLayout; 3dp at density
     * 2.75 gives 8.25 + 0.5, which truncates to 8px.
     */
    private var newTextTop = dp2px(context, 3f)
    private var imagView: ImageView? = null

    init {
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.OperateIcon)
        drawableIcon = a.getDrawable(R.styleable.OperateIcon_drawableIcon)
        iftIconText = a.getText(R.styleable.OperateIcon_iftIconText)
        iftIconTextColor =
            a.getColor(R.styleable.OperateIcon_iftIconColor, -0x1)
        gapSize = a.getDimensionPixelSize(R.styleable.OperateIcon_gap, 0)
        text = a.getString(R.styleable.OperateIcon_text)
        textColor = a.getColor(R.styleable.OperateIcon_textColor, -0x1)
        iconBackGround = a.getDrawable(R.styleable.OperateIcon_iconBackGround)
        a.recycle()
        // The caption is added before either icon child, but both icon initialisers insert at
        // index 0, so the icon becomes child 0 and the caption child 1.
        textView = TextView(context)
        initTextView()
        initIconFontTextView()
        initDrawableIcon()
    }

    private fun getScreenDensity(context: Context): Float {
        return context.resources.displayMetrics.density
    }

    private fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    private fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    private fun initDrawableIcon() {
        if (drawableIcon == null) return
        imagView = ImageView(context)
        if (imagView != null) {
            imagView!!.background = iconBackGround
            imagView!!.setImageDrawable(drawableIcon)
            addView(imagView, 0)
        }
    }

    private fun initIconFontTextView() {
        if (drawableIcon != null) return
        iconFontTextView = IconFontTextView(context)
        if (iconFontTextView != null) {
            if (iftIconText != null) {
                iconFontTextView!!.text = iftIconText
            }
            iconFontTextView!!.setTextColor(iftIconTextColor)
            iconFontTextView!!.textAlignment =
                TEXT_ALIGNMENT_CENTER
            iconFontTextView!!.gravity = Gravity.CENTER
            iconFontTextView!!.background = iconBackGround
            addView(iconFontTextView, 0)
        }
    }

    /**
     * Called lazily from setNewTextVisibility, and it appends the badge as the last child; the
     * game_new_text resource set below replaces the iconBackGround background assigned first.
     */
    private fun initNewText() {
        newText = TextView(context)
        if (newText != null) {
            newText!!.background = iconBackGround
        }
        if (newText != null) {
            newText!!.text = "NEW"
        }
        if (newText != null) {
            newText!!.setTextColor(-0x1)
        }
        val verticalPadding = dp2px(getContext(), 3f)
        val horizontalPadding = dp2px(getContext(), 4f)
        newText?.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        newText?.setBackgroundResource(R.drawable.game_new_text)
        newText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        addView(newText)
    }

    private fun initTextView() {
        textView.setTextColor(textColor)
        textView.textAlignment =
            TEXT_ALIGNMENT_CENTER
        if (text != null) {
            textView.text = text
        }
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.includeFontPadding = false
        addView(textView)
    }

    /**
     * Rounds to the nearest integer by adding 0.5 before truncating; onMeasure uses it to turn the
     * icon size back into dp.
     */
    private fun px2dp(pxValue: Float, context: Context?): Int {
        val scale = getScreenDensity(context!!)
        return (pxValue / scale + 0.5f).toInt()
    }

    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun getIconFontText(): CharSequence? {
        // Returns a String copy of the glyph text, or null when the drawable variant is in use.
        return if (iconFontTextView != null && iconFontTextView!!.text != null) iconFontTextView!!.text.toString() else null
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = measuredWidth
        val iconLeft: Int = iconMarginHorizontal
        // The icon starts below the larger of the top padding and newTextTop, which matches the
        // offset added to the height in onMeasure.
        var iconTop = Math.max(paddingTop, newTextTop)
        var iconRight: Int = iconLeft + iconSize
        var iconBottom: Int = iconTop + iconSize
        imagView?.layout(iconLeft, iconTop, iconRight, iconBottom)

        iconFontTextView?.layout(iconLeft, iconTop, iconRight, iconBottom)
        // The caption spans the full width and starts gapSize below the icon's bottom edge.
        iconTop = iconBottom + gapSize
        iconBottom = iconTop + textView.measuredHeight
        textView.layout(0, iconTop, width, iconBottom)
        // The badge's left edge sits at the horizontal center and its top at paddingTop, so it
        // overlaps the upper right part of the icon.
        newText?.layout(
            measuredWidth / 2,
            paddingTop,
            measuredWidth / 2 + (newText?.measuredWidth ?: 0),
            paddingTop + (newText?.measuredHeight ?: 0)
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val width: Int
        // AT_MOST and UNSPECIFIED both ignore the offered size and use defaultWidth (100px); only
        // EXACTLY takes the parent's size.
        width = if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED) {
            defaultWidth
        } else {
            MeasureSpec.getSize(widthMeasureSpec)
        }
        // Example at width 100 and density 2: margin 10, iconSize 80, px2dp gives 40, factor 1.0,
        // caption 10dp, glyph 20dp, drawableIconSize 40px, so the icon padding is (80 - 40) / 2 =
        // 20px.
        iconMarginHorizontal = width / 10
        iconSize = width - iconMarginHorizontal * 2
        textSize = px2dp(iconSize.toFloat(), context) / 40.toFloat()
        val textSizeFactor: Float = textSize
        textSize = textSizeFactor * 10
        iftIconTextSize = textSizeFactor * 20
        drawableIconSize = dp2px(context, iftIconTextSize)
        // The padding shrinks the glyph or image inside the square, so its content area is
        // drawableIconSize on each side.
        setIconPadding((iconSize - drawableIconSize) / 2)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        iconFontTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iftIconTextSize)
        val imageWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val imageHeightMeasureSpec =
            MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.AT_MOST)
        textView.measure(imageWidthMeasureSpec, imageHeightMeasureSpec)
        // The height stacks the top offset, the icon, the gap and the measured caption, plus the
        // bottom padding; the badge adds nothing because it overlaps the icon.
        val height = (iconSize + gapSize + textView.measuredHeight
                + Math.max(paddingTop, newTextTop)
                + paddingBottom)
        val iconWidthMeasureSpec = MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY)
        val iconHeightMeasureSpec = MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY)
        iconFontTextView?.measure(iconWidthMeasureSpec, iconHeightMeasureSpec)
        // The badge wraps its content, bounded by the view width and the offered height.
        newText?.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST))
        setMeasuredDimension(width, height)
    }

    fun setIconBackGround(iconBackGround: Drawable?) {
        this.iconBackGround = iconBackGround
        iconFontTextView?.background = this.iconBackGround
        imagView?.background = this.iconBackGround
    }

    fun setIconFontText(text: CharSequence) {
        iftIconText = text
        iconFontTextView?.text = text
    }

    fun setIconFontColor(color: Int) {
        iftIconTextColor = color
        iconFontTextView?.setTextColor(iftIconTextColor)
    }

    /**
     * Applied to both icon kinds; onMeasure calls this on every pass, so a value set from outside
     * is replaced at the next measure.
     */
    fun setIconPadding(padding: Int) {
        iconFontTextView?.setPadding(padding, padding, padding, padding)
        imagView?.setPadding(padding, padding, padding, padding)
    }

    /**
     * The badge is created only the first time it is shown; hiding it sets it GONE without
     * removing it.
     */
    fun setNewTextVisibility(visible: Boolean) {
        if (visible && newText == null) {
            initNewText()
        }
        newText?.visibility = if (visible) VISIBLE else GONE
    }
}
