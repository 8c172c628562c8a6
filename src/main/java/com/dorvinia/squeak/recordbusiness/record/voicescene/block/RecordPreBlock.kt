/*
 * Animates the pre-recording guide overlay (clGuideView) and the countdown text (tvCountDown)
 * inside containerView. showReadyView resets both views, pops the overlay in from zero scale with
 * an overshoot, and fades the ready text after 900 ms. showCountDown then shows each number
 * growing from scale 0 to 1.75. On tick 1 the whole overlay fades out, starting at 700 ms, instead
 * of only the number fading from 600 ms. hideReadyView, which also runs on pause, hides the
 * overlay at once.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.block

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.recordbusiness.R

import kotlinx.android.extensions.LayoutContainer

class RecordPreBlock(mActivity: BaseActivity, override val containerView: View?, mProvider: IProvider) : BaseBlock(mActivity), LayoutContainer {
    private val mProvider: IProvider
    var mActivity: BaseActivity

    init {
        this.mActivity = mActivity
        this.mProvider = mProvider
    }

    /**
     * 隐藏准备场景
     */
    fun hideReadyView() {
        // GONE leaves alpha and scale at their last animated values, which is why showReadyView
        // resets them.
        containerView!!.findViewById<ConstraintLayout>(R.id.clGuideView).visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        hideReadyView()
    }

    /**
     * 显示倒计时
     */
    fun showCountDown(time: Int) {
        containerView!!.findViewById<TextView>(R.id.tvCountDown).text = time.toString()
        // Restores full opacity because the previous tick's fade ended at alpha 0.
        containerView!!.findViewById<TextView>(R.id.tvCountDown).alpha = 1f
        val animatorSet = AnimatorSet()
        // Animating alpha from 1 to 1 keeps the number fully visible while it scales up.
        val alphaAnim = ObjectAnimator.ofFloat(containerView!!.findViewById<TextView>(R.id.tvCountDown), "alpha", 1f, 1f).setDuration(300)
        val scaleYAnim = ObjectAnimator.ofFloat(containerView!!.findViewById<TextView>(R.id.tvCountDown), "scaleY", 0f, 1.75f).setDuration(300)
        val scaleXAnim = ObjectAnimator.ofFloat(containerView!!.findViewById<TextView>(R.id.tvCountDown), "scaleX", 0f, 1.75f).setDuration(300)
        val alphaAnim2 = ObjectAnimator.ofFloat(containerView!!.findViewById<TextView>(R.id.tvCountDown), "alpha", 1f, 0f).setDuration(300)
        // On the last tick the number's own fade is not played; instead the overlay fades from 700
        // to 1000 ms, taking the number with it.
        if (time == 1) {
            val alphaAnim3 = ObjectAnimator.ofFloat(containerView!!.findViewById<ConstraintLayout>(R.id.clGuideView), "alpha", 1f, 0f).setDuration(300)
            alphaAnim3.startDelay = 700L
            animatorSet.play(alphaAnim).with(scaleYAnim).with(scaleXAnim).with(alphaAnim3)
        } else {
            // On earlier ticks the number fades from 600 to 900 ms, after its 300 ms scale-up has
            // finished.
            alphaAnim2.startDelay = 600L
            animatorSet.play(alphaAnim).with(scaleYAnim).with(scaleXAnim).with(alphaAnim2)
        }
        animatorSet.start()
    }

    /**
     * 显示准备场景
     */
    fun showReadyView() {
        // The text, alpha and scale are reset because a finished countdown leaves the text at
        // scale 1.75 and alpha 0.
        containerView!!.findViewById<TextView>(R.id.tvCountDown).text = ResUtil.getString(R.string.voice_record_ready)
        containerView!!.findViewById<TextView>(R.id.tvCountDown).alpha = 1f
        containerView!!.findViewById<TextView>(R.id.tvCountDown).scaleX = 1f
        containerView!!.findViewById<TextView>(R.id.tvCountDown).scaleY = 1f

        containerView!!.findViewById<ConstraintLayout>(R.id.clGuideView).visibility = View.VISIBLE
        containerView!!.findViewById<ConstraintLayout>(R.id.clGuideView).alpha = 1f
        // The overlay starts at scale 0 so that the pop-in begins from nothing.
        containerView!!.findViewById<ConstraintLayout>(R.id.clGuideView).scaleX = 0f
        containerView!!.findViewById<ConstraintLayout>(R.id.clGuideView).scaleY = 0f
        val animatorSet = AnimatorSet()
        val scaleYAnim = ObjectAnimator.ofFloat(containerView!!.findViewById<ConstraintLayout>(R.id.clGuideView), "scaleY", 0f, 1f).setDuration(500)
        val scaleXAnim = ObjectAnimator.ofFloat(containerView!!.findViewById<ConstraintLayout>(R.id.clGuideView), "scaleX", 0f, 1f).setDuration(500)
        // The ready text fades from 900 to 1200 ms, after the 500 ms pop-in ends.
        val alphaAnim = ObjectAnimator.ofFloat(containerView!!.findViewById<TextView>(R.id.tvCountDown), "alpha", 1f, 0f).setDuration(300).also {
            it.startDelay = 900L
        }
        animatorSet.play(scaleYAnim).with(scaleXAnim).with(alphaAnim)
        // The overshoot makes the overlay pass scale 1 briefly before settling; it is set before
        // start so that it applies.
        scaleYAnim.interpolator = OvershootInterpolator()
        scaleXAnim.interpolator = OvershootInterpolator()
        animatorSet.start()
    }

    /**
     * Declares no methods, so the host supplies an empty implementation.
     */
    interface IProvider {

    }
}
