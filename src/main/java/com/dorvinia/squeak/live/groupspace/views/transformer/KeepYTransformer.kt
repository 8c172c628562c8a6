/*
 * Keeps ViewPager2 pages pinned vertically and resizes the party layout inside a page while it is
 * being scrolled away. Heights are read once, at construction, from the screen height and
 * dimension resources. For pages at positions -1 to 0, a FrameLayout whose first child is a
 * GroupSpacePartyFrameLayout is raised in z and given a height interpolated from position. Pages
 * of any other shape only have y reset.
 */
package com.dorvinia.squeak.live.groupspace.views.transformer

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.layoutHeight
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.views.GroupSpacePartyFrameLayout

class KeepYTransformer(val context: Context) : ViewPager2.PageTransformer {
    private var fullHeight: Int = ScreenUtil.getScreenHeight()
    private var topHeight: Float =
        context.resources.getDimension(R.dimen.groupspace_title_bar_height) +
                context.resources.getDimension(R.dimen.groupspace_mini_bar_height)
    private val bottomHeight: Float =
        context.resources.getDimension(R.dimen.groupspace_bottom_bar_height)
    private val extraHeight: Float =
        context.resources.getDimension(R.dimen.groupspace_extra_swipe_height)

    private val minHeight = topHeight + extraHeight

    override fun transformPage(page: View, position: Float) {
        // Resets y on every call, so no vertical offset from an earlier frame survives.
        page.y = 0f
        if (position <= 0 && position >= -1) {
            val recyclerView = (page as? FrameLayout)?.getChildAt(0)
            (recyclerView as? GroupSpacePartyFrameLayout)?.let {
                // Draws the page in range above its neighbours, which keep their default z.
                page.z = 1f
                // Grow the party layout from its minimum height towards full height as the page scrolls in
                val height =
                    minHeight + (fullHeight - minHeight - bottomHeight + extraHeight) * (1 + position)
                // At position -1 the height is minHeight; at 0 it is fullHeight - bottomHeight +
                // extraHeight, and it changes linearly in between.
                it.layoutHeight(height.toInt())
            }
        }
    }
}
