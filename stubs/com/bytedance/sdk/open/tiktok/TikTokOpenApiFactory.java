// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok), which no registry serves: a plain sign-in stand-in; TikTok is never installed.
package com.bytedance.sdk.open.tiktok;

import android.app.Activity;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;

public class TikTokOpenApiFactory {
    private static TikTokOpenConfig config;

    public static boolean init(TikTokOpenConfig openConfig) {
        if (openConfig == null || openConfig.clientKey == null || openConfig.clientKey.isEmpty()) {
            return false;
        }
        config = openConfig;
        return true;
    }

    /** null until init was called. */
    public static TikTokOpenApi create(Activity activity) {
        return config == null ? null : new TikTokOpenApi(activity, config.clientKey);
    }
}
