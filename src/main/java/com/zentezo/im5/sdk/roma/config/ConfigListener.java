package com.zentezo.im5.sdk.roma.config;

/**
 * Told when the VoderX host configuration changes.
 */
public interface ConfigListener {
    void onConfigChanged();
}
