package com.dorvinia.squeak.common.base.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list whose scroll offset is the real distance scrolled even when its items differ in
 * height: the heights of the items laid out are remembered, and the offset is the sum of the
 * heights above the first visible item plus how far that item has moved out.
 */
class OffsetLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    private val heights = HashMap<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            heights[getPosition(child)] = child.height
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0
        val firstPosition = findFirstVisibleItemPosition()
        val firstView = findViewByPosition(firstPosition) ?: return 0
        var offset = -firstView.top
        for (i in 0 until firstPosition) {
            offset += heights[i] ?: 0
        }
        return offset
    }
}
