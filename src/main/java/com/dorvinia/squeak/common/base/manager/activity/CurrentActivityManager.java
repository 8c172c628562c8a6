/*
 * Tracks the foreground for code that needs an Activity or must know whether the app is on screen.
 * It only has data once getInstance() is registered through
 * Application.registerActivityLifecycleCallbacks; those callbacks arrive on the main thread.
 */
package com.dorvinia.squeak.common.base.manager.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The app's foreground state: registered on the Application, it keeps the last resumed activity
 * and whether any activity of the app is started (visible).
 */
public class CurrentActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final CurrentActivityManager INSTANCE = new CurrentActivityManager();

    /**
     * Held weakly so a finished activity can still be collected; getCurrentActivity may return
     * null.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Counts onStart calls minus onStop calls. For example, A started, B started, then A stopped
     * leaves 1, so switching between activities keeps the app visible.
     */
    private int startedCount;

    public static CurrentActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public boolean isIsApplicationVisible() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is still the stored one, since another activity
        // may have been resumed after it.
        if (currentActivity.get() == activity) {
            currentActivity.clear();
        }
    }
}
