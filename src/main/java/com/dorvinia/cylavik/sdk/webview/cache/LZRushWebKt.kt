/*
 * Kotlin entry points on WebViewManagerWithContext that initialise the LZRushWeb singleton with
 * the receiver's context and hand it to a configuration block.
 */
@file:JvmName("LZRushWebKt")

package com.dorvinia.cylavik.sdk.webview.cache

import com.dorvinia.cylavik.sdk.webview.WebViewManagerKt

//kotlin 版本 api 构建
fun WebViewManagerKt.WebViewManagerWithContext.initRushWeb(block: (rushWeb: LZRushWeb) -> Unit) {
    LZRushWeb.instance.init(context)
    block(LZRushWeb.instance)
}

/**
 * kotlin
 * 初始化并延迟请求缓存文件更新
 */
fun WebViewManagerKt.WebViewManagerWithContext.initRushWebAndRequestDelayed(
    delayedTime: Long = 0L,
    block: (rushWeb: LZRushWeb) -> Unit
) {
    with(LZRushWeb.instance) {
        this.init(context)
        block(this)
        // The update is scheduled after the block has run, so the settings from the block apply to
        // the request.
        this.requestCacheFileUpdateDelayed(delayedTime)
    }
}
