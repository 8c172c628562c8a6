/*
 * Registers a fixed client key with the TikTok open SDK factory, which later
 * TikTokOpenApiFactory.create calls rely on.
 */
package com.dorvinia.squeak.login_init

import android.content.Context
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig

object LoginTask {

    fun init(context: Context) {
        TikTokOpenApiFactory.init(TikTokOpenConfig("YOUR_TIKTOK_CLIENT_KEY"))
    }
}
