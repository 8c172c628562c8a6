/*
 * Scales ViewPager2 pages by their offset from the centre: the current page is full size,
 * neighbours shrink linearly to 0.85 at one page away, and pages further out stay at 0.85. The X
 * pivot moves to the edge facing the centre page, so that edge stays in place while the neighbour
 * shrinks.
 */
package com.dorvinia.squeak.pair.base.views

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.dorvinia.cylavik.lzlogan.Logz

class RVBottlePageTransformer : ViewPager2.PageTransformer {

    private val TAG = "RVBottlePageTransformer "

    private val DEFAULT_MIN_SCALE = 0.85f

    private var mMinScale = DEFAULT_MIN_SCALE

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height
        Logz.d(TAG + "position:" + position)
        view.pivotY = pageHeight / 2.toFloat()
        view.pivotX = pageWidth / 2.toFloat()
        when {
            position < -1 -> { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.scaleX = mMinScale
                view.scaleY = mMinScale
                view.pivotX = pageWidth.toFloat()
            }
            position <= 1 -> { // [-1,1]
                if (position < 0) { //[-1,0)
                    //设置缩放中心点为右边
                    val scaleFactor = mMinScale + (1 + position) * (1 - mMinScale)
                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor
                    //设置x轴偏移 使得两个view中心点之间保持在一个直线上
                    view.pivotX = pageWidth * (0.5f + 0.5f * -position)
                } else { //[0,1]
                    //设置缩放中心点为左边
                    val scaleFactor = mMinScale + (1 - position) * (1 - mMinScale)
                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor
                    //设置x轴偏移 使得两个view中心点之间保持在一个直线上
                    view.pivotX = pageWidth * (0.5f * (1 - position))
                }
            }
            else -> { // (1,+Infinity]
                // This page is way off-screen to the right.
                //设置缩放中心点为左边
                view.pivotX = 0f
                view.scaleX = mMinScale
                view.scaleY = mMinScale
            }
        }
    }
}
