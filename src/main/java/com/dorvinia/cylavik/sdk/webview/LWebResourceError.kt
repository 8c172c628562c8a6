/*
 * A resource error base whose toString prints, for example, "WebResourceError ErrorCode:404,
 * Description:Not Found".
 */
package com.dorvinia.cylavik.sdk.webview

abstract class LWebResourceError {
    abstract fun getErrorCode(): Int

    abstract fun getDescription(): CharSequence?

    override fun toString(): String {
        return "WebResourceError ErrorCode:${getErrorCode()}, Description:${getDescription()}"
    }

}
