package com.dorvinia.squeak.live.vociecall.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.boot.NotifyPush;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The call signalling pushes (ops 22065-22069), sent as CylaVikCore's push handler sends them to
 * NotifyReceiver: for a caller whose call rings, the other side's reject, start then end, and the
 * server's exit; for a call ringing here, its caller's cancel. Each moves VoiceCallManager's call
 * state, tells the user (toast) where the app does, and is acknowledged to the server on 127.0.0.1
 * (ops 22037, 22041, 22049, 22050, 22035). The ready push (22064) that opens the accept page is
 * AcceptVoiceCallActivityTest's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class VoiceCallPushTest {

    private final Set<Integer> acked = ConcurrentHashMap.newKeySet();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        ZySessionDbHelper.getSession().setSessionUid(2001L);
        LZRouterNav.getInstance().registerModule("live");
    }

    @After
    public void tearDown() {
        LZRouterNav.getInstance().unregisterModule("live");
        ZySessionDbHelper.getSession().reset();
    }

    @Test
    public void theOtherSidesCallPushesEndOrStartTheCall() throws Exception {
        LongLinkTestServer.handle("/op/22053", request -> answer(
                ZYIMBusinessPtlbuf.ResponseCleanAbnormalVCStatus.newBuilder().setRcode(0).build().toByteArray()));
        LongLinkTestServer.handle("/op/22032", request -> answer(
                ZYIMBusinessPtlbuf.ResponseVCInvite.newBuilder().setRcode(0)
                        .setCmdVCReady(ZYIMModelPtlbuf.CmdVCReady.newBuilder().setCId(66L)
                                .setFromUserId(2001L).setToUserId(3006L).setToUserName("bob").setTimeout(30))
                        .build().toByteArray()));
        LongLinkTestServer.handle("/op/22033", request -> answer(
                ZYIMBusinessPtlbuf.ResponseVCAckInvite.newBuilder().setRcode(0).build().toByteArray()));
        LongLinkTestServer.handle("/op/22051", request -> answer(
                ZYIMBusinessPtlbuf.ResponseVCCallStatusPolling.newBuilder().setRcode(0).setEndPolling(true).build().toByteArray()));
        LongLinkTestServer.handle("/op/22037", request -> ack(22037,
                ZYIMBusinessPtlbuf.ResponseVCAckReject.newBuilder().setRcode(0).build().toByteArray()));
        LongLinkTestServer.handle("/op/22035", request -> ack(22035,
                ZYIMBusinessPtlbuf.ResponseVCAckCancel.newBuilder().setRcode(0).build().toByteArray()));
        LongLinkTestServer.handle("/op/22041", request -> ack(22041,
                ZYIMBusinessPtlbuf.ResponseVCAckStart.newBuilder().setRcode(0).build().toByteArray()));
        LongLinkTestServer.handle("/op/22049", request -> ack(22049,
                ZYIMBusinessPtlbuf.ResponseVCAckEnd.newBuilder().setRcode(0).build().toByteArray()));
        LongLinkTestServer.handle("/op/22050", request -> ack(22050,
                ZYIMBusinessPtlbuf.ResponseVCAckExit.newBuilder().setRcode(0).build().toByteArray()));
        LongLinkTestServer.startProxy();
        // the screen on top, which the call page is opened from
        Robolectric.buildActivity(Activity.class).setup();
        VoiceCallManager manager = VoiceCallManager.getInstance();
        LongLinkTestServer.waitFor(() -> manager.getConversationStatus() == VoiceCallManager.END);
        // a call or an ask that an earlier test left (its answer dropped with that test) is cleaned again
        if (manager.getConversationStatus() != VoiceCallManager.END) {
            manager.cleanAbnormalVCStatus();
            LongLinkTestServer.waitFor(() -> manager.getConversationStatus() == VoiceCallManager.END);
        }

        // the other side rejects: the call ends, "refused" is shown and the reject acknowledged
        ring(manager);
        NotifyPush.send(22066, ZYIMBusinessPtlbuf.PushCmdVCReject.newBuilder().setRcode(0)
                .setCmdVCReject(ZYIMModelPtlbuf.CmdVCReject.newBuilder().setCId(66L).setFromUserId(2001L).setToUserId(3006L))
                .build().toByteArray());
        assertEquals(VoiceCallManager.END, manager.getConversationStatus());
        assertEquals(app.getString(R.string.live_voice_call_manager_the_other_side_refused), latestToast());
        LongLinkTestServer.waitFor(() -> acked.contains(22037));
        assertTrue(acked.contains(22037));

        // a call from the other side rings here (op 22033 acknowledges it), then its caller cancels:
        // the call ends and the cancel is acknowledged
        NotifyPush.send(22064, ZYIMBusinessPtlbuf.PushCmdVCReady.newBuilder().setRcode(0)
                .setCmdVCReady(ZYIMModelPtlbuf.CmdVCReady.newBuilder().setCId(67L).setFromUserId(3006L)
                        .setFromUserName("bob").setToUserId(2001L))
                .build().toByteArray());
        assertEquals(VoiceCallManager.INVITEING, manager.getConversationStatus());
        NotifyPush.send(22065, ZYIMBusinessPtlbuf.PushCmdVCCancel.newBuilder().setRcode(0)
                .setCmdVCCancel(ZYIMModelPtlbuf.CmdVCCancel.newBuilder().setCId(67L).setFromUserId(3006L).setToUserId(2001L))
                .build().toByteArray());
        assertEquals(VoiceCallManager.END, manager.getConversationStatus());
        LongLinkTestServer.waitFor(() -> acked.contains(22035));
        assertTrue(acked.contains(22035));

        // the other side picks up: the call starts, is acknowledged and the caller joins its channel
        ring(manager);
        // a start within a second of an earlier one (wall clock, any test) is taken as a repeat
        Thread.sleep(1100);
        NotifyPush.send(22067, ZYIMBusinessPtlbuf.PushCmdVCStart.newBuilder().setRcode(0)
                .setCmdVCStart(ZYIMModelPtlbuf.CmdVCStart.newBuilder().setCId(66L).setFromUserId(2001L).setToUserId(3006L)
                        .setType(0).setAgoraAppId("app").setFromUId("2001").setFromUToken("token"))
                .build().toByteArray());
        assertEquals(VoiceCallManager.CALLING, manager.getConversationStatus());
        LongLinkTestServer.waitFor(() -> acked.contains(22041));
        assertTrue(acked.contains(22041));

        // then hangs up: the call ends, the user is told and the end acknowledged
        NotifyPush.send(22068, ZYIMBusinessPtlbuf.PushCmdVCEnd.newBuilder().setRcode(0)
                .setCmdVCEnd(ZYIMModelPtlbuf.CmdVCEnd.newBuilder().setCId(66L).setFromUserId(2001L).setToUserId(3006L)
                        .setOpUserStatus(103))
                .build().toByteArray());
        assertEquals(VoiceCallManager.END, manager.getConversationStatus());
        assertEquals(app.getString(R.string.live_voice_call_manager_the_other_party_hangs_up_and_lianmai_ends), latestToast());
        LongLinkTestServer.waitFor(() -> acked.contains(22049));
        assertTrue(acked.contains(22049));

        // the server makes the call exit with a prompt: it ends, the prompt is shown, the exit acknowledged
        ring(manager);
        NotifyPush.send(22069, ZYIMBusinessPtlbuf.PushCmdVCExit.newBuilder().setRcode(0)
                .setCmdVCExit(ZYIMModelPtlbuf.CmdVCExit.newBuilder().setCId(66L).setFromUserId(2001L).setToUserId(3006L)
                        .setPrompt(ZYBasicModelPtlbuf.prompt.newBuilder().setType(0).setMsg("Call closed by the server")))
                .build().toByteArray());
        assertEquals(VoiceCallManager.END, manager.getConversationStatus());
        LongLinkTestServer.waitFor(() -> acked.contains(22050));
        assertTrue(acked.contains(22050));
        assertEquals("Call closed by the server", latestToast());
    }

    /** The caller invites (op 22032); its call rings on the other side. */
    private void ring(VoiceCallManager manager) throws InterruptedException {
        manager.voiceCallInvite(3006L);
        LongLinkTestServer.waitFor(() -> manager.getConversationStatus() == VoiceCallManager.INVITEING);
        assertEquals(VoiceCallManager.INVITEING, manager.getConversationStatus());
    }

    private MockResponse ack(int op, byte[] body) {
        acked.add(op);
        return answer(body);
    }

    private static MockResponse answer(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }

    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dorvinia.squeak.base.R.id.tvMsg))
                .getText().toString();
    }
}
