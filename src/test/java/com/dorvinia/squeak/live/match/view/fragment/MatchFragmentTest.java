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

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.module.party.MatchActivityIntent;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.view.activity.MatchActivity;
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel;
import com.dorvinia.squeak.live.vociecall.manager.VoiceCallManager;
import com.dorvinia.squeak.rtc.RTCLiveConnectManager;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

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
 * A 1:1 voice match through to its call: on the match page (route live/MatchActivity) a topic
 * tapped in the topic sheet (op 22393) scrolls on to matching; the match poll (op 22375, answered
 * on 127.0.0.1) reports a partner and the call channel, and the page goes on to the call, whose
 * channel the RTC engine joins (the Dore engine's native part is the stand-in ShadowLizhiRtcEngine).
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
        // the answers are this test's: later tests get none, as before
        LongLinkTestServer.handle("/op/22375", request -> new MockResponse().setResponseCode(404));
        LongLinkTestServer.handle("/op/22393", request -> new MockResponse().setResponseCode(404));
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
        waitFor(() -> manager.getConversationStatus() == VoiceCallManager.END);

        new MatchActivityIntent(app, false).startActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<MatchActivity> controller = Robolectric.buildActivity(MatchActivity.class, started).setup();
        // the device reports the match page as the top of the app's task (the page's microphone check asks it)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MatchActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        MatchMainViewModel viewModel = new ViewModelProvider(controller.get()).get(MatchMainViewModel.class);
        RecyclerView topics = controller.get().findViewById(R.id.rvTopic);
        waitFor(() -> topics.findViewHolderForAdapterPosition(0) != null);
        topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llContainer).performClick();
        waitFor(() -> viewModel.getPageStatus() == 104);

        assertEquals(104, viewModel.getPageStatus());
        assertEquals(2001L, viewModel.getMatchUser().getUserId());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.clMatchResultRoot).getVisibility());
        assertEquals("match-88", RTCLiveConnectManager.INSTANCE.getChannelId());
        // leaving the page leaves the call's channel and stops the poll
        controller.pause().stop().destroy();
    }

    private static MockResponse answer(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }

    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
