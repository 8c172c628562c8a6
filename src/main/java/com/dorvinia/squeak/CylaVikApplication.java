/*
 * Acts as the startup hook that the hosting Application delegates to through ApplicationLike.
 * onCreate sets debug mode, may switch the server environment in debug builds, records the main
 * thread id, prepares the SVGA cache directory and initialises the network client in the main and
 * push processes. It then calls setupProfile, which picks a per-process Profile by matching the
 * current process name against each profile's TAG. setupProfile then queues Router component
 * registration on the IO executor and runs the chosen profile's onCreate. The other lifecycle
 * callbacks do nothing.
 */
package com.dorvinia.squeak;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Environment;

import com.zentezo.component.basetool.env.Environments;
import com.luojilab.component.componentlib.router.Router;
import com.dorvinia.cylavik.plugin.imagepicker.utils.ApplicationUtil;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.LZHandlerThread;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.app.PlayerProcessProfile;
import com.dorvinia.squeak.app.Profile;
import com.dorvinia.squeak.app.PushProcessProfile;
import com.dorvinia.squeak.app.WorkerProfile;
import com.dorvinia.squeak.base.base.net.ServerEnv;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.SvgaUtil;
import com.dorvinia.squeak.network.scene.QuasaFenClientConf;

import java.io.File;

public class CylaVikApplication implements ApplicationLike {
    private final static String PLUGIN_TABLES = "com.elvofen.applike.impl";
    /**
     * Chosen in setupProfile from the current process name; stays null in processes that match
     * none of the profile tags.
     */
    private Profile profile;
    /**
     * Host Application from the constructor; used for its manifest flags and passed on to the
     * profiles and the network client.
     */
    protected Application application;

    public CylaVikApplication(Application application) {
        this.application = application;
    }

    private void registerModules() {
        // Registration is submitted to ThreadExecutor.IO rather than run inline on the thread that
        // called setupProfile.
        ThreadExecutor.IO.execute(() -> {
            Router.registerComponent("com.dorvinia.squeak.applike.HostAppLike");
            Router.registerComponent("com.dorvinia.squeak.recordbusiness.applike.RecordAppLike");
            // Only the IM component depends on the process; each other listed component is
            // registered in every process that reaches setupProfile.
            if (ApplicationContext.isInMainProcess()) {
                Router.registerComponent("com.dorvinia.squeak.im.applike.ImAppLike");
            }
            Router.registerComponent("com.dorvinia.squeak.pair.applike.PairAppLike");
            Router.registerComponent("com.dorvinia.squeak.live.applike.LiveAppLike");
            Router.registerComponent("com.dorvinia.squeak.usermodule.applike.UserAppLike");
            Router.registerComponent("com.dorvinia.squeak.playermodule.applike.PlayerAppLike");
            Router.registerComponent("com.dorvinia.squeak.rtc.RTCAppLike");
            Router.registerComponent("com.dorvinia.squeak.login_tiya.applike.LoginAppLike");
            Router.registerComponent("com.dorvinia.squeak.share.tiya.router.TiyaShareAppLike");
            Router.registerComponent("com.elvofen.analysis.tiya.TiyaAnalysisAppLike");
            Router.registerComponent("com.dorvinia.squeak.pay.applike.PayAppLike");
            Router.registerComponent("com.dorvinia.squeak.common.base.applike.CommonAppLike");
        });
    }

    private void setupProfile() {
        // The profile is created at most once. A process whose name matches none of the three
        // tags gets no profile and only module registration.
        if (this.profile == null) {
            String processTag = ApplicationContext.getCurProcessName();
            if (WorkerProfile.TAG.equals(processTag)) {
                this.profile = new WorkerProfile(application);
            } else if (PushProcessProfile.TAG.equals(processTag)) {
                this.profile = new PushProcessProfile(application);
            } else if (PlayerProcessProfile.TAG.equals(processTag)) {
                profile = new PlayerProcessProfile(application);
            }
        }
        // Registration is submitted in every process, including those with no profile, and before
        // the profile's onCreate runs.
        registerModules();
        if (profile != null) {
            profile.onCreate();
        }
    }

    @Override
    public void onCreate() {
        // Debug mode comes from the FLAG_DEBUGGABLE bit of the installed ApplicationInfo, not a
        // build constant: flags with that bit set make IS_DEBUG true, and flags without it make it
        // false.
        ApplicationUtils.IS_DEBUG = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (ApplicationUtils.IS_DEBUG) {
            File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Debug builds only: a file named tiyatest in public Downloads switches the server and
            // environment. This has to happen before QuasaFenClientConf.init below so the network
            // client starts against the switched server.
            if (new File(sdcard, "tiyatest").exists()) {
                SharedPreferencesUtils.setIM5ABTest(2);
                ServerEnv.setServer(ServerEnv.DOCKER4.name());
                Environments.changeEnv(ApplicationUtil.getContext(), "towerEnv");
            }
        }
        // The id of whichever thread runs onCreate is stored as the main thread id, so onCreate
        // has to be called on the main thread.
        LZHandlerThread.setMainThreadId(Thread.currentThread().getId());
        SvgaUtil.INSTANCE.initSvgaHttpCacheDir(ApplicationContext.getContext());
        // Only the main process and the push process set up the network client here; worker and
        // player processes skip it.
        if (ApplicationContext.isInMainProcess() || ApplicationContext.isMatchProcess(PushProcessProfile.TAG)) {
            QuasaFenClientConf.INSTANCE.init(application);
        }
        // Profile setup runs last, after the debug environment switch and the network client
        // setup.
        setupProfile();
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int i) {

    }
}
