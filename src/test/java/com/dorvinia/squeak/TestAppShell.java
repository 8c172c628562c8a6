package com.dorvinia.squeak;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.quasafen.service.QuasaFenSvcNative;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.common.base.friendfetch.MyFriendListManager;
import com.dorvinia.squeak.common.base.manager.activity.CurrentActivityManager;
import com.luojilab.component.componentlib.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlinx.coroutines.sync.Mutex;

/**
 * Robolectric's stand-in for the manifest's AppShell in every test (a class named Test + the
 * Application's name). Robolectric hands a bound service's connection a null binder unless one
 * is registered for it: the long connection's QuasaFenSvcNative gets a binder that creates the
 * service when QuasaFenSvcProxy first asks it for its interface, on the main thread after the
 * start (the service keeps the network settings it reads first). The network settings point at
 * the test server on this machine, before the start and again after it (the start writes its own
 * env configuration). As on a device without Google Play services, the advertising id service
 * cannot be bound. Each test starts as a new process: no module is registered before the start
 * (the component registry outlives a test in this JVM, and earlier tests may have stopped a
 * module or taken its routes or services away), then the start registers the modules
 * (CylaVikApplication's list: the host's HostAppLike first, then the record, IM, pair, live, ...
 * modules) on the IO executor, which the test would otherwise race: the test waits for them,
 * registering in the same order any module the start has not reached yet (a module is registered
 * once), so each test finds the app's own router services (the host's and the live module's
 * among them) as the start left them. The app's foreground tracker (CurrentActivityManager, one per
 * process) starts as a new process's: no screen started, none resumed (the screens earlier tests
 * left open went with their process). The friend list's fetch lock (MyFriendListManager, one per
 * process) starts free: a fetch an earlier test left waiting for its main-thread step (dropped
 * with that test's main looper) would otherwise hold it for good, and every later fetch skips.
 * The test server's handlers end with their test (those of a test class's @BeforeClass with the class).
 * The process's EventBus hands main-thread events (posted from other threads) to the main looper
 * through one message at a time: an event posted while an earlier test ended left that message in
 * the test's main looper, which went with it, and the bus would wait for it for good (no
 * main-thread delivery from other threads again). Its main-thread queue starts empty, as a new
 * process's. The tap guard (ButtonUtils, one per process, on the wall clock) starts with no
 * tap before: a tap of an earlier test less than a second ago would drop the test's first tap.
 */
public class TestAppShell extends AppShell implements TestLifecycleApplication {

    /** The one long-connection service of the test JVM, as the one :push process of a device. */
    private static QuasaFenSvcNative service;

    /** The modules in the order CylaVikApplication's start registers them (IM: main process). */
    private static final String[] MODULES = {
            "com.dorvinia.squeak.applike.HostAppLike",
            "com.dorvinia.squeak.recordbusiness.applike.RecordAppLike",
            "com.dorvinia.squeak.im.applike.ImAppLike",
            "com.dorvinia.squeak.pair.applike.PairAppLike",
            "com.dorvinia.squeak.live.applike.LiveAppLike",
            "com.dorvinia.squeak.usermodule.applike.UserAppLike",
            "com.dorvinia.squeak.playermodule.applike.PlayerAppLike",
            "com.dorvinia.squeak.rtc.RTCAppLike",
            "com.dorvinia.squeak.login_tiya.applike.LoginAppLike",
            "com.dorvinia.squeak.share.tiya.router.TiyaShareAppLike",
            "com.elvofen.analysis.tiya.TiyaAnalysisAppLike",
            "com.dorvinia.squeak.pay.applike.PayAppLike",
            "com.dorvinia.squeak.common.base.applike.CommonAppLike"};

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, QuasaFenSvcNative.class), new LazyServiceBinder());
        configureNetwork();
        CurrentActivityManager screens = CurrentActivityManager.getInstance();
        while (screens.isIsApplicationVisible()) {
            screens.onActivityStopped(null);
        }
        screens.onActivityDestroyed(screens.getCurrentActivity());
        releaseFriendListFetch();
        restartEventBusMainThreadDelivery();
        forgetLastTap();
        for (String module : MODULES) {
            Router.unregisterComponent(module);
        }
        super.onCreate();
        for (String module : MODULES) {
            Router.registerComponent(module);
        }
        configureNetwork();
        // the start's bind reaches QuasaFenSvcProxy before the test begins
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
        LongLinkTestServer.testStarted(test.getClass());
    }

    @Override
    public void afterTest(Method method) {
        LongLinkTestServer.testEnded();
    }

    private static void releaseFriendListFetch() {
        try {
            Field field = MyFriendListManager.class.getDeclaredField("mutex");
            field.setAccessible(true);
            Mutex fetching = (Mutex) field.get(null);
            if (fetching.isLocked()) {
                fetching.unlock(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void restartEventBusMainThreadDelivery() {
        try {
            Object poster = field(EventBus.class, "mainThreadPoster").get(EventBus.getDefault());
            Field active = field(poster.getClass(), "handlerActive");
            synchronized (poster) {
                if (active.getBoolean(poster)) {
                    Object queue = field(poster.getClass(), "queue").get(poster);
                    Method poll = queue.getClass().getDeclaredMethod("poll");
                    poll.setAccessible(true);
                    while (poll.invoke(queue) != null) {
                        // the earlier test's events, for its screens
                    }
                    active.setBoolean(poster, false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forgetLastTap() {
        try {
            synchronized (ButtonUtils.class) {
                field(ButtonUtils.class, "lastClickTime").setLong(null, 0L);
                field(ButtonUtils.class, "lastClickId").setInt(null, -1);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void configureNetwork() {
        try {
            LongLinkTestServer.configure();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class LazyServiceBinder extends Binder {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            synchronized (TestAppShell.class) {
                if (service == null) {
                    // created as ServiceController.create does, without idling the main looper
                    // from inside the connection's callback
                    service = Robolectric.buildService(QuasaFenSvcNative.class).get();
                    service.onCreate();
                }
            }
            return service.onBind(new Intent()).queryLocalInterface(descriptor);
        }
    }
}
