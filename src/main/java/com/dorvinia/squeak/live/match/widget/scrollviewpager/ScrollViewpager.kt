package com.dorvinia.squeak.live.match.widget.scrollviewpager

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * The match page's sliding background: a horizontal ViewPager2 filling this view. The scroll
 * orientation that the match blocks set decides whether the user may drag it: 4 locks it (the
 * blocks set 4 while they snap the pager back or animate a result); any other value
 * ([com.dorvinia.squeak.live.match.bean.ScrollOrientation] LEFT/RIGHT, 3 while matching) lets the
 * user drag, and the blocks undo the drags that the page status does not allow.
 */
class ScrollViewpager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val viewPager2: ViewPager2 = ViewPager2(context).apply {
        orientation = ViewPager2.ORIENTATION_HORIZONTAL
    }

    private val listeners = mutableListOf<OnPageChangeListener>()

    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            listeners.toList().forEach { it.onPageScrollStateChanged(state) }
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                val position = viewPager2.currentItem
                listeners.toList().forEach { it.onPagedIdelSelected(position) }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            listeners.toList().forEach { it.onPageScrolled(position, positionOffset, positionOffsetPixels) }
        }

        override fun onPageSelected(position: Int) {
            listeners.toList().forEach { it.onPageSelected(position) }
            // A jump without animation never passes through a scroll state, so it settles here.
            if (viewPager2.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                listeners.toList().forEach { it.onPagedIdelSelected(position) }
            }
        }
    }

    init {
        addView(viewPager2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager2.registerOnPageChangeCallback(callback)
    }

    fun setAdapter(adapter: BaseScrollAdapter<*, *>) {
        viewPager2.adapter = adapter
    }

    fun addOnPageChangeListener(listener: OnPageChangeListener) {
        listeners.add(listener)
    }

    fun setScrollOrientation(orientation: Int) {
        viewPager2.isUserInputEnabled = orientation != 4
    }

    fun getCurrentItem(): Int = viewPager2.currentItem

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        viewPager2.setCurrentItem(item, smoothScroll)
    }

    fun destroy() {
        viewPager2.unregisterOnPageChangeCallback(callback)
        listeners.clear()
    }
}
