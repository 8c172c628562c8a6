package com.dorvinia.squeak.live.match.widget.scrollviewpager

/**
 * The page callbacks of [ScrollViewpager]: those of ViewPager2, plus [onPagedIdelSelected], told
 * the page the pager rests on each time it comes back to idle.
 */
interface OnPageChangeListener {
    fun onPageScrollStateChanged(state: Int)

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageSelected(position: Int)

    fun onPagedIdelSelected(position: Int)
}
