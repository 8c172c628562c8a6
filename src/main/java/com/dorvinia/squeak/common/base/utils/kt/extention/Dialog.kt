/*
 * Shows or dismisses a dialog only when its state would change and the Activity behind its context
 * is neither finishing nor destroyed; if no Activity is found, the call does nothing.
 */
package com.dorvinia.squeak.common.base.utils.kt.extention

import android.app.Dialog

/**
 * 安全的隐藏dialog,不用关心是否会抛异常,不用关心ui 是否已经销毁
 */
fun Dialog?.safeDismiss() {
    this?.takeIf { it.isShowing }?.let { dialog ->
        dialog.context.toActivity()?.takeIf { !it.isFinishing && !it.isDestroyed }?.run {
            dialog.dismiss()
        }
    }
}

/**
 * 安全的显示dialog,不用关心是否会抛异常,不用关心ui 是否已经销毁
 */
fun Dialog?.safeShow() {
    this?.takeIf { !it.isShowing }?.let { dialog ->
        dialog.context.toActivity()?.takeIf { !it.isFinishing && !it.isDestroyed }?.run {
            dialog.show()
        }
    }
}
