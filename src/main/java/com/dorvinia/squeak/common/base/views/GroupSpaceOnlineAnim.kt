/*
 * Wraps a Lottie animation, inflated from a layout, in a FrameLayout so callers can start or stop
 * it. Starting never restarts a run already in progress, and detaching the view from its window
 * stops the animation.
 */
package com.dorvinia.squeak.common.base.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.dorvinia.squeak.common.R

class GroupSpaceOnlineAnim @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : FrameLayout(context, attributeSet, def) {

    init {
        // Inflation attaches the layout's children to this FrameLayout, so the id lookups below
        // resolve only after this runs.
        inflate(context, R.layout.common_group_space_online_anim_layout, this)
    }

    fun showAnimation() {
        if (!findViewById<LottieAnimationView>(R.id.lottieAnimView).isAnimating) {
            findViewById<LottieAnimationView>(R.id.lottieAnimView).playAnimation()
        }
    }

    fun cancelAnimation() {
        if (findViewById<LottieAnimationView>(R.id.lottieAnimView).isAnimating){
            findViewById<LottieAnimationView>(R.id.lottieAnimView).cancelAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops playback once the view leaves the window.
        cancelAnimation()
    }

}
