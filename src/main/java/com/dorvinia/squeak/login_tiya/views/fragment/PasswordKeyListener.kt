package com.dorvinia.squeak.login_tiya.views.fragment

import android.text.InputType
import android.text.method.NumberKeyListener

/**
 * A key listener for a password field: only the characters that the subclass accepts can be typed,
 * and the field keeps a password input type.
 */
abstract class PasswordKeyListener : NumberKeyListener() {
    override fun getInputType(): Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
}
