/*
 * Holds the one ProbeObserver that ProbeImpl hands to nativeInit. It forwards onResult and onRds
 * to whichever handler was set last and drops them while none is set.
 */
package com.dorvinia.cylavik.probe;

import androidx.annotation.Keep;

@Keep
class ProbeObserver {
    private final String TAG = "ProbeObserver";

    @Keep
    private ProbeEventHandler mEventHandler;

    /**
     * The holder class defers building the instance until the first getInstance, and class
     * initialization makes that happen once, even across threads.
     */
    @Keep
    private static class RtcEngineObserverHolder {
        private static final ProbeObserver INSTANCE = new ProbeObserver();
    }

    @Keep
    public static ProbeObserver getInstance() {
        return RtcEngineObserverHolder.INSTANCE;
    }

    @Keep
    public ProbeObserver() {
    }

    @Keep
    public void setObserver(ProbeEventHandler eventHandler) {
        if (mEventHandler != eventHandler) {
            mEventHandler = eventHandler;
        }
    }

    @Keep
    public void onResult(String json) {
        // Read into a local once so the null check and the call use the same handler.
        ProbeEventHandler eventHandler = mEventHandler;
        if (eventHandler == null) {
            return;
        }
        eventHandler.onResult(json);
    }

    @Keep
    public void onRds(String json) {
        ProbeEventHandler eventHandler = mEventHandler;
        if (eventHandler == null) {
            return;
        }
        eventHandler.onRds(json);
    }
}
