package com.dorvinia.squeak.usermodule.friendpage.views.widget

import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the friends page: each line of friends keeps a gap below it, the last line a larger
 * one so it clears the tab bar.
 */
class FriendsItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val metrics = view.resources.displayMetrics
        val isLast = position == (parent.adapter?.itemCount ?: 0) - 1
        outRect.bottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, if (isLast) 80f else 12f, metrics).toInt()
    }
}
