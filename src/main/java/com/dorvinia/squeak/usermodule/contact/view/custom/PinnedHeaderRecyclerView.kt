/*
 * Sends taps on the pinned header to a listener instead of the rows underneath. The header is the
 * one drawn by the first IPinnedHeaderDecoration among the list's decorations. When a listener is
 * set, a down event inside the decoration's last drawn rect is intercepted, and every later event
 * of that gesture is consumed. An up that is still inside the rect reports the header's adapter
 * position. Without a listener the view behaves as a plain RecyclerView.
 */
package com.dorvinia.squeak.usermodule.contact.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.squeak.usermodule.contact.itemdecoration.IPinnedHeaderDecoration

/**
 * A RecyclerView whose pinned header (drawn by an IPinnedHeaderDecoration) takes taps: a tap on
 * it reports the header's adapter position instead of reaching the row below.
 */
class PinnedHeaderRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var mPinnedHeaderClickListener: ((Int) -> Unit)? = null
    /**
     * True from an intercepted down until up or cancel. While it is true, onTouchEvent swallows
     * moves, so the list does not scroll under the header.
     */
    private var mPinnedHeaderDown = false

    fun setOnPinnedHeaderClickListener(listener: (Int) -> Unit) {
        mPinnedHeaderClickListener = listener
    }

    /**
     * Returns the first match in decoration order; any later IPinnedHeaderDecoration is ignored.
     */
    private fun pinnedHeaderDecoration(): IPinnedHeaderDecoration? {
        for (i in 0 until itemDecorationCount) {
            val decoration = getItemDecorationAt(i)
            if (decoration is IPinnedHeaderDecoration) {
                return decoration
            }
        }
        return null
    }

    private fun isOnPinnedHeader(e: MotionEvent): Boolean {
        val rect = pinnedHeaderDecoration()?.getPinnedHeaderRect() ?: return false
        return rect.contains(e.x.toInt(), e.y.toInt())
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN && mPinnedHeaderClickListener != null && isOnPinnedHeader(e)) {
            mPinnedHeaderDown = true
            return true
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (mPinnedHeaderDown) {
            when (e.action) {
                MotionEvent.ACTION_UP -> {
                    mPinnedHeaderDown = false
                    val position = pinnedHeaderDecoration()?.getPinnedHeaderPosition() ?: NO_POSITION
                    // Lifting the finger outside the rect drops the click. The position is read at
                    // up time, from the most recent draw.
                    if (isOnPinnedHeader(e) && position != NO_POSITION) {
                        mPinnedHeaderClickListener?.invoke(position)
                    }
                }
                MotionEvent.ACTION_CANCEL -> mPinnedHeaderDown = false
            }
            return true
        }
        return super.onTouchEvent(e)
    }
}
