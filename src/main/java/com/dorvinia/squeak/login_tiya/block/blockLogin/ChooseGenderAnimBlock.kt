/*
 * Animates a two-option gender picker and reports the final choice to an IProvider. A tap on
 * either card runs one shared 450 ms ValueAnimator whose frames grow the tapped side's button,
 * spacer and check mark and dim the opposite card. After the first pick, they also shrink the
 * previous side. The chosen-state flags, mChosenGender and mIsFirstChoose are shared between the
 * click path and the animator callbacks. The gender is handed to the provider when an animation
 * ends, or at once when the already-chosen side is tapped again. Female is coded 2 and male is
 * coded 1.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import android.widget.Space

import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.projectx.archDemo.base.BaseBlock

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.constraintHeight
import com.dorvinia.squeak.base.base.utils.constraintWidth
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.views.activities.BaseActivity
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R

import kotlin.math.max
import kotlin.math.min

import kotlinx.android.extensions.LayoutContainer

class ChooseGenderAnimBlock(
    var activity: BaseActivity,
    override val containerView: View?,
    private var provider: ChooseGenderAnimBlock.IProvider
) : BaseBlock(activity), LayoutContainer {

    /**
     * Set by the frame code, and true only once a side's last frame was above 0.9.
     * onAnimationStart reads them to restore alphas, and onAnimationEnd reads mFemaleChosen to
     * derive the final gender.
     */
    private var mFemaleChosen: Boolean = false
    private var mMaleChosen: Boolean = false
    private var mChosenGender:Int = 0
    private var mAnim: ValueAnimator? = null
    //第一次选择性别时，不对另一性别做收起动画
    private var  mIsFirstChoose = true


    /**
     * The host supplies the registration type used in every analytics event and receives the
     * gender code: 2 for female, 1 for male.
     */
    interface IProvider {
        fun getRegisterType(): String
        fun onGenderChosen(gender: Int)
    }

    init {
        initAnim()

        containerView!!.findViewById<ConstraintLayout>(R.id.clFemale).click {
            // Taps that ButtonUtils reports as a fast double click are ignored before any
            // animation or event.
            if (ButtonUtils.isFastDoubleClick(-1, 100)) return@click
            showAnim(2)
            ZYUmsAgentUtil.onEvent("EVENT_USERINFO_CLICK_NEXT", "page", "gender", "content","female", "registerType", provider.getRegisterType())
        }

        containerView!!.findViewById<ConstraintLayout>(R.id.clMale).click {
            if (ButtonUtils.isFastDoubleClick(-1, 100)) return@click
            showAnim(1)
            ZYUmsAgentUtil.onEvent("EVENT_USERINFO_CLICK_NEXT", "page", "gender", "content","male", "registerType", provider.getRegisterType())
        }
    }

    private fun showAnim(gender: Int) {
        mAnim?.apply {
            when {
                // While running, tapping the other side reverses the animation; mChosenGender is
                // not changed here, so the final value comes from onAnimationEnd.
                isStarted -> if (gender != mChosenGender) reverse()  // 点太快了，当前动画还没执行完，反转
                else -> { // 正常情况
                    if (gender != mChosenGender) {
                        mChosenGender = gender
                        start()
                    }
                    else  nextPage()
                }
            }
        }
    }

    private fun initAnim() {
        mAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 450
            interpolator = CustomInterpolator()
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                // Captured when the listener is created; it is recomputed on every frame by
                // initMaxBtnWidth before any use.
                var maxBtnWidth = containerView!!.findViewById<ConstraintLayout>(R.id.clFemale).width * 0.45f

                override fun onAnimationUpdate(animation: ValueAnimator?) {
                    animation ?: return

                    initMaxBtnWidth()

                    // The first pick animates only the tapped side, because nothing was expanded
                    // yet; later picks also collapse the other side with the inverse fraction.
                    if (mChosenGender == 2) {
                        // animatedFraction is the interpolated value, so it already reaches 1
                        // after about two thirds of the duration.
                        animFemale(animation.animatedFraction)
                        if (!mIsFirstChoose){
                            animMale(1 - animation.animatedFraction)
                        }
                    } else {
                        animMale(animation.animatedFraction)
                        if (!mIsFirstChoose){
                            animFemale(1 - animation.animatedFraction)
                        }
                    }
                }


                fun animFemale(percent: Float) {
                    containerView!!.findViewById<FloatingActionButton>(R.id.btnFemale).constraintWidth((maxBtnWidth * percent).toInt())
                    containerView!!.findViewById<FloatingActionButton>(R.id.btnFemale).constraintHeight((maxBtnWidth * percent).toInt())
                    // The spacer shrinks from 28dp to a 1px floor as the button grows; at percent
                    // 0.5 with 3px per dp, that gives 84 * 0.5 = 42px.
                    containerView!!.findViewById<Space>(R.id.spaceFemale).constraintHeight(max(1,((1 - percent) * getDp(28)).toInt()))
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvCheckFemale).scaleX = percent
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvCheckFemale).scaleY = percent
                    // The opposite card fades to 0.6 alpha at full selection (1 - 0.4 * 1).
                    containerView!!.findViewById<View>(R.id.viewMale).alpha = 1 - 0.4f * percent
                    mFemaleChosen = percent > 0.9f
                }

                fun animMale(percent: Float) {
                    containerView!!.findViewById<FloatingActionButton>(R.id.btnMale).constraintWidth((maxBtnWidth * percent).toInt())
                    containerView!!.findViewById<FloatingActionButton>(R.id.btnMale).constraintHeight((maxBtnWidth * percent).toInt())
                    containerView!!.findViewById<Space>(R.id.spaceMale).constraintHeight(max(1,((1 - percent) * getDp(28)).toInt()))
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvCheckMale).scaleX = percent
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvCheckMale).scaleY = percent
                    containerView!!.findViewById<View>(R.id.viewFemale).alpha = 1 - 0.4f * percent
                    mMaleChosen = percent > 0.9f
                }

                fun initMaxBtnWidth() {
                    // When clFemale is laid out, the target size is 45% of viewMale's width, so a
                    // 300px card gives 135px; before layout it falls back to 64dp.
                    maxBtnWidth = if (containerView!!.findViewById<ConstraintLayout>(R.id.clFemale).width != 0) containerView!!.findViewById<View>(R.id.viewMale).width * 0.45f
                    else getDp(64).toFloat()
                }
            })

            addListener(object : AnimatorListenerAdapter() {
                // Resets card alphas from the previous selection: the chosen card is at 1, the
                // other at 0.7, and both are at 1 when nothing is chosen yet.
                override fun onAnimationStart(animation: Animator) {
                    when {
                        mFemaleChosen -> {
                            containerView!!.findViewById<View>(R.id.viewFemale).alpha = 1f
                            containerView!!.findViewById<View>(R.id.viewMale).alpha = 0.7f
                        }
                        mMaleChosen -> {
                            containerView!!.findViewById<View>(R.id.viewMale).alpha = 1f
                            containerView!!.findViewById<View>(R.id.viewFemale).alpha = 0.7f
                        }
                        else -> {
                            containerView!!.findViewById<View>(R.id.viewMale).alpha = 1f
                            containerView!!.findViewById<View>(R.id.viewFemale).alpha = 1f
                        }
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Clearing mIsFirstChoose here makes every later animation collapse the
                    // previously expanded side.
                    mIsFirstChoose = false
                    // The gender is recomputed from the last frame's state rather than the last
                    // tap. For example, a female animation reversed back to 0 leaves mFemaleChosen
                    // false and yields 1.
                    mChosenGender = if (mFemaleChosen) 2 else 1
                    nextPage()
                }
            })
        }
    }



    private fun nextPage() {
        provider.onGenderChosen(mChosenGender)
    }


    /**
     * Runs at 1.5x speed and then holds: input 0.4 gives 0.6, and input 0.667 or more gives 1. The
     * last 150 ms of the 450 ms duration therefore show the final state.
     */
    class CustomInterpolator: Interpolator {
        override fun getInterpolation(input: Float): Float {
            return min(1f, input * 1.5f)
        }
    }

}
