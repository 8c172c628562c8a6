/*
 * Builds a title bar whose parts all come from an ITitleBarInitializer, which is
 * CommonTitleBarInitializer unless another is passed. Each child view, the padding and the
 * background are created once, at construction. The bar adds only the parts that are not null.
 * Clicks are forwarded to whatever listener is stored at the moment of the click, so the listener
 * can be set or replaced after construction.
 */
package com.dorvinia.squeak.common.base.views.titleBar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/**
 * The app's title bar: back icon, title, a right icon and a second right icon and the bottom line,
 * made by [CommonTitleBarInitializer]; clicks go to the [IOnTitleBarListener].
 */
class TYTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    initializer: ITitleBarInitializer = CommonTitleBarInitializer()
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Any part may be null. A null part is never added and never gets a click handler.
     */
    private val leftIcon = initializer.getLeftIcon(context)
    private val leftView = initializer.getLeftTextView(context)
    private val titleView = initializer.getTitleView(context)
    private val rightView = initializer.getRightIcon(context)
    private val secRightView = initializer.getSecRightIcon(context)
    private val lineView = initializer.getLineView(context)
    private var listener: IOnTitleBarListener? = null

    init {
        val horizontal = initializer.getHorizontalPadding(context)
        val vertical = initializer.getVerticalPadding(context)
        setPadding(horizontal, vertical, horizontal, vertical)
        background = initializer.getBackgroundDrawable(context)
        // Children are added in this order, so where they overlap, later ones draw above earlier
        // ones.
        listOf(leftIcon, leftView, titleView, rightView, secRightView, lineView).forEach { view ->
            view?.let { addView(it) }
        }
        // Both left views report onLeftClick, so only the view argument tells them apart.
        leftIcon?.setOnClickListener { listener?.onLeftClick(it) }
        leftView?.setOnClickListener { listener?.onLeftClick(it) }
        titleView?.setOnClickListener { listener?.onTitleClick(it) }
        rightView?.setOnClickListener { listener?.onRightClick(it) }
        secRightView?.setOnClickListener { listener?.onSecRightClick(it) }
    }

    fun setOnTitleBarListener(listener: IOnTitleBarListener?) {
        this.listener = listener
    }

    /**
     * Does nothing when the initializer gave no right icon.
     */
    fun setRightViewVisible(visible: Boolean) {
        rightView?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
