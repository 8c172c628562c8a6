/*
 * A countdown label that pulses by scaling to 0.94 and back over 1000 ms for as long as a
 * countdown runs. During the countdown it shows text2 with the remaining count filled in. It falls
 * back to text1 when the count ends, the view is detached or cancelAnim is called. startAnim
 * builds one AnimatorSet lazily and reuses it. The set's end listener restarts it to loop, guarded
 * by isOnAttachedToWindow and isCancelAnim, which the attach callbacks and cancelAnim keep
 * current.
 */
package com.dorvinia.squeak.live.roomlist.views.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet

import com.dorvinia.squeak.common.base.utils.SyncPartyGlobalConfigManager
import com.dorvinia.squeak.common.base.view.CountDownTextView

/**
 * The context must not be null, since the !! throws before the view is built.
 */
class JoinTextView(context: Context?, attrs: AttributeSet?) : CountDownTextView(context!!, attrs) {

    var animSet: AnimatorSet? = null
    /**
     * Stops the end listener from looping the pulse; startAnim clears it each time a new run
     * begins.
     */
    var isCancelAnim = false
    // 默认状态下的文案
    var text1: String = ""
    // 动画状态下的文案
    var text2: String = ""
    /**
     * Both texts stay empty unless the global config has a find-page button entry, in which case
     * text1 is shown at once.
     */
    init {
        if (SyncPartyGlobalConfigManager.getInstance().syncPartyGlobalConfig.hasFindPageButtonConfig()) {
            text1 = SyncPartyGlobalConfigManager.getInstance().syncPartyGlobalConfig.findPageButton.text1
            text2 = SyncPartyGlobalConfigManager.getInstance().syncPartyGlobalConfig.findPageButton.text2
            text = text1
        }
    }

    fun cancelAnim() {
        // This is set before cancel() because cancelling an AnimatorSet also calls onAnimationEnd,
        // which would otherwise restart the pulse.
        isCancelAnim = true
        animSet?.let { it.cancel() }
        cancelCountDown()
        text = text1
    }

    var isOnAttachedToWindow = false
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isOnAttachedToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isOnAttachedToWindow = false
        // Stops the loop and the countdown so nothing keeps updating a detached view.
        cancelAnim()
    }


    fun startAnim(countDownTime: Int) {
        if (animSet == null) {
            animSet = AnimatorSet()
            val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.94f, 1.0f)
            val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.94f, 1.0f)
            scaleX.duration = 1000
            scaleY.duration = 1000
            animSet!!.duration = 1000
            animSet!!.play(scaleX)?.with(scaleY)
            animSet!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // Restarting on each end is what makes the one-second pulse repeat.
                override fun onAnimationEnd(animation: Animator?) {
                    if (isOnAttachedToWindow && !isCancelAnim) {
                        animSet!!.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }
        // A call while the set is already running is ignored, so the countdown and text are not
        // restarted.
        if (!animSet!!.isRunning) {
            isCancelAnim = false
            try {
                // Every "btnText" in text2 becomes the count; for example, "Join btnText" with
                // countDownTime 5 shows "Join 5".
                text = text2.replace("btnText".toRegex(), countDownTime.toString())
            } catch (e: Exception) {
            }
            animSet!!.start()
            startCountDown(countDownTime, object : CountDownTextView.Callback {
                override fun onProgress(time: Int) {
                   text = text2.replace("btnText".toRegex(), time.toString())
                }

                override fun onTimeEnd() {
                    // When the count ends, the pulse stops and the label returns to text1.
                    cancelAnim()
                }
            })
        }
    }
}
