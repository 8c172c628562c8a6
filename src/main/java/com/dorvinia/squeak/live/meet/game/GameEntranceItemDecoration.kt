package com.dorvinia.squeak.live.meet.game

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.squeak.base.base.utils.dp

/**
 * Spacing of the game entrance grid: 12dp between rows and around the edges, 9dp between the two
 * columns; full-width rows keep only the row spacing.
 */
class GameEntranceItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        outRect.bottom = 12.dp
        if (params.spanSize >= spanCount) {
            return
        }
        val edge = 12.dp
        val half = 9.dp / 2
        if (params.spanIndex == 0) {
            outRect.left = edge
            outRect.right = half
        } else {
            outRect.left = half
            outRect.right = edge
        }
    }
}
