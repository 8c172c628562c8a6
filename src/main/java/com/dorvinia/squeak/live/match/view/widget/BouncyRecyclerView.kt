/*
 * Gives a RecyclerView a springy overscroll. Its edge effects do not draw the usual glow; they
 * shift the whole list's translationY while the finger pulls. A SpringAnimation on translationY
 * brings the list back to zero after release or a fling. Damping and stiffness come from XML enum
 * attributes, and setting either rebuilds the SpringForce. onTouchEvent records whether the finger
 * has lifted, so onRelease starts the spring only after ACTION_UP, and during a move it eases an
 * upward-shifted list back toward rest. animCallback hears onAnimStart on every pull and every
 * spring start.
 */
package com.dorvinia.squeak.live.match.view.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.EdgeEffect
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.squeak.live.R
import kotlin.math.abs
import kotlin.math.max

class BouncyRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private val rv: BouncyRecyclerView = this
    /**
     * Fraction of the view height moved per unit of pull distance, e.g. height 1000, delta 0.1 and
     * 0.35 shift the list 35 px.
     */
    var overscrollAnimationSize = 0.35f
    /**
     * Scales the fling velocity absorbed at an edge into the spring's start velocity.
     */
    var flingAnimationSize = 0.25f

    /**
     * True only between ACTION_UP and the next DOWN or MOVE; onRelease checks it so the spring
     * does not start while the finger is still down.
     */
    internal var isActionUp: Boolean = false
    private var mLastY: Int = 0
    private val mTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Largest upward offset seen in the current gesture, reset on ACTION_UP.
     */
    private var mMaxY: Int = 0
    private var mMinY: Int = 0

    var animCallback: OnSpringAnimChangeCallback? = null

    var dampingRatio = 0.75f
        set(value) {
            field = value
            spring.setSpring(SpringForce().setFinalPosition(0f)
                    .setDampingRatio(value)
                    .setStiffness(stiffness))
        }

    var stiffness = 200f
        set(value) {
            field = value
            spring.setSpring(SpringForce().setFinalPosition(0f)
                    .setDampingRatio(dampingRatio)
                    .setStiffness(value))
        }

    var spring = SpringAnimation(this, DynamicAnimation.TRANSLATION_Y)
            .setSpring(SpringForce().setFinalPosition(0f)
                    .setDampingRatio(dampingRatio)
                    .setStiffness(stiffness))


    /**
     * Kotlin runs initializers and init blocks in textual order, so spring already exists when
     * initAttrs calls the dampingRatio and stiffness setters.
     */
    init {
        initAttrs(attrs)
        initEdgeEffect()
    }

    private fun initAttrs(attrs: AttributeSet?) {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.BouncyRecyclerView, 0, 0)

        overscrollAnimationSize = array.getFloat(
                R.styleable.BouncyRecyclerView_overscroll_animation_size, overscrollAnimationSize)
        flingAnimationSize = array.getFloat(
                R.styleable.BouncyRecyclerView_fling_animation_size, flingAnimationSize)
        // enums
        when (array.getInt(R.styleable.BouncyRecyclerView_damping_ratio, 1)) {
            0 -> dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
            1 -> dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
            2 -> dampingRatio = SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
            3 -> dampingRatio = SpringForce.DAMPING_RATIO_HIGH_BOUNCY
        }

        when (array.getInt(R.styleable.BouncyRecyclerView_stiffness, 1)) {
            0 -> stiffness = SpringForce.STIFFNESS_VERY_LOW
            1 -> stiffness = SpringForce.STIFFNESS_LOW
            2 -> stiffness = SpringForce.STIFFNESS_MEDIUM
            3 -> stiffness = SpringForce.STIFFNESS_HIGH
        }

        // Returns the TypedArray to the framework's pool; it must not be used after this.
        array.recycle()
    }


    private fun initEdgeEffect() {
        this.edgeEffectFactory = object : EdgeEffectFactory() {
            // todo: 足够时间的话, 加上对非线性布局(瀑布流等)的支持
            override fun createEdgeEffect(
                    recyclerView: RecyclerView, direction: Int): EdgeEffect =
                    object : EdgeEffect(recyclerView.context) {

                        // A top pull moves the list down (+1) and a bottom pull moves it up (-1);
                        // any other direction falls back to +1.
                        val pullSign = when (direction) {
                            DIRECTION_TOP -> 1f
                            DIRECTION_BOTTOM -> -1f
                            else -> 1f
                        }

                        override fun draw(canvas: Canvas?): Boolean {
                            // Shrinking the effect to zero size keeps the stock glow out of view,
                            // so the translation is the only visible feedback.
                            setSize(0, 0)
                            return super.draw(canvas)
                        }

                        override fun onPull(deltaDistance: Float) {
                            super.onPull(deltaDistance)
                            onPullAnimation(deltaDistance)
                        }

                        override fun onPull(deltaDistance: Float, displacement: Float) {
                            super.onPull(deltaDistance, displacement)
                            onPullAnimation(deltaDistance)
                        }

                        override fun onRelease() {
                            super.onRelease()
                            // onRelease can also come while the finger is down; only after
                            // ACTION_UP does the spring take over.
                            if (isActionUp) {
                                spring.start()
                                animCallback?.onAnimStart()
                            }
                        }

                        override fun onAbsorb(velocity: Int) {
                            super.onAbsorb(velocity)
                            // Starts at once without waiting for a lift, e.g. a 4000 px/s fling
                            // into the bottom with size 0.25 gives a start velocity of -1000 px/s.
                            spring.setStartVelocity(pullSign * velocity * flingAnimationSize).start()
                            animCallback?.onAnimStart()
                        }

                        private fun onPullAnimation(deltaDistance: Float) {
                            // Adds to the current translation on each pull event, e.g. height
                            // 2000, delta 0.05 and size 0.35 add 35 px at the top.
                            recyclerView.translationY =
                                    recyclerView.translationY + pullSign * recyclerView.height *
                                    deltaDistance * overscrollAnimationSize

                            // Stops a running return spring so it does not fight the finger.
                            spring.cancel()
                            animCallback?.onAnimStart()
                        }
                    }
        }


    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                isActionUp = false
                // Adding 0.5 before truncating rounds the coordinate to the nearest pixel.
                mLastY = (e.y + 0.5f).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                isActionUp = false
                val y = (e.y + 0.5f).toInt()
                // 计算偏移
                val offy = mLastY - y
                // Removes the touch slop but keeps the sign, e.g. offy 30 with slop 8 gives 22,
                // and offy -5 gives 0.
                val off = (if (offy < 0) -1 else 1) * max(0, abs(offy) - mTouchSlop)

                if (off > 0) {
                    // 追踪往上的最大偏移
                    mMaxY = if (off > mMaxY) off else mMaxY
                    // finalOff is zero at a new maximum and negative once the finger comes back
                    // down, e.g. max 50 now 40 gives -10.
                    val finalOff = off - mMaxY
                    // Only a list shifted up by a bottom overscroll is moved, here 10 px back
                    // toward rest.
                    if (finalOff < 0 && rv.translationY < 0) {
                        rv.translationY -= finalOff
                    }
                }

            }
            MotionEvent.ACTION_UP -> {
                isActionUp = true
                mMaxY = 0
                mMinY = 0
            }
        }

        // Always delegates, so normal scrolling and the edge pulls that drive the effects still
        // happen.
        return super.onTouchEvent(e)
    }

    /**
     * Listener for spring activity; onAnimStart fires on each pull and each spring start from
     * release or fling.
     */
    interface OnSpringAnimChangeCallback {
        fun onAnimChange(value: Float)

        fun onAnimStart()
        fun onAnimEnd()
    }

}
