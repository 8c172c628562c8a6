/*
 * Finds the Activity behind a possibly wrapped Context by unwrapping baseContext recursively. A
 * null receiver, a chain ending in a non-wrapper, or any Throwable gives null.
 */
package com.dorvinia.squeak.base.base.kotlin

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context?.toActivity(): Activity? {
    return if (this is Activity) {
        this
    } else {
        try {
            if (this is ContextWrapper) baseContext?.toActivity() else null
        } catch (t: Throwable) {
            null
        }
    }
}
