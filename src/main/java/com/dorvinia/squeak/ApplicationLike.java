package com.dorvinia.squeak;

import android.content.res.Configuration;

/**
 * The Application's work, kept apart from the Application class: AppShell creates the delegate
 * and forwards each of these calls to it.
 */
public interface ApplicationLike {

    void onCreate();

    void onTerminate();

    void onConfigurationChanged(Configuration configuration);

    void onLowMemory();

    void onTrimMemory(int level);
}
