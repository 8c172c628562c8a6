/*
 * Starts the app as a signed-in user against the local long-link test server, then pushes a friend
 * request and expects the add-friend banner on the main screen. The server answers two ops: the
 * match polling with interval 5, and the server configuration. For sync type 0, the configuration
 * reply carries a friendNoticeGuide that allows one banner per minute. The test waits until
 * SyncServerInfoManager holds that guide before sending the push, because the banner follows that
 * setting. tearDown resets the sync info, PushDialogManager and the reported task list, which all
 * outlive a test.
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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.boot.NotifyPush;
import com.dorvinia.squeak.common.base.bean.SyncServerInfo;
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.views.activities.EntryPointActivity;
import com.dorvinia.squeak.views.activities.NavTabActivity;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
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
 * The in-app push banner: a friend request pushed over the long connection (op 21283, through
 * NotifyReceiver and NotifyService) drops the add-friend banner over the main screen.
 */
@RunWith(RobolectricTestRunner.class)
// the main screen starts the RTC engine once idle: its native parts are the tests' stand-ins
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class AddFriendNotifyBlockTest {

    // Each reset is process-wide state that would otherwise carry this test's guide, banners or
    // top screen into later tests.
    @After
    public void tearDown() {
        // A new SyncServerInfo replaces the one that holds this test's friendNoticeGuide.
        SyncServerInfoManager.getInstance().setSyncServerInfo(new SyncServerInfo());
        PushDialogManager.clear();
        // An empty task list means no later test sees NavTabActivity reported as the top screen.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.emptyList());
    }

    @Test
    public void aFriendRequestPushShowsTheBanner() throws Exception {
        // the find tab's match page polls the online matching (op 22375) while it is shown
        LongLinkTestServer.handle("/op/22375", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.newBuilder().setRcode(0).setInterval(5)
                        .build().toByteArray())));
        // the server's configuration, asked for at the start (op 20518), lets one friend request banner show a minute
        LongLinkTestServer.handle("/op/20518", request -> {
            // Every reply has rcode 0. Only the request's sync type decides whether the extend
            // JSON is added.
            ZYCommonBusinessPtlbuf.ResponseSyncServerInfo.Builder info = ZYCommonBusinessPtlbuf.ResponseSyncServerInfo.newBuilder().setRcode(0);
            try {
                // The raw body is parsed as a RequestSyncServerInfo. Requests of any sync type
                // other than 0 get a reply without extend.
                if (ZYCommonBusinessPtlbuf.RequestSyncServerInfo.parseFrom(request.getBody().readByteArray()).getSyncType() == 0) {
                    info.setExtend("{\"friendNoticeGuide\":{\"frequency\":1,\"interval\":60}}");
                }
            } catch (Exception e) {
                // A body that fails to parse becomes a failure in the handler instead of a reply
                // missing the guide.
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(info.build().toByteArray()));
        });
        // The handlers are registered before the proxy starts, so the op 20518 request sent at
        // start is answered by them.
        LongLinkTestServer.startProxy();
        Application app = RuntimeEnvironment.getApplication();
        // These two stored values for user 2001 are written before the entry page is built, and
        // with them the entry page starts NavTabActivity, as asserted below.
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        Robolectric.buildActivity(EntryPointActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NavTabActivity.class.getName(), next.getComponent().getClassName());

        // Built from the recorded intent, so the main screen gets the extras the entry page set.
        ActivityController<NavTabActivity> main = Robolectric.buildActivity(NavTabActivity.class, next).setup();
        try {
            // the device reports the main screen as the top of the app's task, where the banner goes
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(app, NavTabActivity.class);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
            // Idles the main looper every 20 ms until the configuration reply has set
            // friendNoticeGuide or 20 seconds have passed. The loop never fails by itself: on a
            // timeout the push is still sent and the banner assertions decide.
            long end = System.currentTimeMillis() + 20_000;
            while (SyncServerInfoManager.getInstance().getSyncServerInfo().friendNoticeGuide == null
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // A friend request with count 1 and show-dialog set, from user 5005 nicknamed "Ada".
            NotifyPush.send(21283, ZYUserBusinessPtlbuf.PushOwnNewFansMsg.newBuilder().setCount(1).setIsShowDialog(true)
                    .setRequestUser(ZYComuserModelPtlbuf.user.newBuilder().setId(5005L).setUserId(5005L).setNickname("Ada"))
                    .build().toByteArray());

            View banner = main.get().findViewById(R.id.push_add_friend);
            assertNotNull(banner);
            // The message line has to name the requester, which ties the banner to this push's
            // data.
            assertTrue(((TextView) banner.findViewById(R.id.tvAddFriendMsg)).getText().toString().contains("Ada"));
        } finally {
            main.pause().stop().destroy();
        }
    }
}
