package com.dorvinia.squeak.live.match.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.boot.NotifyReceiver;
import com.dorvinia.squeak.common.base.router.module.party.MatchActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.view.activity.MatchActivity;
import com.dorvinia.squeak.live.match.view.dialog.CreateTopicDialog;
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel;
import com.dorvinia.squeak.live.meet.activity.MeetRoomActivity;
import com.dorvinia.squeak.live.vociecall.manager.VoiceCallManager;
import com.dorvinia.squeak.rtc.RTCLiveConnectManager;
import com.dorvinia.squeak.rtc.WorkerThread;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A 1:1 voice match through to its call: on the match page (route live/MatchActivity) a topic
 * tapped in the topic sheet (op 22393) scrolls on to matching; the match poll (op 22375, answered
 * on 127.0.0.1) reports a partner and the call channel, and the page goes on to the call, whose
 * channel the RTC engine joins (the Dore engine's native part is the stand-in ShadowLizhiRtcEngine).
 * A room topic is matched into a room instead (op 22347): the room's id comes in the answer, or
 * later in the server's push (op 22349), and the page opens that room (route live/meetRoomPage).
 * The bottom bar opens the topic search and closes it again; a topic typed in the sheet's "new
 * topic" dialog is looked up (op 22413), shown in the bottom bar and matched with the keyword the
 * server gave it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class MatchFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        LZRouterNav.getInstance().registerModule("live");
    }

    @After
    public void tearDown() {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        LZRouterNav.getInstance().unregisterModule("live");
    }

    @Test
    public void aMatchFoundGoesOnToTheCall() throws Exception {
        LongLinkTestServer.handle("/op/22053", request -> answer(
                ZYIMBusinessPtlbuf.ResponseCleanAbnormalVCStatus.newBuilder().setRcode(0).build().toByteArray()));
        // the topics come after the page has shown its cached ones (none yet), as over a real network
        LongLinkTestServer.handle("/op/22393", request -> answer(
                ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags.newBuilder().setRcode(0).setRecommendCount(1)
                        .addVoiceMatchTags(ZYPartyModelPtlbuf.VoiceMatchTag.newBuilder().setTitle("Music").setVoiceMatchTagId(1L)
                                .setKeyWord(ZYPartyModelPtlbuf.KeyWord.newBuilder().setKeyWordId(1L).setTitle("Music")
                                        .setContent("Jazz").setType(0)))
                        .build().toByteArray()).setBodyDelay(2, TimeUnit.SECONDS));
        // the poll finds a partner once the page says it is matching (status 2), interval 1 s
        LongLinkTestServer.handle("/op/22375", request -> {
            ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.Builder polled =
                    ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.newBuilder().setRcode(0).setInterval(1);
            try {
                if (ZYPartyBusinessPtlbuf.RequestOnlineVoiceMatchPolling.parseFrom(request.getBody().readByteArray()).getStatus() == 2) {
                    polled.setMatchResult(1)
                            .setMatchUser(ZYPartyBusinessPtlbuf.OnlineVoiceMatchUser.newBuilder().setUserInfo(
                                    ZYComuserModelPtlbuf.user.newBuilder().setUserId(2001L).setNickname("alice")))
                            .setMyCallInfo(ZYPartyModelPtlbuf.PartyCallChannelInfo.newBuilder().setUniqueId(3006)
                                    .setChannelId("match-88").setCallToken("token"));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return answer(polled.build().toByteArray());
        });
        LongLinkTestServer.startProxy();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a call an earlier test left going on would keep the page from matching
        VoiceCallManager manager = VoiceCallManager.getInstance();
        manager.cleanAbnormalVCStatus();
        LongLinkTestServer.waitForAsTimePasses(() -> manager.getConversationStatus() == VoiceCallManager.END);

        new MatchActivityIntent(app, false).startActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<MatchActivity> controller = Robolectric.buildActivity(MatchActivity.class, started).setup();
        // the device reports the match page as the top of the app's task (the page's microphone check asks it)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MatchActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        MatchMainViewModel viewModel = new ViewModelProvider(controller.get()).get(MatchMainViewModel.class);
        RecyclerView topics = controller.get().findViewById(R.id.rvTopic);
        LongLinkTestServer.waitForAsTimePasses(() -> topics.findViewHolderForAdapterPosition(0) != null);
        topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llContainer).performClick();
        LongLinkTestServer.waitForAsTimePasses(() -> viewModel.getPageStatus() == 104);

        assertEquals(104, viewModel.getPageStatus());
        assertEquals(2001L, viewModel.getMatchUser().getUserId());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.clMatchResultRoot).getVisibility());
        assertEquals("match-88", RTCLiveConnectManager.INSTANCE.getChannelId());
        // leaving the page leaves the call's channel and stops the poll
        controller.pause().stop().destroy();
        // that leave waits on the engine's lock, which the join keeps until the engine answers (the
        // stand-ins do not): a second leave ends the wait and leaves now, on the RTC worker and the
        // engine's "interface thread", while this test's receivers are registered
        RTCLiveConnectManager.INSTANCE.leaveChannel();
        idle(looper -> looper.getThread() instanceof WorkerThread);
        idle(looper -> "interface thread".equals(looper.getThread().getName()));
    }

    @Test
    public void aRoomMatchEntersTheMatchedRoom() throws Exception {
        // matching the room topic (op 22347) finds room 77
        AtomicReference<ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom> matchRequest = new AtomicReference<>();
        LongLinkTestServer.handle("/op/22347", request -> {
            try {
                matchRequest.set(ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return answer(ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.newBuilder().setRcode(0).setPartyId(77L)
                    .build().toByteArray());
        });
        ActivityController<MatchActivity> controller = tapTheRoomTopic();
        Intent room = waitForStarted();

        assertEquals("Chat", matchRequest.get().getKeyWord().getContent());
        assertEquals(MeetRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(77L, room.getLongExtra(MeetRoomActivityIntent.KEY_PARTY_ID, 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void aRoomPushedAfterWaitingIsEntered() throws Exception {
        // no room at once: the page is to wait up to 30 s for the server's push
        LongLinkTestServer.handle("/op/22347", request -> answer(ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.newBuilder()
                .setRcode(0).setWaitPushSecond(30).build().toByteArray()));
        ActivityController<MatchActivity> controller = tapTheRoomTopic();
        LongLinkTestServer.waitForAsTimePasses(() ->
                EventBus.getDefault().hasSubscriberForEvent(ZYPartyModelPtlbuf.RandomChatRoomMatchResult.class));

        // the room found (push op 22349), as the long link hands it to the app
        Intent push = new Intent().setClassName(app, NotifyReceiver.class.getName());
        push.putExtra(NotifyReceiver.NOTIFY_OPTION_TYPE, 2);
        push.putExtra(NotifyReceiver.NOTIFY_RESPTYPE, 22349);
        push.putExtra(NotifyReceiver.NOTIFY_RESPBUF, ZYPartyBusinessPtlbuf.PushRandomChatRoomMatchResult.newBuilder().setRcode(0)
                .setMatchResult(ZYPartyModelPtlbuf.RandomChatRoomMatchResult.newBuilder().setPartyId(78L))
                .build().toByteArray());
        shadowOf(app).clearStartedServices();
        new NotifyReceiver().onReceive(app, push);
        Robolectric.buildService(NotifyReceiver.NotifyService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        Intent room = waitForStarted();

        assertEquals(MeetRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(78L, room.getLongExtra(MeetRoomActivityIntent.KEY_PARTY_ID, 0));
        // the page scrolls back from matching and no longer waits for a push
        LongLinkTestServer.waitForAsTimePasses(() ->
                !EventBus.getDefault().hasSubscriberForEvent(ZYPartyModelPtlbuf.RandomChatRoomMatchResult.class));
        controller.pause().stop().destroy();
    }

    @Test
    public void aTypedTopicIsLookedUpAndMatched() throws Exception {
        // the server turns the typed topic into its keyword (op 22413): a room keyword
        AtomicReference<String> typed = new AtomicReference<>();
        LongLinkTestServer.handle("/op/22413", request -> {
            try {
                typed.set(ZYPartyBusinessPtlbuf.RequestQueryKeyWord.parseFrom(request.getBody().readByteArray()).getTopic());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return answer(ZYPartyBusinessPtlbuf.ResponseQueryKeyWord.newBuilder().setRcode(0)
                    .setKeyWord(ZYPartyModelPtlbuf.KeyWord.newBuilder().setKeyWordId(9L).setTitle("#").setContent("Hiking").setType(1))
                    .build().toByteArray());
        });
        AtomicReference<ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom> matchRequest = new AtomicReference<>();
        LongLinkTestServer.handle("/op/22347", request -> {
            try {
                matchRequest.set(ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return answer(ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.newBuilder().setRcode(0).setPartyId(79L)
                    .build().toByteArray());
        });
        ActivityController<MatchActivity> controller = openTheTopicSheet();
        // the bottom bar opens the topic search over the page (MatchSearchTopicFragment); return closes it
        controller.get().findViewById(R.id.tvBottomSearchTopic).performClick();
        LongLinkTestServer.waitForAsTimePasses(() -> controller.get().findViewById(R.id.rvSearchTagList) != null);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.mSceneRoot).getVisibility());
        controller.get().findViewById(R.id.iftReturn).performClick();
        LongLinkTestServer.waitForAsTimePasses(() -> controller.get().findViewById(R.id.rvSearchTagList) == null);
        assertEquals(View.GONE, controller.get().findViewById(R.id.mSceneRoot).getVisibility());
        // the sheet's last item makes a topic of one's own: it opens the topic dialog
        RecyclerView topics = controller.get().findViewById(R.id.rvTopic);
        int last = topics.getAdapter().getItemCount() - 1;
        LongLinkTestServer.waitForAsTimePasses(() -> topics.findViewHolderForAdapterPosition(last) != null);
        topics.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.llContainer).performClick();
        CreateTopicDialog dialog = (CreateTopicDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText("Hiking ");
        dialog.findViewById(R.id.btnConfirm).performClick();
        Intent room = waitForStarted();

        assertEquals("Hiking", typed.get());
        assertEquals("#Hiking", ((TextView) controller.get().findViewById(R.id.tvBottomSearchTopic)).getText().toString());
        assertEquals(9L, matchRequest.get().getKeyWord().getKeyWordId());
        assertEquals(79L, room.getLongExtra(MeetRoomActivityIntent.KEY_PARTY_ID, 0));
        controller.pause().stop().destroy();
    }

    /** Opens the match page and taps a room topic (keyword type 1: a random chat room) in its sheet. */
    private ActivityController<MatchActivity> tapTheRoomTopic() throws Exception {
        ActivityController<MatchActivity> controller = openTheTopicSheet();
        RecyclerView topics = controller.get().findViewById(R.id.rvTopic);
        topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llContainer).performClick();
        return controller;
    }

    /** Opens the match page, whose topic sheet shows a room topic (keyword type 1: a random chat room). */
    private ActivityController<MatchActivity> openTheTopicSheet() throws Exception {
        // the topics come after the page has shown its cached ones
        LongLinkTestServer.handle("/op/22393", request -> answer(
                ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags.newBuilder().setRcode(0).setRecommendCount(1)
                        .addVoiceMatchTags(ZYPartyModelPtlbuf.VoiceMatchTag.newBuilder().setTitle("Rooms").setVoiceMatchTagId(2L).setType(1)
                                .setKeyWord(ZYPartyModelPtlbuf.KeyWord.newBuilder().setKeyWordId(2L).setTitle("Rooms")
                                        .setContent("Chat").setType(1)))
                        .build().toByteArray()).setBodyDelay(2, TimeUnit.SECONDS));
        // the online page's matching poll, while the page is shown
        LongLinkTestServer.handle("/op/22375", request -> answer(
                ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.newBuilder().setRcode(0).setInterval(5).build().toByteArray()));
        LongLinkTestServer.startProxy();
        new MatchActivityIntent(app, false).startActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<MatchActivity> controller = Robolectric.buildActivity(MatchActivity.class, started).setup();
        RecyclerView topics = controller.get().findViewById(R.id.rvTopic);
        LongLinkTestServer.waitForAsTimePasses(() -> topics.findViewHolderForAdapterPosition(0) != null
                && ((ZYPartyModelPtlbuf.VoiceMatchTag) topics.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.llContainer).getTag()).getType() == 1);
        return controller;
    }

    private Intent waitForStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        LongLinkTestServer.waitForAsTimePasses(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void idle(Predicate<Looper> which) {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (which.test(looper)) {
                shadowOf(looper).idle();
            }
        }
    }

    private static MockResponse answer(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }
}
