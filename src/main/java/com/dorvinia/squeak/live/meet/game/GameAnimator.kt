package com.dorvinia.squeak.live.meet.game

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * The entrance of a game card in the game lists: the card fades in and grows to its size.
 */
class GameAnimator {

    fun start(view: View) {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f)
            )
            duration = 300
            start()
        }
    }
}
