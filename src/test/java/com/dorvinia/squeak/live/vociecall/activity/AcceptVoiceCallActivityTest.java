/*
 * Walks an incoming call from push to live call. Each op the call manager and the pages use is
 * answered first, and the test waits for the shared singleton manager to settle at END. It then
 * feeds the ready push through NotifyReceiver and its NotifyService, opens the accept page,
 * accepts, and checks the call page starts in CALLING. It hangs up at the end so the manager is
 * back at END for other tests. The session uid and the live route are reset in tearDown.
 */
package com.dorvinia.squeak.live.vociecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.boot.NotifyReceiver;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * An incoming 1:1 voice call: the ready push (op 22064) comes in through the app's NotifyReceiver,
 * the call manager acknowledges it (op 22033, answered by a server on 127.0.0.1) and opens the
 * accept page; accepting (op 22040) starts the call and goes on to the call page, whose channel the
 * RTC engine joins (the Dore engine's native part is the stand-in ShadowLizhiRtcEngine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class AcceptVoiceCallActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // 3006 is the callee, the user the ready push and the accept reply address.
        ZySessionDbHelper.getSession().setSessionUid(3006L);
        LZRouterNav.getInstance().registerModule("live");
    }

    @After
    public void tearDown() {
        LZRouterNav.getInstance().unregisterModule("live");
        ZySessionDbHelper.getSession().reset();
    }

    @Test
    public void anIncomingCallIsAcceptedAndGoesOnToTheCall() throws Exception {
        LongLinkTestServer.handle("/op/22053", request -> answer(
                ZYIMBusinessPtlbuf.ResponseCleanAbnormalVCStatus.newBuilder().setRcode(0).build().toByteArray()));
        LongLinkTestServer.handle("/op/22033", request -> answer(
                ZYIMBusinessPtlbuf.ResponseVCAckInvite.newBuilder().setRcode(0).build().toByteArray()));
        LongLinkTestServer.handle("/op/22051", request -> answer(
                ZYIMBusinessPtlbuf.ResponseVCCallStatusPolling.newBuilder().setRcode(0).setEndPolling(true).build().toByteArray()));
        // The accept reply carries call 88 from 2001 to 3006 with the channel details for the RTC
        // engine, and the call page's intent is checked for id 88.
        LongLinkTestServer.handle("/op/22040", request -> answer(
                ZYIMBusinessPtlbuf.ResponseVCAcceptInvite.newBuilder().setRcode(0)
                        .setCmdVCStart(ZYIMModelPtlbuf.CmdVCStart.newBuilder().setCId(88L).setFromUserId(2001L)
                                .setToUserId(3006L).setType(0).setAgoraAppId("app").setToUId("3006").setToUToken("token"))
                        .build().toByteArray()));
        LongLinkTestServer.handle("/op/22048", request -> answer(
                ZYIMBusinessPtlbuf.ResponseVCHangup.newBuilder().setRcode(0).build().toByteArray()));
        LongLinkTestServer.startProxy();
        // the screen on top, which the accept page is opened from
        Robolectric.buildActivity(Activity.class).setup();

        // a new manager first asks the server to clean any call left over (op 22053), then takes calls
        VoiceCallManager manager = VoiceCallManager.getInstance();
        // If END is not reached within the wait, the branch below asks for the clean-up again.
        LongLinkTestServer.waitFor(() -> manager.getConversationStatus() == VoiceCallManager.END);
        // a call or an ask that an earlier test left (its answer dropped with that test) is cleaned again
        if (manager.getConversationStatus() != VoiceCallManager.END) {
            // Sends op 22053 again, answered by the handler registered above.
            manager.cleanAbnormalVCStatus();
            LongLinkTestServer.waitFor(() -> manager.getConversationStatus() == VoiceCallManager.END);
        }

        // the ready push, as the long link hands it to the app
        Intent push = new Intent().setClassName(app, NotifyReceiver.class.getName());
        // Extras as NotifyReceiver reads them: option type, response type 22064 and the serialized
        // PushCmdVCReady.
        push.putExtra(NotifyReceiver.NOTIFY_OPTION_TYPE, 2);
        push.putExtra(NotifyReceiver.NOTIFY_RESPTYPE, 22064);
        push.putExtra(NotifyReceiver.NOTIFY_RESPBUF, ZYIMBusinessPtlbuf.PushCmdVCReady.newBuilder().setRcode(0)
                .setCmdVCReady(ZYIMModelPtlbuf.CmdVCReady.newBuilder().setCId(88L).setFromUserId(2001L)
                        .setFromUserName("alice").setToUserId(3006L))
                .build().toByteArray());
        // Cleared so the next started service read below is the one onReceive starts.
        shadowOf(app).clearStartedServices();
        // onReceive is called directly and passes the push on to NotifyService, as the next
        // assertion checks, rather than handling it inline.
        new NotifyReceiver().onReceive(app, push);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotifyReceiver.NotifyService.class.getName(), service.getComponent().getClassName());
        // The service is created and then handed the intent with startId 1, so it processes the
        // push.
        Robolectric.buildService(NotifyReceiver.NotifyService.class, service).create().startCommand(0, 1);

        // The manager acknowledges with op 22033 and opens the accept page, whose intent is read
        // from the started activities.
        Intent accept = waitForStarted();
        assertEquals(VoiceCallManager.INVITEING, manager.getConversationStatus());
        assertEquals(AcceptVoiceCallActivity.class.getName(), accept.getComponent().getClassName());
        // Call id 88 from the push travels in the intent extra.
        assertEquals(88L, accept.getLongExtra("KEY_CONV_ID", 0));
        ActivityController<AcceptVoiceCallActivity> controller = Robolectric.buildActivity(AcceptVoiceCallActivity.class, accept).setup();
        AcceptVoiceCallActivity page = controller.get();
        // The caller name comes from the push's fromUserName.
        assertEquals("alice", ((TextView) page.findViewById(R.id.tvUserName)).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Accepting sends op 22040, and the start command in its reply moves the manager to
        // CALLING and opens the call page.
        page.findViewById(R.id.tvAccept).performClick();
        Intent call = waitForStarted();
        assertEquals(VoiceCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(88L, call.getLongExtra("KEY_CONV_ID", 0));
        assertEquals(VoiceCallManager.CALLING, manager.getConversationStatus());
        // The accept page finishes itself once the call page is started.
        assertTrue(page.isFinishing());
        // Destroyed before hanging up, so only the manager's own hang-up path is exercised
        // afterwards.
        controller.pause().stop().destroy();

        // hang up (op 22048), so no call is left for later tests
        manager.hangUp(true);
        LongLinkTestServer.waitFor(() -> manager.getConversationStatus() == VoiceCallManager.END);
        assertEquals(VoiceCallManager.END, manager.getConversationStatus());
    }

    // Wraps protobuf bytes as the body of a mock long-link reply.
    private static MockResponse answer(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }

    // Polls until an activity start is recorded and returns it; each call consumes one started
    // intent, so the two calls above see the accept page and then the call page.
    private Intent waitForStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        LongLinkTestServer.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
