package com.dorvinia.cylavik.sdk.platformtools.http;

/**
 * Told the outcome of a lookup of the device's public ip.
 */
public interface OnNetIpChangeListener {
    void onFail(Exception e);

    void onNetIpChange(int httpCode, String result, long totalMills, String httpRequestUrl, String ip);
}
