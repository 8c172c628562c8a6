// Stand-in for the Snapchat Login Kit (com.snapchat.kit.sdk), which no registry serves: a plain sign-in stand-in; no Snapchat session can be made.
package com.snapchat.kit.sdk.core.controller;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the listeners about login starts and results. */
public class LoginStateController {
    public interface OnLoginStartListener {
        void onLoginStart();
    }

    public interface OnLoginStateChangedListener {
        /**
         * No method in this stub ever fires onLoginSucceeded, so listeners never hear of a
         * success, whereas the Login Kit calls it when a login completes.
         */
        void onLoginSucceeded();

        void onLoginFailed();

        void onLogout();
    }

    private final List<OnLoginStartListener> startListeners = new CopyOnWriteArrayList<>();
    private final List<OnLoginStateChangedListener> stateListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addOnLoginStartListener(OnLoginStartListener listener) {
        startListeners.add(listener);
    }

    public void removeOnLoginStartListener(OnLoginStartListener listener) {
        startListeners.remove(listener);
    }

    public void addOnLoginStateChangedListener(OnLoginStateChangedListener listener) {
        stateListeners.add(listener);
    }

    public void removeOnLoginStateChangedListener(OnLoginStateChangedListener listener) {
        stateListeners.remove(listener);
    }

    public void onLoginStart() {
        mainHandler.post(() -> {
            for (OnLoginStartListener listener : startListeners) {
                listener.onLoginStart();
            }
        });
    }

    public void onLoginFailed() {
        mainHandler.post(() -> {
            for (OnLoginStateChangedListener listener : stateListeners) {
                listener.onLoginFailed();
            }
        });
    }

    public void onLogout() {
        mainHandler.post(() -> {
            for (OnLoginStateChangedListener listener : stateListeners) {
                listener.onLogout();
            }
        });
    }
}
