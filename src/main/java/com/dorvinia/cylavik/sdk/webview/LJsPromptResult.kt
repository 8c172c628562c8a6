package com.dorvinia.cylavik.sdk.webview

/**
 * The answer to a page's prompt dialog: confirm with the text entered, or cancel.
 */
abstract class LJsPromptResult : LJsResult() {
    abstract fun confirm(result: String?)
}
