package com.dorvinia.squeak.app;

import android.app.Application;

import com.luojilab.component.componentlib.router.Router;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.app.startup.StartUpManger;

/**
 * The main process (named as the package): runs the start-up tasks. The tasks that come before
 * the core run first, then the core (files, session, config) is created and listens to network
 * changes, then the remaining tasks start. The IM component is registered first (the registration
 * that CylaVikApplication starts on the IO executor may not have reached it yet; a component is
 * registered once): InitEventBusAndRongPushTask and the core's constructor read its
 * IRYMessageUtilService.
 */
public class WorkerProfile extends Profile {

    public static final String TAG = "com.dorvinia.squeak";

    public WorkerProfile(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        Router.registerComponent("com.dorvinia.squeak.im.applike.ImAppLike");
        StartUpManger startUpManger = new StartUpManger();
        startUpManger.startUpBeforeCoreInit();
        CylaVikCore.getInstance();
        CylaVikCore.registerNetReceiver(application);
        startUpManger.startUp();
    }
}
