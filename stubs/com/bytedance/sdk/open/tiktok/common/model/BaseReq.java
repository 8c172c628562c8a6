// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok), which no registry serves: a plain sign-in stand-in; TikTok is never installed.
package com.bytedance.sdk.open.tiktok.common.model;

public abstract class BaseReq {
    public String callerLocalEntry;
}
