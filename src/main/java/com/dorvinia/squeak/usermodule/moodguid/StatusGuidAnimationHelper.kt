/*
 * Drives the animations of a status guide popup: a highlighted view scales in, then two bubbles
 * (bottom_pop and top_pop) grow into place, and after that both bubbles pulse in an endless loop.
 * Other entry points swap the bubbles for the ll_feeling or ll_todo panel, shrink those panels
 * away, or bring the bubbles back and restart the pulse. Each animator is kept in a field so that
 * later calls and the isRunning checks can see it or cancel it. Starting a new phase cancels the
 * phases it replaces. The helper registers itself on the given Lifecycle when constructed and
 * cancels the opening, pulse and status animations on ON_DESTROY.
 */
package com.dorvinia.squeak.usermodule.moodguid

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.getDpFloat
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.usermodule.R

class StatusGuidAnimationHelper(
        val context: Context,
        val lifecycle: Lifecycle,
        private val highlightView: View,
        val rootView: StatusGuidPopWindViewRoot) : LifecycleObserver {

    /**
     * Current pulse loop. Each execTipAnimation run cancels the previous set and stores its own,
     * so this field holds only the newest loop.
     */
    private var tipAnimatorSet: AnimatorSet? = null

    /**
     * Shrink animator of the ll_feeling panel, read only by the isRunning checks.
     */
    private var dismissMoodAnimatorSet: ObjectAnimator? = null

    /**
     * Shrink animator of the ll_todo panel, read only by the isRunning checks.
     */
    private var dismissWishAnimatorSet: ObjectAnimator? = null

    /**
     * Opening sequence built by execAnimation. It is cancelled before a new one is built and
     * whenever a status panel is shown.
     */
    private var guidAnimationSet: AnimatorSet? = null

    /**
     * Sequence that swaps the bubbles for a panel, built by showFeelingAnimation or
     * showTodoAnimation.
     */
    private var guidSetStatusAnimatorSet: AnimatorSet? = null

    init {
        // Registering here lets onDestroy run on ON_DESTROY without the caller having to call
        // cancel.
        lifecycle.addObserver(this)
    }

    /**
     * Builds and starts the opening sequence. The highlight scales from 0.8 to 1 over 0–300 ms,
     * the bottom bubble animates over 300–600 ms and the top bubble over 400–700 ms. When the
     * whole sequence ends without a cancel, the pulse loop begins. Pivots are read from current
     * sizes, so the views must already be laid out.
     */
    private fun execAnimation(highlight: View, rootView: StatusGuidPopWindViewRoot) {

        val highlightRect = Rect()
        highlight.getGlobalVisibleRect(highlightRect)
        val bottomPopView = rootView.findViewById<View>(R.id.bottom_pop)
        val topPopView = rootView.findViewById<View>(R.id.top_pop)

        val hScaleX = ObjectAnimator.ofFloat(highlight, "scaleX", 0.8f, 1f)
        val hScaleY = ObjectAnimator.ofFloat(highlight, "scaleY", 0.8f, 1f)
        val scaleAnimatorSet = AnimatorSet()
        scaleAnimatorSet.playTogether(hScaleX, hScaleY)
        scaleAnimatorSet.duration = 300

        // Every frame of the highlight's scale calls updateBg, so the background drawn by
        // StatusGuidPopUtils stays in step with the highlight's changing size.
        hScaleX.addUpdateListener { StatusGuidPopUtils.updateBg(highlight, rootView) }
        hScaleY.addUpdateListener { StatusGuidPopUtils.updateBg(highlight, rootView) }
        scaleAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            // On cancel the highlight snaps to full size so it is not left partly scaled.
            override fun onAnimationCancel(animation: Animator) {
                highlight.scaleX = 1f
                highlight.scaleY = 1f
            }

            // Both bubbles are hidden at scale 0 while the highlight animates, because their own
            // animators, which start from 0.2, only run after the highlight finishes.
            override fun onAnimationStart(animation: Animator?) {
                bottomPopView.scaleX = 0f
                bottomPopView.scaleY = 0f
                topPopView.scaleX = 0f
                topPopView.scaleY = 0f
            }
        })

        val bottomSx = ObjectAnimator.ofFloat(bottomPopView, "scaleX", 0.2f, 1f)
        val bottomSy = ObjectAnimator.ofFloat(bottomPopView, "scaleY", 0.2f, 1f)
        // The bottom bubble starts 50 dp below its resting place and rises to it while growing
        // from 0.2 to 1.
        val bottomTy = ObjectAnimator.ofFloat(bottomPopView, "translationY", getDpFloat(50), 0f)

        // The pivot is the corner the bubble grows out of: bottom-right in left-to-right layouts
        // and top-left in right-to-left ones.
        if (RTLUtil.isRTL()) {
            bottomPopView.pivotX = 0f
            bottomPopView.pivotY = 0f
        } else {
            bottomPopView.pivotX = bottomPopView.width.toFloat()
            bottomPopView.pivotY = bottomPopView.height.toFloat()
        }

        val bottomSet = AnimatorSet()
        bottomSet.playTogether(bottomSx, bottomSy, bottomTy)
        bottomSet.duration = 300

        bottomSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                println()
            }

            override fun onAnimationCancel(animation: Animator) {
                bottomPopView.scaleX = 1f
                bottomPopView.scaleY = 1f
            }

            override fun onAnimationStart(animation: Animator?) {
                println()
            }
        })


        val topSx = ObjectAnimator.ofFloat(topPopView, "scaleX", 0.2f, 1f)
        val topSy = ObjectAnimator.ofFloat(topPopView, "scaleY", 0.2f, 1f)
        // The top bubble rises twice as far, from 100 dp below.
        val topTy = ObjectAnimator.ofFloat(topPopView, "translationY", getDpFloat(100), 0f)

        // The top bubble grows from its bottom-left corner in left-to-right layouts and from its
        // bottom-right corner in right-to-left ones.
        if (RTLUtil.isRTL()) {
            topPopView.pivotX = topPopView.width.toFloat()
            topPopView.pivotY = topPopView.height.toFloat()
        } else {
            topPopView.pivotX = 0f
            topPopView.pivotY = topPopView.height.toFloat()
        }

        val topSet = AnimatorSet()
        // This delay belongs to topSet, so it counts from the moment the outer sequence starts
        // topSet, 300 ms in.
        topSet.startDelay = 100
        topSet.play(topSx).with(topSy).with(topTy)
        topSet.duration = 300

        topSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator) {
                topPopView.scaleX = 1f
                topPopView.scaleY = 1f
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })

        val sequentiallySet = AnimatorSet()
        // Both before() calls attach to the highlight set, so bottomSet and topSet each start when
        // the highlight ends and overlap each other, with top offset by its own 100 ms delay.
        sequentiallySet.play(scaleAnimatorSet).before(bottomSet).before(topSet)

        // Stored before starting so that cancel() and the isRunning checks can reach it.
        guidAnimationSet = sequentiallySet

        // Android calls onAnimationEnd after onAnimationCancel. This flag stops a cancelled
        // sequence from starting the pulse loop from its end callback.
        var ref = false
        //启动动画
        sequentiallySet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                if (!ref) {
                    execTipAnimation()
                }

            }

            override fun onAnimationCancel(animation: Animator?) {
                ref = true
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })

        sequentiallySet.start()

    }

    /**
     * Shrinks ll_feeling from full size to 0 about its center over 300 ms, then calls endCall. The
     * view is left at scale 0 with its visibility unchanged. Because onAnimationEnd also follows a
     * cancel, endCall would run then too.
     */
    fun exeDismissMoodAnimation(endCall: () -> Unit) {
        val view = rootView.findViewById<View>(R.id.ll_feeling)
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f)
        )
        view.pivotX = view.width / 2f
        view.pivotY = view.height / 2f
        objectAnimator.duration = 300
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                endCall()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })

        objectAnimator.start()
        dismissMoodAnimatorSet = objectAnimator

    }

    /**
     * Shrinks ll_todo to 0 about its center over 300 ms and calls endCall when it ends. It mirrors
     * exeDismissMoodAnimation, so the view is likewise left at scale 0 and still visible.
     */
    fun exeDismissWishAnimation(endCall: () -> Unit) {
        val view = rootView.findViewById<View>(R.id.ll_todo)
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f)
        )
        view.pivotX = view.width / 2f
        view.pivotY = view.height / 2f
        objectAnimator.duration = 300
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                endCall()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })

        objectAnimator.start()
        dismissWishAnimatorSet = objectAnimator

    }

    /**
     * Returns from a panel to the bubbles. Both panels shrink to 0 over 400 ms while both bubbles
     * grow from 0 with the animator's default duration. At the end the panels are hidden, the
     * bubbles are shown, the pulse restarts and then endCall runs.
     */
    fun execReturnTipAnimation(endCall: (() -> Unit)? = null) {
        val bottomPopView = rootView.findViewById<View>(R.id.bottom_pop)
        val topPopView = rootView.findViewById<View>(R.id.top_pop)
        val todoView = rootView.findViewById<View>(R.id.ll_todo)
        val moodView = rootView.findViewById<View>(R.id.ll_feeling)
        // Holders 1 grow the bubbles from 0 to 1, and holders 2 shrink the panels from 1 to 0.
        val scaleXholder1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f)
        val scaleYholder1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)
        val scaleXholder2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f)
        val scaleYholder2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f)


        val bottomAnimator = ObjectAnimator.ofPropertyValuesHolder(bottomPopView, scaleXholder1, scaleYholder1)

        val topAnimator = ObjectAnimator.ofPropertyValuesHolder(topPopView, scaleXholder1, scaleYholder1)

        val todoAnimator = ObjectAnimator.ofPropertyValuesHolder(todoView, scaleXholder2, scaleYholder2)
        todoAnimator.duration = 400

        val moodAnimator = ObjectAnimator.ofPropertyValuesHolder(moodView, scaleXholder2, scaleYholder2)
        moodAnimator.duration = 400

        val set = AnimatorSet()

        // with() chains all four animators to start at the same moment.
        set.play(moodAnimator).with(todoAnimator).with(topAnimator).with(bottomAnimator)

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Hidden panels are also parked at scale 0, matching the 0 that
                // showFeelingAnimation and showTodoAnimation grow them from.
                todoView.visibility = View.GONE
                moodView.visibility = View.GONE
                todoView.scaleX = 0f
                todoView.scaleY = 0f
                moodView.scaleX = 0f
                moodView.scaleY = 0f

                bottomPopView.visibility = View.VISIBLE
                topPopView.visibility = View.VISIBLE
                execTipAnimation()
                endCall?.invoke()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                // The bubbles are made visible at the start so their growth from 0 can be seen.
                bottomPopView.visibility = View.VISIBLE
                topPopView.visibility = View.VISIBLE
            }
        })

        set.start()

    }

    /**
     * Pulse loop: the bottom bubble swells to 1.15 and back over 2400 ms, then the top bubble does
     * the same. If the pair ends without a cancel, the method calls itself to build a fresh set,
     * which makes the loop endless.
     */
    fun execTipAnimation() {
        // Cancelling the old set sets its ref flag, so its end callback does not start a second
        // loop alongside this one.
        tipAnimatorSet?.cancel()
        val top = rootView.findViewById<View>(R.id.top_pop)
        val bottom = rootView.findViewById<View>(R.id.bottom_pop)
        // Centered pivots make the pulse grow evenly in place, replacing the corner pivots set by
        // execAnimation.
        bottom.pivotX = bottom.width / 2f
        bottom.pivotY = bottom.height / 2f
        top.pivotX = top.width / 2f
        top.pivotY = top.height / 2f
        // With the keyframes 1, 1.15 and 1 over 2400 ms, each bubble peaks about 1200 ms into its
        // turn.
        val scaleXholder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f, 1f)
        val scaleYholder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f, 1f)
        val upAnimator = ObjectAnimator.ofPropertyValuesHolder(top, scaleXholder, scaleYholder)
        upAnimator.duration = 2400
        val downAnimator = ObjectAnimator.ofPropertyValuesHolder(bottom, scaleXholder, scaleYholder)
        downAnimator.duration = 2400

        val set = AnimatorSet()

        // Same guard as in execAnimation: it marks a cancel so that the end callback does not
        // restart the loop.
        var ref = false

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (!ref) {
                    execTipAnimation()
                }

            }

            // Resetting to 1 means a pulse cut off mid-swell leaves neither bubble enlarged.
            override fun onAnimationCancel(animation: Animator?) {
                ref = true
                bottom.scaleX = 1f
                bottom.scaleY = 1f
                top.scaleX = 1f
                top.scaleY = 1f
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })

        // Because the holders are shared, both animators use the same 1 → 1.15 → 1 curve; the
        // bottom bubble goes first.
        set.playSequentially(downAnimator, upAnimator)

        tipAnimatorSet = set
        set.start()

    }

    /**
     * True while the opening sequence, the pulse loop or either dismiss animator is running. The
     * status panel sequence is not consulted.
     */
    fun isRunningAnimation(): Boolean {
        return if (guidAnimationSet?.isRunning == true)
            true
        else if (tipAnimatorSet?.isRunning == true)
            true
        else if (guidAnimationSet?.isRunning == true)
            true
        else if (dismissWishAnimatorSet?.isRunning == true)
            true
        else dismissMoodAnimatorSet?.isRunning == true
    }

    /**
     * Like isRunningAnimation but ignoring the pulse loop, which keeps running between
     * transitions. This lets callers see whether a transition is in progress.
     */
    fun isRunningExceptTipAnimation(): Boolean {
        return if (guidAnimationSet?.isRunning == true)
            true
        else if (guidAnimationSet?.isRunning == true)
            true
        else if (dismissWishAnimatorSet?.isRunning == true)
            true
        else dismissMoodAnimatorSet?.isRunning == true
    }

    /**
     * Invoked through the observer registered in init.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(source: LifecycleOwner) {
        cancel()
    }


    /**
     * Shows ll_feeling and stops the pulse, the opening and any earlier status sequence. After a
     * post, both bubbles shrink to 0 in 100 ms, then the panel grows from 0 to 1 about its center
     * over 300 ms. The bubbles stay visible at scale 0.
     */
    fun showFeelingAnimation(rootView: StatusGuidPopWindViewRoot) {
        val moodView = rootView.findViewById<View>(R.id.ll_feeling)
        moodView.visibility = View.VISIBLE
        tipAnimatorSet?.cancel()
        guidAnimationSet?.cancel()
        guidSetStatusAnimatorSet?.cancel()
        //绘制完成后调用动画
        moodView.post {
            val scaleOut1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f)
            val scaleOut2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f)
            val bottomPopView = rootView.findViewById<View>(R.id.bottom_pop)
            val topPopView = rootView.findViewById<View>(R.id.top_pop)
            val bottomOutAnimator = ObjectAnimator.ofPropertyValuesHolder(bottomPopView, scaleOut1, scaleOut2)
            val topOutAnimator = ObjectAnimator.ofPropertyValuesHolder(topPopView, scaleOut1, scaleOut2)
            val popOut = AnimatorSet()
            popOut.playTogether(topOutAnimator, bottomOutAnimator)
            popOut.duration = 100
            val scaleIn1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f)
            val scaleIn2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)
            val moodInAniator = ObjectAnimator.ofPropertyValuesHolder(moodView, scaleIn1, scaleIn2)
            moodView.pivotX = moodView.width / 2f
            moodView.pivotY = moodView.height / 2f
            moodInAniator.duration = 300
            val setStatusOut = AnimatorSet()
            setStatusOut.playSequentially(popOut, moodInAniator)
            guidSetStatusAnimatorSet = setStatusOut
            setStatusOut.start()
        }
    }

    /**
     * Same swap as showFeelingAnimation but for ll_todo. When the sequence ends, the panel is set
     * to scale 1 and endCall runs. A later cancel also reaches onAnimationEnd, so endCall runs in
     * that case too.
     */
    fun showTodoAnimation(rootView: StatusGuidPopWindViewRoot, endCall: (() -> Unit)? = null) {
        val todoView = rootView.findViewById<View>(R.id.ll_todo)
        todoView.visibility = View.VISIBLE
        tipAnimatorSet?.cancel()
        guidAnimationSet?.cancel()
        guidSetStatusAnimatorSet?.cancel()
        //绘制完成后调用动画
        todoView.post {
            val scaleOut1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f)
            val scaleOut2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f)
            val bottomPopView = rootView.findViewById<View>(R.id.bottom_pop)
            val topPopView = rootView.findViewById<View>(R.id.top_pop)
            val bottomOutAnimator = ObjectAnimator.ofPropertyValuesHolder(bottomPopView, scaleOut1, scaleOut2)
            val topOutAnimator = ObjectAnimator.ofPropertyValuesHolder(topPopView, scaleOut1, scaleOut2)
            val popOut = AnimatorSet()
            popOut.playTogether(topOutAnimator, bottomOutAnimator)
            popOut.duration = 100
            val scaleIn1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f)
            val scaleIn2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)
            val todoInAniator = ObjectAnimator.ofPropertyValuesHolder(todoView, scaleIn1, scaleIn2)
            todoView.pivotX = todoView.width / 2f
            todoView.pivotY = todoView.height / 2f
            todoInAniator.duration = 300


            val setStatusOut = AnimatorSet()
            setStatusOut.playSequentially(popOut, todoInAniator)
            guidSetStatusAnimatorSet = setStatusOut
            setStatusOut.start()

            setStatusOut.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // Writing scale 1 explicitly pins the panel at full size once the sequence
                    // ends, including after a cancel.
                    todoView.scaleX = 1f
                    todoView.scaleY = 1f
                    endCall?.invoke()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
        }
    }

    /**
     * Entry point for the opening sequence. A root width of 0 means layout has not happened yet,
     * so the work is posted until after layout, when the pivots and translations have real sizes.
     */
    fun startGuidAnimation() {
        guidAnimationSet?.cancel()
        if (rootView.width == 0) {
            rootView.post { execAnimation(highlightView, rootView) }
        } else {
            execAnimation(highlightView, rootView)
        }
    }

    /**
     * Stops the opening sequence and the pulse loop. The status sequence and the dismiss animators
     * keep running.
     */
    fun cancelAllAnimation() {
        guidAnimationSet?.cancel()
        tipAnimatorSet?.cancel()
        guidAnimationSet?.cancel()
    }

    /**
     * Stops the pulse loop, the opening sequence and the status sequence. The dismiss animators
     * are not touched.
     */
    fun cancel() {
        tipAnimatorSet?.cancel()
        guidAnimationSet?.cancel()
        guidSetStatusAnimatorSet?.cancel()
    }
}
