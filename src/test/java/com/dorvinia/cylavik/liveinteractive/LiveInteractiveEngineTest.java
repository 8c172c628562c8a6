package com.dorvinia.cylavik.liveinteractive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.zentezo.component.basetool.env.Component;
import com.zentezo.component.basetool.env.ServerEnv;
import com.zentezo.component.env.SUPERAUDIOENGINE_Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A voice room joins its channel the way the host app's WorkerThread does: the interactive
 * engine asks the dispatch server (a server on this machine, named by the SuperAudioEngine env
 * config) which RTC engine to use, gets "dore", and joins through LiveInteractiveDoreEngine and
 * the Dore engine, whose native part is the stand-in ShadowLizhiRtcEngine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class LiveInteractiveEngineTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * init runs once per process (it keys on the engine's context), and an earlier test in this
     * JVM (a voice room page) may have run it with its own dispatch setting. Clear that as a fresh
     * process has it, so init reads this test's setting.
     */
    @Before
    public void setUp() throws Exception {
        Field context = LiveInteractiveEngine.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(LiveInteractiveEngine.getInstance(), null);
    }

    @After
    public void tearDown() throws Exception {
        LiveInteractiveEngine.destroy();
        server.shutdown();
    }

    @Test
    public void joinsTheChannelTheDispatchServerNames() throws Exception {
        final ArrayList<String> paths = new ArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (paths) {
                    paths.add(request.getPath());
                }
                return new MockResponse().setBody(
                        "{\"data\":{\"sdkType\":2,\"vendorKey\":\"vk\",\"doreConfigInfo\":\"{}\"}}");
            }
        });
        server.start();
        HashMap<String, Object> serverConfig = new HashMap<>();
        serverConfig.put("lirtServerHost", new ArrayList<>(Collections.singletonList(
                server.url("/").toString().replaceAll("/$", ""))));
        SUPERAUDIOENGINE_Config.config = new Component("1", "SuperAudioEngine", null,
                Collections.singletonList(new ServerEnv("productEnv", null, serverConfig)), null);

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        final CountDownLatch joined = new CountDownLatch(1);
        final long[] joinedUid = {0};
        LiveInteractiveEngine.init(app);
        LiveInteractiveEngine engine = LiveInteractiveEngine.getInstance();
        engine.setEventHandler((IInteractiveEventHandler) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IInteractiveEventHandler.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onLIEJoinChannelSuccess")) {
                        joinedUid[0] = (Long) args[0];
                        joined.countDown();
                    }
                    return null;
                }));

        assertEquals(0, engine.joinChannel("app-1", "room-1", 42L));
        // The Dore engine tells its listener on the main thread.
        long deadline = System.currentTimeMillis() + 10000;
        while (joined.getCount() > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            joined.await(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, joined.getCount());
        assertEquals(42L, joinedUid[0]);
        synchronized (paths) {
            assertTrue(paths.toString(), paths.get(0).startsWith("/getLiveInteractionConfig?appId=app-1&roomId=room-1"));
        }
        assertEquals(0, engine.leaveChannel());
    }
}
