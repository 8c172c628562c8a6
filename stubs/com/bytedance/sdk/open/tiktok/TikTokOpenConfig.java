// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok), which no registry serves: a plain sign-in stand-in; TikTok is never installed.
package com.bytedance.sdk.open.tiktok;

public class TikTokOpenConfig {
    public final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
