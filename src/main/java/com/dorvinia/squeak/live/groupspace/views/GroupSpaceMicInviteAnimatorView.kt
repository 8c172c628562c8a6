/*
 * Shows a repeating three-step highlight over firstView, vMidView and thirdView, where one view
 * fades from grayColor to whiteColor while the next fades the other way, so the gray moves first,
 * middle, third, then back to first. startAnimator runs the steps in a main-thread coroutine held
 * in anJob, and each step calls startTransition, which replaces the two shared animator fields.
 * cancelAll, stopAnimator and detaching from the window stop both the coroutine and the animators,
 * and the views keep the colours last applied.
 */
package com.dorvinia.squeak.live.groupspace.views

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dorvinia.squeak.base.base.utils.backgroundColor
import com.dorvinia.squeak.live.databinding.ActivityGroupSpaceInviteAnimatorLayoutBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GroupSpaceMicInviteAnimatorView @JvmOverloads constructor(
    context: Context,
    val attr: AttributeSet? = null,
    val def: Int = 0
) : FrameLayout(context, attr, def) {

    companion object {
        /**
         * Pause between steps in milliseconds. It equals the 500 ms animator duration, so each
         * fade ends as the next step begins.
         */
        const val ANIMATOR_TIME = 500L
    }

    private var scope: CoroutineScope = MainScope()

    /**
     * parseColor reads these #AARRGGBB strings once, at construction. They are the endpoints of
     * every fade.
     */
    private val grayColor = Color.parseColor("#4Dffffff")
    private val whiteColor = Color.parseColor("#ffffffff")

    private var grayToWhiteAnimator: ValueAnimator? = null
    private var whiteToGrayAnimator: ValueAnimator? = null

    private var anJob: Job? = null

    private val binding: ActivityGroupSpaceInviteAnimatorLayoutBinding =
        ActivityGroupSpaceInviteAnimatorLayoutBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * Cancelling anJob first means no later step can start new animators after these are
     * cancelled.
     */
    private fun cancelAnimation() {
        anJob?.cancel()
        whiteToGrayAnimator?.cancel()
        grayToWhiteAnimator?.cancel()
    }

    /**
     * Each step first sets all three colours to the state the previous fade should have reached,
     * so a fade cut short still leaves one gray view. Here firstView then fades to white and
     * vMidView to gray.
     */
    private fun showFirstAnimator() {
        binding.firstView.setBackgroundColor(grayColor)
        binding.vMidView.setBackgroundColor(whiteColor)
        binding.thirdView.setBackgroundColor(whiteColor)
        startTransition(binding.firstView, binding.vMidView)
    }

    private fun showSecondAnimator() {
        binding.firstView.setBackgroundColor(whiteColor)
        binding.vMidView.setBackgroundColor(grayColor)
        binding.thirdView.setBackgroundColor(whiteColor)
        startTransition(binding.vMidView, binding.thirdView)
    }

    private fun showThirdAnimator() {
        binding.firstView.setBackgroundColor(whiteColor)
        binding.vMidView.setBackgroundColor(whiteColor)
        binding.thirdView.setBackgroundColor(grayColor)
        startTransition(binding.thirdView, binding.firstView)
    }


    fun cancelAll() {
        cancelAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    fun startAnimator() {
        // Cancelling the old job keeps two loops from driving the same animator fields at once.
        anJob?.cancel()
        anJob = scope.launch(Dispatchers.Main) {
            showFirstAnimator()
            delay(ANIMATOR_TIME)
            showSecondAnimator()
            delay(ANIMATOR_TIME)
            // The two steps above plus this loop give the endless order first, second, third,
            // first, second, third, one step every 500 ms.
            while (true) {
                showThirdAnimator()
                delay(ANIMATOR_TIME)
                showFirstAnimator()
                delay(ANIMATOR_TIME)
                showSecondAnimator()
                delay(ANIMATOR_TIME)
            }
        }
    }

    fun startTransition(grayToWhiteView: View, whiteToGray: View) {
        // Old animators are cancelled before being replaced, or they would keep painting the
        // previous step's views.
        grayToWhiteAnimator?.cancel()
        whiteToGrayAnimator?.cancel()
        grayToWhiteAnimator = ValueAnimator.ofObject(ArgbEvaluator(), grayColor, whiteColor)
        whiteToGrayAnimator = ValueAnimator.ofObject(ArgbEvaluator(), whiteColor, grayColor)
        grayToWhiteAnimator?.duration = 500
        whiteToGrayAnimator?.duration = 500
        grayToWhiteAnimator?.addUpdateListener {
            // ArgbEvaluator yields an Int colour, and any other value is ignored rather than cast.
            val animatedValue = it.animatedValue
            val color = when (animatedValue) {
                is Int -> animatedValue
                else -> {
                    null
                }
            }
            color?.let { value -> grayToWhiteView.backgroundColor(value) }
        }
        whiteToGrayAnimator?.addUpdateListener {
            val animatedValue = it.animatedValue
            val color = when (animatedValue) {
                is Int -> animatedValue
                else -> {
                    null
                }
            }
            color?.let { value -> whiteToGray.backgroundColor(value) }
        }
        grayToWhiteAnimator?.start()
        whiteToGrayAnimator?.start()
    }


    fun stopAnimator() {
        cancelAnimation()
    }
}
