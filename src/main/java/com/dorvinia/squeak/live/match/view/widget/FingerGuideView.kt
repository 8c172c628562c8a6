/*
 * Plays a looping hint animation over an inflated guide layout. show makes the view visible and
 * builds one AnimatorSet, created only once. The set fades the root in and later out while three
 * child views slide left and back. hide makes the view invisible and cancels the set. Each time
 * the set ends, it restarts itself as long as the view is still visible.
 */
package com.dorvinia.squeak.live.match.view.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.dpFloat
import com.dorvinia.squeak.live.R
import kotlinx.android.synthetic.main.layout_finger_guide.view.*

class FingerGuideView : ConstraintLayout {
    constructor(context: Context) : this(context,null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflates the guide layout into this view; the synthetic view references used below
        // resolve against it.
        LayoutInflater.from(context).inflate(R.layout.layout_finger_guide,this)
    }

    private var mAnimator: AnimatorSet? = null

    private fun startAnim(){
        // The set is built on the first show only and reused afterwards.
        if (mAnimator == null) {
            mAnimator = AnimatorSet()
            // Both distances are in dp; ivGuideDirection travels twice as far as the other two
            // views.
            val translateDistance = 10f.dpFloat
            val rotationDistance = 20f.dpFloat
            val startAlphaAnim =
                ObjectAnimator.ofFloat(clGuideRoot, "alpha", 0f, 1f).apply { duration = 300 }
            val endAlphaAnim =
                ObjectAnimator.ofFloat(clGuideRoot, "alpha", 1f, 0f)
                    .apply {
                        duration = 1000
                        // The 1000 ms delay lets the fade-in and slide-out finish before the
                        // fade-out starts, giving a 2000 ms cycle.
                        startDelay = 1000
                    }
            val startIvTranslateAnim =
                ObjectAnimator.ofFloat(ivGuideContent, "translationX", 0f, -translateDistance)
                    .apply { duration = 1000 }
            val startTvTranlateAnim = ObjectAnimator.ofFloat(
                tvGuide, "translationX", 0f, -translateDistance
            ).apply { duration = 1000 }
            // Animates translationX, not rotation, moving ivGuideDirection left by the larger
            // distance.
            val startIvRotateAnim = ObjectAnimator.ofFloat(
                ivGuideDirection,
                "translationX",
                0f,
                -rotationDistance
            ).apply { duration = 1000 }
            // 动画结束
            val endIvTranslateAnim =
                ObjectAnimator.ofFloat(ivGuideContent, "translationX", -translateDistance, 0f)
                    .apply {
                        // Starts once the outward slide has ended, returning the view to its rest
                        // position over the second half of the cycle.
                        startDelay = 1000
                        duration = 1000
                    }
            val endTvTranlateAnim =
                ObjectAnimator.ofFloat(tvGuide, "translationX", -translateDistance, 0f).apply {
                    startDelay = 1000
                    duration = 1000
                }
            val endIvRotateAnim =
                ObjectAnimator.ofFloat(ivGuideDirection, "translationX", -rotationDistance, 0f)
                    .apply {
                        startDelay = 1000
                        duration = 1000
                    }
            // with() starts all eight together; only the start delays stagger them into the
            // out-then-back sequence.
            mAnimator?.play(startAlphaAnim)?.with(endAlphaAnim)?.with(startIvTranslateAnim)
                ?.with(startTvTranlateAnim)?.with(startIvRotateAnim)?.with(endIvTranslateAnim)
                ?.with(endTvTranlateAnim)?.with(endIvRotateAnim)
        }

        mAnimator?.addListener(object :Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // onAnimationEnd also fires after cancel, so this visibility check is what stops the
            // loop once hide has run.
            override fun onAnimationEnd(animation: Animator?) {
                if (visibility == View.VISIBLE) {
                    startAnimSet()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        startAnimSet()
    }

    private fun startAnimSet(){
        mAnimator?.let { set ->
            if (!set.isStarted)
                set.start()
        }
    }

    private fun stopAnim(){
        mAnimator?.cancel()
    }

    companion object{
        const val TAG = "FingerGuideView"
    }

    fun hide(){
        Logz.tag(TAG).d("FingerGuideView hide")
        // Set INVISIBLE before cancelling so the end callback that cancel triggers sees the view
        // hidden and does not restart the loop.
        visibility = View.INVISIBLE
        stopAnim()
    }

    fun show(){
        Logz.tag(TAG).d("FingerGuideView show")
        // Made visible first so the loop's visibility check passes when the set ends.
        visibility = View.VISIBLE
        startAnim()
    }
}
