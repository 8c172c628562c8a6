package com.dorvinia.squeak.common.base.utils

import androidx.transition.Transition

/**
 * An androidx transition listener whose callbacks do nothing; subclasses override the ones they need.
 */
open class SimpleTransitionListenerAndroidX : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {
    }

    override fun onTransitionEnd(transition: Transition) {
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }
}
