package com.dorvinia.squeak;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.manager.activity.CurrentActivityManager;

/**
 * The Application named in the manifest. ApplicationContext is set up in attachBaseContext, before
 * any provider or component runs; the app's start itself is CylaVikApplication's, which this
 * shell creates and forwards its calls to. It also counts the started activities, which tells
 * whether the app runs in the background.
 */
public class AppShell extends Application {

    private ApplicationLike applicationLike;
    private int startedActivityCount;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ApplicationContext.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(CurrentActivityManager.getInstance());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        applicationLike = new CylaVikApplication(this);
        applicationLike.onCreate();
    }

    /**
     * True while no activity of the app is started (visible).
     */
    public boolean isRunInBackground() {
        return startedActivityCount <= 0;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        applicationLike.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applicationLike.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        applicationLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        applicationLike.onTrimMemory(level);
    }
}
