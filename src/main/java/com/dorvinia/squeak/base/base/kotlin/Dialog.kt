/*
 * Shows or dismisses a dialog only when that changes its state and its context unwraps, through
 * toActivity, to an Activity that is neither finishing nor destroyed; otherwise the call does
 * nothing.
 */
package com.dorvinia.squeak.base.base.kotlin

import android.app.Dialog

fun Dialog?.safeDismiss() {
    this ?: return
    if (!isShowing) {
        return
    }
    val activity = context.toActivity() ?: return
    if (activity.isFinishing || activity.isDestroyed) {
        return
    }
    dismiss()
}

fun Dialog?.safeShow() {
    this ?: return
    if (isShowing) {
        return
    }
    val activity = context.toActivity() ?: return
    if (activity.isFinishing || activity.isDestroyed) {
        return
    }
    show()
}
