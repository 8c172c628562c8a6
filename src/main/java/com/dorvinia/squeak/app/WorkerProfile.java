package com.dorvinia.squeak.app;

import android.app.Application;

import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.app.startup.StartUpManger;

/**
 * The main process (named as the package): runs the start-up tasks. The tasks that come before
 * the core run first, then the core (files, session, config) is created and listens to network
 * changes, then the remaining tasks start.
 */
public class WorkerProfile extends Profile {

    public static final String TAG = "com.dorvinia.squeak";

    public WorkerProfile(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        StartUpManger startUpManger = new StartUpManger();
        startUpManger.startUpBeforeCoreInit();
        CylaVikCore.getInstance();
        CylaVikCore.registerNetReceiver(application);
        startUpManger.startUp();
    }
}
