/*
 * Shows a horizontal row of stars whose filled count follows score. Every touch event dispatched
 * to the view is hit-tested against the children in screen coordinates. The first child hit sets
 * score to its 1-based position, which repaints the stars and notifies callback.
 */
package com.dorvinia.squeak.base.base.views.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.R

class ScoreLevelView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, def: Int = 0) : LinearLayout(context, attributeSet, def) {

    var score: Int = 0
        set(value) {
            field = value
            for (i in 0 until childCount) {
                val childAt = getChildAt(i) as ViewGroup
                // Each child is cast to a ViewGroup whose first child is an ImageView. A score of
                // 3 fills children 0 to 2 and gives the rest a border, while zero or below leaves
                // every star bordered.
                if (i <= value - 1) {
                    (childAt.getChildAt(0) as ImageView).setImageResource(R.drawable.base_icon_star_fill)
                } else {
                    (childAt.getChildAt(0) as ImageView).setImageResource(R.drawable.base_icon_star_border)
                }
            }
            callback?.onScore(value)
        }

    var callback: onScoreCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_base_score_star, this, true)
        orientation = HORIZONTAL
        initView()
    }

    private fun initView() {
    }

    /**
     * Compares the event's raw screen position against each child's on-screen origin plus its
     * measured size, and edges count as hits.
     */
    private fun isTouchChildView(x: Float, y: Float): Boolean {
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            val location = IntArray(2)
            childAt.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val right = left + childAt.measuredWidth
            val bottom = top + childAt.measuredHeight
            if (y >= top && y <= bottom && x >= left && x <= right) {
                score = (i + 1)
                Logz.tag("ScoreLevelView").d(score.toString())
                return true
            }
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The hit test runs on every event, including moves, for its score side effect, and the
        // event goes to super either way.
        return if (ev != null && isTouchChildView(ev.rawX, ev.rawY)) {
            super.dispatchTouchEvent(ev)
        } else super.dispatchTouchEvent(ev)
    }


    interface onScoreCallback {
        fun onScore(level: Int)
    }
}
