/*
 * Finds the Activity behind a context, returning null when there is none or when the lookup
 * throws.
 */
package com.dorvinia.squeak.common.base.utils.kt.extention

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * 类似android view里面findActivity
 */
fun Context?.toActivity(): Activity? {
    val kontext = this ?: return null
    try {
        if (kontext is Activity) {
            return kontext
        }
        if (kontext is ContextWrapper) {
            // Recurses into the wrapped context, so each call unwraps one layer of nested
            // wrappers.
            return kontext.baseContext.toActivity()
        }
    } catch (e: Throwable) {
    }
    return null
}
