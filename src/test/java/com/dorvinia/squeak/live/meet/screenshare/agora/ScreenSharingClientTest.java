package com.dorvinia.squeak.live.meet.screenshare.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.dorvinia.squeak.live.meet.screenshare.agora.impl.ScreenCaptureSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * A meet room's screen share as the room starts it: ScreenSharingClient binds the screen-share
 * service by class name (Robolectric binds the manifest's real service), the service sets up
 * Agora (its native engine is the stand-in ShadowAgoraRtcEngine) with the screen capture as the
 * video source and joins the client's channel, the share starts in the foreground, and the
 * service's heartbeat finds the client alive. The grant carries no projection (Robolectric has no
 * projection service), so nothing is captured.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAgoraRtcEngine.class, instrumentedPackages = {"io.agora.rtc"})
public class ScreenSharingClientTest {
    private final TestScheduler scheduler = new TestScheduler();

    @Before
    public void setUp() {
        System.setProperty("robolectric.bindRealServices", "true");
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
    }

    @After
    public void tearDown() {
        ScreenSharingClient.getInstance().setListener(null);
        RxJavaPlugins.reset();
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void bindsTheServiceAndStartsTheShare() {
        Application app = RuntimeEnvironment.getApplication();
        // the test app hands its long-connection binder to every bind (TestAppShell): this bind reaches the real service
        shadowOf(app).setComponentNameAndServiceForBindService(null, null);
        final List<String> events = new ArrayList<>();
        ScreenSharingClient client = ScreenSharingClient.getInstance();
        client.setListener(new ScreenSharingClient.IStateListener() {
            @Override
            public void onGrand(boolean isGrand) {
                events.add("grand " + isGrand);
            }

            @Override
            public void binderDied() {
                events.add("died");
            }

            @Override
            public void toast(String msg) {
                events.add("toast " + msg);
            }

            @Override
            public void onTokenWillExpire() {
                events.add("token expires");
            }

            @Override
            public void onGetProcessId(int pid) {
                events.add("pid " + pid);
            }

            @Override
            public void onError(int error) {
                events.add("error " + error);
            }
        });

        client.start(app, "app-id", "token-1", "meet-channel-7", 42, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("pid " + Process.myPid(), "grand true"), events);
        assertEquals("meet-channel-7", ShadowAgoraRtcEngine.joinedChannel);
        assertEquals("token-1", ShadowAgoraRtcEngine.joinedToken);
        assertEquals(42, ShadowAgoraRtcEngine.joinedUid);
        assertTrue(ShadowAgoraRtcEngine.videoSource instanceof ScreenCaptureSource);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(55431));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        client.stop(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAgoraRtcEngine.destroyed);
    }
}
