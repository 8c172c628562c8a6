package com.dorvinia.squeak.app;

import android.app.Application;

/**
 * What one process of the app sets up at start; CylaVikApplication picks the profile by the
 * process name (each profile's TAG).
 */
public abstract class Profile {

    protected final Application application;

    public Profile(Application application) {
        this.application = application;
    }

    public abstract void onCreate();
}
