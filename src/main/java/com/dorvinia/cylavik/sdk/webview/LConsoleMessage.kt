package com.dorvinia.cylavik.sdk.webview

/**
 * Defaults are 0 and an empty message. toString calls the overridable methods, so it prints a
 * subclass's values.
 */
open class LConsoleMessage {
    open fun lineNumber(): Int {
        return 0
    }

    open fun message(): String {
        return ""
    }

    override fun toString(): String {
        return "lineNumber:${lineNumber()}, message:${message()}"
    }
}
