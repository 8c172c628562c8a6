/*
 * A hit test base whose defaults report the subclass's unknown type and an empty extra.
 */
package com.dorvinia.cylavik.sdk.webview

abstract class LHitTestResult {
    open fun getType(): Int {
        return getUNKNOWNTYPE()
    }

    abstract fun getUNKNOWNTYPE(): Int

    open fun getExtra(): String {
        return ""
    }
}
