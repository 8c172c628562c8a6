/*
 * Extension functions on CommonButton that set its text only when a value is given, differing in
 * how null or empty input is treated.
 */
package com.dorvinia.squeak.common.base.utils.kt.extention

import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.common.base.view.view.CommonButton

fun CommonButton.setTextIfNotEmpty(text: CharSequence?) {
    if (!text.isNullOrEmpty()) {
        setText(text)
    }
}

fun CommonButton.setTextIfNotNull(text: CharSequence?) {
    if (text != null) {
        setText(text)
    }
}

/**
 * An empty but non-null text is still set; only null skips setText and calls gone() on the button.
 */
fun CommonButton.setTextWithAutoGoneIfNull(text: CharSequence?) {
    if (text != null) {
        setText(text)
    } else {
        this.gone()
    }
}
