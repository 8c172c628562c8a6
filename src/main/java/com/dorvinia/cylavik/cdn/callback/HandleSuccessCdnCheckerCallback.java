/*
 * Pass-through wrapper around another checker callback: every callback method hands its arguments
 * unchanged to the callback given at construction and adds nothing of its own. A subclass can
 * override a single method and call super to keep the delegation, so the wrapped callback still
 * receives every event.
 */
package com.dorvinia.cylavik.cdn.callback;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.cdn.CDNChecker;

import java.util.List;

/**
 * cdn拨测并测速回调，将各回调转发给被包装的回调
 */
public class HandleSuccessCdnCheckerCallback implements CDNChecker.CDNCheckerCallback {
    /**
     * Delegate that receives every event; the constructor requires it non-null and nothing here
     * reassigns it after construction.
     */
    private CDNChecker.CDNCheckerCallback mCheckerCallback;
    protected HandleSuccessCdnCheckerCallback(@NonNull CDNChecker.CDNCheckerCallback checkerCallback) {
        this.mCheckerCallback = checkerCallback;
    }
    @Override
    public void onGetAudioCheckSpeedCdns(String apiHost, List<String> list) {
        this.mCheckerCallback.onGetAudioCheckSpeedCdns(apiHost, list);
    }

    @Override
    public void onGetPictureCheckSpeedCdns(String apiHost, List<String> list) {
        this.mCheckerCallback.onGetPictureCheckSpeedCdns(apiHost, list);
    }

    @Override
    public void onStartRequestCDNHostList() {
        this.mCheckerCallback.onStartRequestCDNHostList();
    }

    @Override
    public void onChecked(boolean success, boolean b) {
        this.mCheckerCallback.onChecked(success, b);
    }

    @Override
    public void onChecked(boolean success) {
        this.mCheckerCallback.onChecked(success);
    }

    @Override
    public void onChecking(int total, int i) {
        this.mCheckerCallback.onChecking(total, i);
    }

    @Override
    public void onRequestCDNHostListError() {
        this.mCheckerCallback.onRequestCDNHostListError();
    }
}
