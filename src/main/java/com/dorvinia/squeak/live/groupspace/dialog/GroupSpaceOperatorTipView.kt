/*
 * Provides a FrameLayout that shows a text tip by sliding it to translationY 0. After 3 seconds it
 * slides the tip up to -34dp and hides the view. showTips is the entry point. Three fields hold
 * the state: startAnimator, stopAnimator and cancelAnimJob. Each animator field is set to null
 * when its animation ends or is cancelled, so showTips can check for null and isRunning to find
 * the current phase. onDetachedFromWindow cancels all three.
 */
package com.dorvinia.squeak.live.groupspace.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.utils.dpFloat
import com.dorvinia.squeak.live.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class GroupSpaceOperatorTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LayoutContainer {
    /**
     * This is set to the view itself in init, so LayoutContainer lookups search this view's
     * inflated children.
     */
    override lateinit var containerView: View

    init {
        inflate(context, R.layout.live_groupspace_media_operator_tips_popup, this)
        containerView = this
    }

    private var stopAnimator: Animator? = null
    private var startAnimator: Animator? = null
    private var cancelAnimJob: Job? = null

    /**
     * The earlier hide job is cancelled first, so calling show again restarts the 3-second timer
     * instead of queuing two hides.
     */
    private fun createCancelAnimJob() {
        cancelAnimJob?.cancel()
        // Hide the tip again after 3 seconds
        cancelAnimJob = GlobalScope.launch(Dispatchers.Main) {
            delay(3000)
            if (!isActive) {
                return@launch
            }
            // A slide-in that is still running is stopped, so the slide-out starts from wherever
            // the tip is now.
            startAnimator?.cancel()
            createEndAnim()
            stopAnimator?.start()
        }
    }

    /**
     * A new animator is built for each hide because the listener clears stopAnimator when the
     * animation ends or is cancelled.
     */
    private fun createEndAnim() {
        stopAnimator =
            ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.clMediaOperatorTips), "translationY", (-34).dpFloat).apply {
                duration = 600
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        stopAnimator = null
                        // The whole view is set to GONE after sliding out. showStartAnim makes it
                        // visible again.
                        visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        stopAnimator = null
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
            }
    }

    private fun createStartAnim() {
        startAnimator =
            ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.clMediaOperatorTips), "translationY", 0f).apply {
                duration = 600
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        startAnimator = null
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        startAnimator = null
                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }
                })
            }
    }

    /**
     * The pending hide and any slide-out are cancelled before the new slide-in starts, so neither
     * can stop it. The view is made visible before start so the motion can be seen.
     */
    private fun showStartAnim() {
        cancelAnimJob?.cancel()
        stopAnimator?.cancel()
        createStartAnim()
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        startAnimator?.start()
        createCancelAnimJob()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The job runs in GlobalScope, which is not tied to this view, so it must be cancelled
        // here by hand.
        cancelAnimJob?.apply {
            if (this.isActive) {
                this.cancel()
            }
        }
        stopAnimator?.cancel()
        stopAnimator = null
        startAnimator?.cancel()
        startAnimator = null

    }

    /**
     * If the slide-out is running, the slide-in restarts from the current position. If the
     * slide-in is running, only the text changes and the timer is kept. Otherwise showStartAnim
     * runs. For example, a call during the 3-second wait, when startAnimator is already null,
     * animates to 0 (where the tip already is) and resets the timer.
     */
    fun showTips(tips: String) {
        findViewById<TextView>(R.id.tvMediaOperatorTips).text = tips
        if (stopAnimator?.isRunning == true) {
            showStartAnim()
        } else if (startAnimator?.isRunning == true) {
            findViewById<TextView>(R.id.tvMediaOperatorTips).text = tips
        } else {
            showStartAnim()
        }
    }

}
