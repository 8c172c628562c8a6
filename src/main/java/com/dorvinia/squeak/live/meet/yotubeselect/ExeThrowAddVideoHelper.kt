/*
 * Plays a throw effect: a small circle flies on a curve from a start rectangle toward endView and
 * fades near the end, then endView pulses in scale and the callback fires once. Each run stays in
 * beforeAnimationList until it ends, so stopAnimation can cancel all runs in flight. A cancelled
 * run still invokes its callback if that had not happened yet.
 */
package com.dorvinia.squeak.live.meet.yotubeselect

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Path
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.live.R
import java.util.concurrent.CopyOnWriteArraySet

class ExeThrowAddVideoHelper {
    /**
     * Copy-on-write, so onAnimationEnd can remove entries while stopAnimation is iterating.
     */
    var beforeAnimationList = CopyOnWriteArraySet<AnimatorSet>()

    /**
     * @param startLocation 起始位置
     * @param endView 结束位置，该view的中点
     * @param callBack 回调
     */
    fun startThrowAnimation(
        startLocation: Rect,
        endView: View,
        callBack: () -> Unit
    ) {
        // The dot is 2 * size square, so subtracting size centres it on the start rectangle's
        // centre.
        val size = 10.dp
        val startX = startLocation.centerX() - size.toFloat()
        val startY = startLocation.centerY() - size.toFloat()

        val endLocation: IntArray = intArrayOf(0, 0)
        endView.getLocationInWindow(endLocation)
        endView.pivotX = endView.width * 1.0f / 2
        endView.pivotY = endView.width * 1.0f / 2
        val endX = endLocation[0].toFloat()
        val endY = endLocation[1].toFloat()
        // Climbs to the highest ViewGroup ancestor of endView, which is where the dot is added.
        var parent = endView.parent
        while (parent.parent != null && parent.parent is ViewGroup) {
            parent = parent.parent
        }
        if (parent !is ViewGroup) return
        val imageView = View(endView.context)
        imageView.layoutParams = ViewGroup.LayoutParams(size * 2, size * 2)
        imageView.background =
            endView.context.getDrawable(R.drawable.bg_circle_color_primary_100)
        parent.addView(imageView)
        imageView.x = startX
        imageView.y = startY

        val path = Path()
        path.moveTo(startX, startY)
        //二次贝塞尔，实现平抛
        path.quadTo(
            (Math.abs(startX - endX) * 0.7 + startX).toFloat(),
            endY - Math.abs(endY - startY) * 0.4f,
            endX,
            endY
        )
        val valueAnimator =
            ObjectAnimator.ofFloat(imageView, View.X, View.Y, path)

        val alphaAnimator = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f, 0f)
        alphaAnimator.duration=100
        valueAnimator.duration = 500
        var hasStartAlphaAnimation = false
        val animatorSet1 = AnimatorSet()
        animatorSet1.playTogether(valueAnimator)
        // Starts the 100 ms fade once, when the 500 ms throw passes 80 percent; the fade runs
        // outside both sets.
        valueAnimator.addUpdateListener {
            if (it.animatedFraction > 0.8 && !hasStartAlphaAnimation) {
                hasStartAlphaAnimation = true
                alphaAnimator.start()
            }
        }


        val xAnimator =
            ObjectAnimator.ofFloat(endView, View.SCALE_X, 1.0f, 1.2f, 1f)
        val yAnimator =
            ObjectAnimator.ofFloat(endView, View.SCALE_Y, 1.0f, 1.2f, 1f)
        xAnimator.duration = 400
        yAnimator.duration = 400
        var callBackInvoked = false
        //执行到一半触发回调
        yAnimator.addUpdateListener {
            if (it.animatedFraction > 0.5 && !callBackInvoked) {
                callBackInvoked = true
                callBack()
            }
        }
        val animatorSet2 = AnimatorSet()
        animatorSet2.playTogether(xAnimator, yAnimator)
        val allAnimationSet = AnimatorSet()
        // The throw plays first and the pulse after it.
        allAnimationSet.playSequentially(animatorSet1, animatorSet2)
        allAnimationSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Runs after a normal finish and also after a cancel, following onAnimationCancel. It
            // restores endView's scale, detaches the dot and drops this set from tracking.
            override fun onAnimationEnd(animation: Animator?) {
                endView.scaleX = 1.0f
                endView.scaleY = 1.0f
                if (imageView.parent != null) {
                    (imageView.parent as? ViewGroup)?.removeView(imageView)
                }
                beforeAnimationList.remove(allAnimationSet)
            }

            override fun onAnimationCancel(animation: Animator?) {
                // If the run is cancelled before the pulse's midpoint, the caller still gets its
                // single callback.
                if (!callBackInvoked) {
                    callBack()
                }
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        allAnimationSet.start()
        beforeAnimationList.add(allAnimationSet)
    }

    /**
     * Each cancel fires any pending callback and the cleanup in onAnimationEnd, and the set is
     * then emptied.
     */
    fun stopAnimation() {
        for (animatorSet in beforeAnimationList) {
            animatorSet.cancel()
        }
        beforeAnimationList.clear()
    }
}
