/*
 * Builds one TextView per tab in a horizontal row and marks one as selected through boldness and
 * opacity. setTabList rebuilds the row and reapplies the kept index, so the selection carries over
 * to a new tab list. A tap selects its tab through setSelectTab, then calls every listener in the
 * order they were added.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.dorvinia.squeak.usermodule.friendpage.block.TopNavTab

/**
 * The tab titles of a user's profile card ("正在做", "心情") in one row; the selected title is bold
 * and opaque, the others faded. A tap selects the tab and tells the listeners its index.
 */
class CustomTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val mTabSelectedListeners = mutableListOf<(Int) -> Unit>()
    /**
     * The index is not clamped; an index past the last tab leaves every title faded.
     */
    private var mSelectIndex = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setTabList(tabs: List<TopNavTab.Tab>) {
        removeAllViews()
        // 8dp converted to pixels for the screen's density.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        tabs.forEachIndexed { index, tab ->
            val tv = TextView(context)
            tv.text = tab.title
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv.setPadding(padding, 0, padding, 0)
            tv.setOnClickListener {
                // Only taps notify listeners; a direct call to setSelectTab changes the look
                // silently.
                setSelectTab(index)
                mTabSelectedListeners.forEach { listener -> listener(index) }
            }
            addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        setSelectTab(mSelectIndex)
    }

    fun setSelectTab(index: Int) {
        mSelectIndex = index
        for (i in 0 until childCount) {
            // Children that are not TextViews are skipped.
            val tv = getChildAt(i) as? TextView ?: continue
            val selected = i == index
            tv.isSelected = selected
            tv.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            tv.alpha = if (selected) 1f else 0.4f
        }
    }

    fun addTabSelectedListener(listener: (Int) -> Unit) {
        mTabSelectedListeners.add(listener)
    }
}
