/*
 * Draws one white ring that grows from the centre and fades out, repeating every two seconds while
 * playing. A ValueAnimator writes progress from 30 to 100, and onDraw turns progress into radius
 * and alpha. While mIsWave is set, onDraw invalidates itself, so frames keep coming. playAnimation
 * builds the animator once and later only resumes it; pauseAnimation and cancelAnimation clear
 * mIsWave to stop the redraw loop.
 */
package com.dorvinia.squeak.live.match.view.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.getDpFloat
import com.dorvinia.squeak.live.R

/**
 *  涟漪效果
 */
class MatchWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {
        const val ANIMATION_TIME = 2000L
    }

    // 控制画笔
    private var mPaint: Paint
    // 驱动进度变化
    private var mValueAnimator: ValueAnimator? = null
    // 控制圆半径
    private var mRadius = 0f
    // 控制是否延伸出圆
    private var mIsWave = false
    // 控制渐变
    private var progress = 0

    init {
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.color = context.resources.getColor(R.color.white)
        mPaint.strokeWidth = 0.8f.getDpFloat()
        mPaint.style = Paint.Style.STROKE
    }

    /**
     * 取消动画
     */
    fun cancelAnimation() {
        mIsWave = false
        mValueAnimator?.cancel()
    }

    /**
     * 判断当前涟漪是否处于动画状态
     */
    fun isAnimating() = mIsWave

    /**
     * 中间不断增长
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2
        val cy = height / 2
        val minCx = Math.min(cx,cy)
        // Skips drawing while progress is still 0 before the first update, or when the view has no
        // size.
        if (progress * minCx > 0) {
            // Integer math maps progress 30 to alpha 255 and progress 100 to alpha 0; at 65 it
            // gives 255 - 127 = 128.
            mPaint.alpha = (255 - (255 * (progress - 30) / 70))
            // Radius is progress percent of the shorter half-side: with minCx 200, progress 30
            // gives 60 and progress 100 gives 200.
            mRadius = (progress * minCx/100).toFloat()
            canvas.drawCircle(cx.toFloat(), cy.toFloat(), mRadius, mPaint)
        }
        // This self-invalidation keeps the view redrawing every frame until mIsWave is cleared.
        if (mIsWave) {
            // 重绘
            invalidate()
        }
    }

    /**
     * 暂停动画
     */
    fun pauseAnimation() {
        mIsWave = false

        // pause() is only called on a running animator; the redraw loop has already been stopped
        // by clearing mIsWave.
        mValueAnimator?.takeIf {
            it.isRunning
        }?.run {
            pause()
        }
    }

    /**
     * 播放或恢复动画
     */
    fun playAnimation() {
        mIsWave = true
        invalidate()
        // run returns Unit, not null, whenever an animator exists, so the elvis branch builds a
        // new animator only on the first call.
        mValueAnimator?.run {
            if (this.isPaused) {
                resume()
            }
        } ?: ValueAnimator.ofInt(30, 100)
                .apply {
                    duration = ANIMATION_TIME
                    interpolator = DecelerateInterpolator()
                    repeatMode = ValueAnimator.RESTART
                    repeatCount = ValueAnimator.INFINITE
                    mValueAnimator = this
                    // The listener only stores the value; the repeated invalidate from onDraw
                    // picks it up on the next frame.
                    addUpdateListener { animation -> progress = animation.animatedValue as Int }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            visibility = View.VISIBLE
                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            visibility = View.GONE
                        }

                        // Cancelling hides the view entirely, as does a normal end.
                        override fun onAnimationCancel(animation: Animator) {
                            visibility = View.GONE
                        }
                    })
                    start()
                }
    }

}
