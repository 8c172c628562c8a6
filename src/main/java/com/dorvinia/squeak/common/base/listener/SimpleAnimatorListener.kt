/*
 * Implements every AnimatorListener callback with an empty body, for places that require a
 * listener but need no reaction.
 */
package com.dorvinia.squeak.common.base.listener

import android.animation.Animator

class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }
}
