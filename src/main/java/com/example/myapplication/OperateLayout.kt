/*
 * Arranges its children in one top-aligned row. onMeasure splits an exact width into maxChildSize
 * equal slots with gapSize between them and gives every child that slot width. It sizes itself to
 * the tallest child. onLayout pins child 0 to the start edge and packs the other children against
 * the end edge, with the sides mirrored when RTLUtil.isRTL() returns true.
 */
package com.example.myapplication

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.live.R

class OperateLayout(context: Context, attrs: AttributeSet?) :
    ViewGroup(context, attrs) {
    private var gapSize = 0
    /**
     * The number of equal slots the width is divided into; it is a divisor in onMeasure, so the
     * attribute must not be 0.
     */
    private var maxChildSize = 1

    init {
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.OperateLayout)
        gapSize = a.getDimensionPixelSize(R.styleable.OperateLayout_gap, 0)
        maxChildSize = a.getInt(R.styleable.OperateLayout_maxChildSize, 1)
        a.recycle()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        val parentWith = measuredWidth
        // Running offset from the end edge; it starts at that edge's padding and grows by each
        // placed child's width plus gapSize.
        var switchSize: Int
        switchSize = if (RTLUtil.isRTL()) {
            paddingLeft
        } else {
            paddingRight
        }

        // The first child sits at the start edge, the others are stacked from the end edge
        for (i in childCount - 1 downTo 0) {
            val childView = getChildAt(i)
            if (childView == null || childView.visibility == GONE) {
                continue
            }
            val itemWidth = childView.measuredWidth
            val itemHeight = childView.measuredHeight
            if (RTLUtil.isRTL()) {
                if (i == 0) {
                    val left: Int = parentWith - paddingRight - itemWidth
                    childView.layout(left, paddingTop, left + itemWidth, paddingTop + itemHeight)
                } else {
                    childView.layout(
                        switchSize,
                        paddingTop,
                        switchSize + itemWidth,
                        paddingTop + itemHeight
                    )
                    switchSize = switchSize + itemWidth + gapSize
                }
            } else {
                if (i == 0) {
                    childView.layout(
                        paddingLeft,
                        paddingTop,
                        paddingLeft + itemWidth,
                        paddingTop + itemHeight
                    )
                } else {
                    val right: Int = parentWith - switchSize
                    switchSize += + itemWidth + gapSize
                    childView.layout(right - itemWidth,
                        paddingTop, right, paddingTop + itemHeight)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var parentWidth = 0
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        // Only an EXACTLY width is used; AT_MOST and UNSPECIFIED leave parentWidth at 0.
        if (widthSpecMode != MeasureSpec.AT_MOST && widthSpecMode != MeasureSpec.UNSPECIFIED) {
            parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        }
        val innerWidth = parentWidth - paddingLeft - paddingRight
        // Example: a 400px inner width, gap 10 and maxChildSize 4 give (400 - 30) / 4 = 92px per
        // child, and the integer division drops any remainder.
        val childWidth =
            (innerWidth - gapSize * (maxChildSize - 1)) / maxChildSize
        // 布局高度
        var innerHeight = 0
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            // Passing childWidth as the requested size makes every child the same width, whatever
            // width its own layout params ask for.
            val childWs: Int = getChildMeasureSpec(
                widthMeasureSpec,
                paddingLeft + paddingRight, childWidth
            )
            val layoutParams: LayoutParams = childView.layoutParams
            val childHs: Int = getChildMeasureSpec(
                heightMeasureSpec,
                paddingTop + paddingBottom, layoutParams.height
            )
            childView.measure(childWs, childHs)
            // 记录最大高度
            innerHeight = Math.max(innerHeight, childView.measuredHeight)
        }
        // The measured height is the tallest child plus the vertical padding.
        setMeasuredDimension(parentWidth, innerHeight + paddingTop + paddingBottom)
    }
}
