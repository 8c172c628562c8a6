/*
 * A PagerSnapHelper variant for vertical lists that snaps the chosen card's top to the list's top
 * padding rather than centering it. findSnapView keeps the first visible card while at least half
 * of it is still shown, and otherwise picks the next one. calculateDistanceToFinalSnap returns the
 * vertical offset that aligns it. The OrientationHelper is cached and rebuilt whenever the layout
 * manager changes.
 */
package com.dorvinia.squeak.live.roomlist.views.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class RoomSnapHelper : PagerSnapHelper() {

    private var verticalHelper: OrientationHelper? = null

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (verticalHelper == null || verticalHelper?.layoutManager != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper
    }

    /**
     * 选中item滑动需要前进或后退item的距离
     */
    override fun calculateDistanceToFinalSnap(lm: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        getVerticalHelper(lm)?.let {
            // Example: a card whose decorated top is at 300 with top padding 0 needs a scroll of
            // 300; the x offset stays 0.
            out[1] = it.getDecoratedStart(targetView) - it.startAfterPadding
        }
        return out
    }

    /**
     * 查找选中的view
     * return null : 找不到合适的view居中
     */
    override fun findSnapView(lm: RecyclerView.LayoutManager?): View? {
        if (lm == null || lm.childCount == 0) {
            return null
        }
        if (lm is LinearLayoutManager) {
            val firstChildIndex = lm.findFirstVisibleItemPosition()
            val firstChildView = lm.findViewByPosition(firstChildIndex)
            val helper = getVerticalHelper(lm) ?: return null
            // Example: for an 800 px card, a bottom edge at 500 (at least 400) keeps the first
            // card, while a bottom edge at 300 selects the next card.
            if (helper.getDecoratedEnd(firstChildView) >= helper.getDecoratedMeasurement(firstChildView) * 0.5f
                    && helper.getDecoratedEnd(firstChildView) > 0) {
                return firstChildView
            } else {
                return lm.findViewByPosition(firstChildIndex + 1)
            }
        }
        return null
    }
}
