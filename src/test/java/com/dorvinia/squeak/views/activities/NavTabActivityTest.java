package com.dorvinia.squeak.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.common.base.views.TabView;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * A user with a saved session: the launcher opens the main screen, which shows the tabs that the
 * start's TabInitTask gave it (AppShell, the manifest's Application, ran the start).
 */
@RunWith(RobolectricTestRunner.class)
// the main screen starts the RTC engine once idle: its native parts are the tests' stand-ins
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class NavTabActivityTest {

    @Test
    public void aLoggedInUserReachesTheMainScreenWithItsTabs() throws Exception {
        // the find tab's match page polls the online matching (op 22375) while it is shown
        LongLinkTestServer.handle("/op/22375", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.newBuilder().setRcode(0).setInterval(5)
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        Application app = RuntimeEnvironment.getApplication();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        Robolectric.buildActivity(EntryPointActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NavTabActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<NavTabActivity> main = Robolectric.buildActivity(NavTabActivity.class, next).setup();
        try {
            TabView tabs = main.get().findViewById(R.id.tab_container);
            assertTrue(NavTabPageManager.INSTANCE.getTabCount() > 0);
            assertEquals(NavTabPageManager.INSTANCE.getTabCount(), tabs.getTabCount());
        } finally {
            main.pause().stop().destroy();
        }
    }
}
