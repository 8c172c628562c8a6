/*
 * Places an outgoing call from user 2001 to 3006 through the shared VoiceCallManager. The invite
 * reply for call 77 moves the manager to INVITEING and starts VoiceCallActivity. The test builds
 * that page and checks it shows the callee's name and the waiting label. The page controller is
 * kept in a field so tearDown can hang up from the page's close button, answer op 22034 and wait
 * for END. If the test fails before the page is built, tearDown only clears routing and the
 * session.
 */
package com.dorvinia.squeak.live.vociecall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.manager.activity.CurrentActivityManager;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.vociecall.manager.VoiceCallManager;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A 1:1 voice call: the invite (op 22032, answered by a server on 127.0.0.1) comes back ready, and
 * the caller's call page opens on the conversation, waiting for the other user. Afterwards the
 * caller hangs up from the page (cancel invite, op 22034), so no call is left for later tests.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallActivityTest {

    private Application app;
    /**
     * Set only once the call page is built; tearDown skips the hang-up while it is null.
     */
    private ActivityController<VoiceCallActivity> page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // 2001 is the caller, named as fromUserId in both the invite and the cancel replies.
        ZySessionDbHelper.getSession().setSessionUid(2001L);
        LZRouterNav.getInstance().registerModule("live");
    }

    @After
    public void tearDown() throws Exception {
        if (page != null) {
            // Registered just before the close click sends op 22034; the reply names the same call
            // 77 and users.
            LongLinkTestServer.handle("/op/22034", request -> new MockResponse().setBody(new Buffer().write(
                    ZYIMBusinessPtlbuf.ResponseVCCancelInvite.newBuilder().setRcode(0)
                            .setCmdVCCancel(ZYIMModelPtlbuf.CmdVCCancel.newBuilder().setCId(77L)
                                    .setFromUserId(2001L).setToUserId(3006L))
                            .build().toByteArray())));
            // The click goes through the page's own close button, so the page's hang-up path ends
            // the call.
            page.get().findViewById(R.id.tvCloseCall).performClick();
            // The manager must reach END before the page is destroyed, so later tests start
            // without a call.
            LongLinkTestServer.waitFor(() -> VoiceCallManager.getInstance().getConversationStatus() == VoiceCallManager.END);
            assertEquals(VoiceCallManager.END, VoiceCallManager.getInstance().getConversationStatus());
            page.pause().stop().destroy();
        }
        // Runs whether or not a page was built, so neither the route nor the session uid carries
        // into later tests.
        LZRouterNav.getInstance().unregisterModule("live");
        ZySessionDbHelper.getSession().reset();
    }

    @Test
    public void aReadyInviteOpensTheCallPage() throws Exception {
        // The invite reply gives call 77 from 2001 to 3006, plus the callee name "bob" that the
        // page is expected to show.
        LongLinkTestServer.handle("/op/22032", request -> new MockResponse().setBody(new Buffer().write(
                ZYIMBusinessPtlbuf.ResponseVCInvite.newBuilder().setRcode(0)
                        .setCmdVCReady(ZYIMModelPtlbuf.CmdVCReady.newBuilder().setCId(77L)
                                .setFromUserId(2001L).setToUserId(3006L).setToUserName("bob").setTimeout(30))
                        .build().toByteArray())));
        LongLinkTestServer.handle("/op/22053", request -> new MockResponse().setBody(new Buffer().write(
                ZYIMBusinessPtlbuf.ResponseCleanAbnormalVCStatus.newBuilder().setRcode(0).build().toByteArray())));
        LongLinkTestServer.startProxy();
        // the screen on top, which the call page is opened from
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();

        // the manager first asks the server to clean any call left over (op 22053), then takes invites
        VoiceCallManager manager = VoiceCallManager.getInstance();
        LongLinkTestServer.waitFor(() -> manager.getConversationStatus() == VoiceCallManager.END);
        // a call or an ask that an earlier test left (its answer dropped with that test) is cleaned again
        if (manager.getConversationStatus() != VoiceCallManager.END) {
            manager.cleanAbnormalVCStatus();
            LongLinkTestServer.waitFor(() -> manager.getConversationStatus() == VoiceCallManager.END);
        }
        // Sends op 22032 for user 3006; the ready command in the reply leads to the call page
        // being started.
        manager.voiceCallInvite(3006L);
        Intent started = null;
        // Up to 20 seconds: each round idles the main looper so the manager's posted work runs,
        // then reads any started activity.
        long end = System.currentTimeMillis() + 20_000;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(VoiceCallManager.INVITEING, manager.getConversationStatus());
        // The plain activity built above is still current, because the call page has only been
        // recorded as started, not created.
        assertEquals(current, CurrentActivityManager.getInstance().getCurrentActivity());
        assertEquals(VoiceCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(77L, started.getLongExtra("KEY_CONV_ID", 0));

        // Built from the started intent, so the page reads conversation 77.
        page = Robolectric.buildActivity(VoiceCallActivity.class, started).setup();
        assertEquals("bob", ((TextView) page.get().findViewById(R.id.tvUserName)).getText().toString());
        // While the invite is only ringing, the waiting label is visible.
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.tvWaiting).getVisibility());
    }
}
