package com.dorvinia.squeak.playermodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.router.provider.player.IPlayerService;
import com.dorvinia.squeak.playermodule.applike.PlayerAppLike;
import com.luojilab.component.componentlib.router.Router;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerAppLikeTest {

    @Test
    public void thePlayerServiceStartsAndBindsMediaPlayerService() throws Exception {
        // a helper that an earlier test of this process created is dropped: init creates it anew,
        // as on the first use in a new process
        Field singleton = MediaPlayerServiceHelper.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // what the system hands a client that binds MediaPlayerService: the service's player binder
        IBinder binder = Robolectric.buildService(MediaPlayerService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class), binder);
        new PlayerAppLike().onCreate();

        IPlayerService player = (IPlayerService) Router.getInstance().getService("IPlayerService");
        player.init();
        // the helper binds on the main thread
        shadowOf(Looper.getMainLooper()).idle();

        // a long-link push that lands meanwhile may start another service first
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !MediaPlayerService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(MediaPlayerService.class.getName(), started.getComponent().getClassName());
        // bound: the helper reads the idle player's state (1) instead of its unbound -1
        assertEquals(1, MediaPlayerServiceHelper.getInstance().getState());
    }
}
