/*
 * Base listener type for AgoraMainEngine's dispatch: subclasses override the SDK callbacks they
 * need, and the constructor flag decides whether background-thread callbacks are posted to the
 * main thread.
 */
package com.dorvinia.cylavik.rtcagora;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 声网事件回调
 */
public class AgoraMainEngineEventHandler extends IRtcEngineEventHandler {

    //是否主线程处理回调
    private boolean isRunOnMainThread = false;

    public boolean isRunOnMainThread() {
        return isRunOnMainThread;
    }

    public AgoraMainEngineEventHandler() {
    }

    public AgoraMainEngineEventHandler(boolean isRunOnMainThread) {
        this.isRunOnMainThread = isRunOnMainThread;
    }
}
