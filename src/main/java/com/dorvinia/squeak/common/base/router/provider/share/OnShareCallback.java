/*
 * Receives the outcome of a share, each call carrying the target platform code.
 */
package com.dorvinia.squeak.common.base.router.provider.share;

public interface OnShareCallback {
    void onShareSuccess(int platform);

    void onShareFailed(int platform);

    void onShareCancel(int platform);
}
