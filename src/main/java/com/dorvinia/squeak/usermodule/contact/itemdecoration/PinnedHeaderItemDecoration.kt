/*
 * Draws a copy of the label row that heads the first visible item over the list. It records where
 * the copy was drawn and for which adapter position; PinnedHeaderRecyclerView reads both through
 * IPinnedHeaderDecoration to route taps. On each onDrawOver it searches back from the first
 * visible position for the nearest label and binds that position into one cached view holder sized
 * to the list's inner width. When the next label's row reaches the copy, the copy is shifted up.
 * Rect and position are reset on every draw, so they describe only the last frame.
 */
package com.dorvinia.squeak.usermodule.contact.itemdecoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend

/**
 * Keeps the label row (view type PotentialFriend.type_label) of the section being scrolled pinned
 * to the top of the list; the next label pushes it up.
 */
class PinnedHeaderItemDecoration : RecyclerView.ItemDecoration(), IPinnedHeaderDecoration {

    /**
     * NO_POSITION whenever no label heads the visible items.
     */
    private var mPinnedHeaderPosition = RecyclerView.NO_POSITION
    private var mPinnedHeaderRect: Rect? = null
    /**
     * A single holder created by the adapter and reused across frames; it is never added to the
     * RecyclerView as a child and is replaced only when the label's view type changes.
     */
    private var mPinnedHeaderHolder: RecyclerView.ViewHolder? = null

    override fun getPinnedHeaderPosition(): Int {
        return mPinnedHeaderPosition
    }

    override fun getPinnedHeaderRect(): Rect? {
        return mPinnedHeaderRect
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter
        val layoutManager = parent.layoutManager as? LinearLayoutManager
        // Cleared first so that an early return leaves no stale tap area.
        mPinnedHeaderRect = null
        // Lists with a layout manager other than LinearLayoutManager get no pinned header.
        if (adapter == null || layoutManager == null || parent.childCount == 0) {
            mPinnedHeaderPosition = RecyclerView.NO_POSITION
            return
        }
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val headerPosition = findHeaderPosition(adapter, firstPosition)
        mPinnedHeaderPosition = headerPosition
        if (headerPosition == RecyclerView.NO_POSITION) {
            return
        }
        val headerView = getHeaderView(parent, adapter, headerPosition)
        // the next label pushes the pinned one out
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // The first child that is after the header and is itself a label is the one that
            // pushes. Children without an adapter position, such as rows being removed, are
            // ignored.
            if (position > headerPosition && position != RecyclerView.NO_POSITION &&
                adapter.getItemViewType(position) == PotentialFriend.type_label
            ) {
                // Example: the header is 48px tall and the next label's top is at 30, so offset is
                // -18 and the copy's bottom meets that label.
                if (child.top < headerView.height) {
                    offset = child.top - headerView.height
                }
                break
            }
        }
        val left = parent.paddingLeft
        val top = parent.paddingTop + offset
        // The rect is in the RecyclerView's own coordinates, the same ones MotionEvent x and y use
        // in PinnedHeaderRecyclerView.
        mPinnedHeaderRect = Rect(left, top, left + headerView.width, top + headerView.height)
        // save and restore keep the translation from affecting anything drawn after the header.
        c.save()
        c.translate(left.toFloat(), top.toFloat())
        headerView.draw(c)
        c.restore()
    }

    private fun findHeaderPosition(adapter: RecyclerView.Adapter<*>, fromPosition: Int): Int {
        // findFirstVisibleItemPosition gives NO_POSITION (-1) when nothing is visible, and this
        // check returns it unchanged.
        if (fromPosition < 0 || fromPosition >= adapter.itemCount) {
            return RecyclerView.NO_POSITION
        }
        // Walks backwards one position at a time, so the cost grows with the distance to the
        // previous label.
        for (position in fromPosition downTo 0) {
            if (adapter.getItemViewType(position) == PotentialFriend.type_label) {
                return position
            }
        }
        return RecyclerView.NO_POSITION
    }

    @Suppress("UNCHECKED_CAST")
    private fun getHeaderView(parent: RecyclerView, adapter: RecyclerView.Adapter<*>, position: Int): View {
        val viewType = adapter.getItemViewType(position)
        val cached = mPinnedHeaderHolder
        val holder = if (cached == null || cached.itemViewType != viewType) {
            adapter.createViewHolder(parent, viewType).also { mPinnedHeaderHolder = it }
        } else {
            cached
        }
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
        val view = holder.itemView
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        val lp = view.layoutParams
        // A fixed height from the layout params is used exactly; otherwise the row is measured
        // unspecified to take the height its content wants.
        val heightSpec = if (lp != null && lp.height > 0) {
            View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec)
        // Laid out at the origin because onDrawOver places it with a canvas translate.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }
}
