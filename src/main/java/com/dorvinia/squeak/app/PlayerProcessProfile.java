package com.dorvinia.squeak.app;

import android.app.Application;

import com.dorvinia.squeak.app.startup.task.LoganTask;

/**
 * The ":player" process: it only needs logging (LoganTask treats this process as one that keeps logs).
 */
public class PlayerProcessProfile extends Profile {

    public static final String TAG = "com.dorvinia.squeak:player";

    public PlayerProcessProfile(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        new LoganTask().run();
    }
}
