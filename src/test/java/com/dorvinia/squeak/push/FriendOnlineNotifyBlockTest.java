/*
 * Starts the app as a signed-in user against the local long-link test server, opens the main
 * screen, and pushes a friend-back-online message. It then expects the friend-online banner to
 * name the friend. Only the match-polling op is answered, and the push is sent right after the
 * task list is set, with no wait for server configuration. tearDown clears the reported task list
 * so later tests do not see the main screen on top.
 */
package com.dorvinia.squeak.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.boot.NotifyPush;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.views.activities.EntryPointActivity;
import com.dorvinia.squeak.views.activities.NavTabActivity;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A friend back online: the server's push (op 21317), sent as CylaVikCore's push handler sends it
 * to NotifyReceiver, drops the friend-online banner over the main screen with the friend's name.
 */
@RunWith(RobolectricTestRunner.class)
// the main screen starts the RTC engine once idle: its native parts are the tests' stand-ins
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class FriendOnlineNotifyBlockTest {

    // The task list set by the test belongs to the process-wide ActivityManager shadow, so it is
    // emptied here.
    @After
    public void tearDown() {
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.emptyList());
    }

    @Test
    public void aFriendOnlinePushShowsTheBanner() throws Exception {
        // the find tab's match page polls the online matching (op 22375) while it is shown
        LongLinkTestServer.handle("/op/22375", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.newBuilder().setRcode(0).setInterval(5)
                        .build().toByteArray())));
        // The handler is registered before the proxy starts, so the polling sent once the main
        // screen shows is answered.
        LongLinkTestServer.startProxy();
        Application app = RuntimeEnvironment.getApplication();
        // These two stored values for user 2001 are written before the entry page is built, and
        // with them the entry page starts NavTabActivity.
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        Robolectric.buildActivity(EntryPointActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NavTabActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the entry page recorded, so it gets that page's extras.
        ActivityController<NavTabActivity> main = Robolectric.buildActivity(NavTabActivity.class, next).setup();
        try {
            // the device reports the main screen as the top of the app's task, where the banner goes
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(app, NavTabActivity.class);
            // The banner goes over the screen reported as the top of the task, so this must be set
            // before the push.
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
            // The friend is user 5005 named "Ada", with server and poked times both 1,000,000 ms.
            NotifyPush.send(21317, ZYUserBusinessPtlbuf.PushFriendBackOnlineMsg.newBuilder().setRcode(0)
                    .setUser(ZYComuserModelPtlbuf.simpleUser.newBuilder().setUserId(5005L).setName("Ada"))
                    .setServerTimeMillis(1_000_000L).setPokedTimeMillis(1_000_000L)
                    .build().toByteArray());

            View banner = main.get().findViewById(R.id.push_friend_online);
            assertNotNull(banner);
            // The tips line has to contain the friend's name from the push.
            assertTrue(((TextView) banner.findViewById(R.id.tvInviteTips)).getText().toString().contains("Ada"));
        } finally {
            // In finally, so a failed assertion still destroys the main screen.
            main.pause().stop().destroy();
        }
    }
}
