package com.dorvinia.squeak.live.match.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.boot.NotifyPush;
import com.dorvinia.squeak.common.base.router.module.party.MatchActivityIntent;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.view.activity.MatchActivity;
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel;
import com.dorvinia.squeak.live.vociecall.manager.VoiceCallManager;
import com.dorvinia.squeak.rtc.RTCLiveConnectManager;
import com.dorvinia.squeak.rtc.WorkerThread;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * In a 1:1 voice match call (reached as MatchFragmentTest reaches it), the partner making their
 * identity public (push op 22391, sent through NotifyReceiver -> NotifyService) shows their add
 * friend button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class MatchPublicIdentityPushTest {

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
    public void thePartnersPublicIdentityShowsTheAddFriendButton() throws Exception {
        LongLinkTestServer.handle("/op/22053", request -> answer(
                ZYIMBusinessPtlbuf.ResponseCleanAbnormalVCStatus.newBuilder().setRcode(0).build().toByteArray()));
        // the topics come after the page has shown its cached ones, as over a real network
        LongLinkTestServer.handle("/op/22393", request -> answer(
                ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags.newBuilder().setRcode(0).setRecommendCount(1)
                        .addVoiceMatchTags(ZYPartyModelPtlbuf.VoiceMatchTag.newBuilder().setTitle("Music").setVoiceMatchTagId(1L)
                                .setKeyWord(ZYPartyModelPtlbuf.KeyWord.newBuilder().setKeyWordId(1L).setTitle("Music")
                                        .setContent("Jazz").setType(0)))
                        .build().toByteArray()).setBodyDelay(2, TimeUnit.SECONDS));
        // the poll finds dora once the page says it is matching (status 2)
        LongLinkTestServer.handle("/op/22375", request -> {
            ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.Builder polled =
                    ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.newBuilder().setRcode(0).setInterval(1);
            try {
                if (ZYPartyBusinessPtlbuf.RequestOnlineVoiceMatchPolling.parseFrom(request.getBody().readByteArray()).getStatus() == 2) {
                    polled.setMatchResult(1)
                            .setMatchUser(ZYPartyBusinessPtlbuf.OnlineVoiceMatchUser.newBuilder().setUserInfo(
                                    ZYComuserModelPtlbuf.user.newBuilder().setUserId(3012L).setNickname("dora")))
                            .setMyCallInfo(ZYPartyModelPtlbuf.PartyCallChannelInfo.newBuilder().setUniqueId(2001)
                                    .setChannelId("match-91").setCallToken("token"));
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
        ActivityController<MatchActivity> controller = Robolectric.buildActivity(MatchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MatchActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        MatchMainViewModel viewModel = new ViewModelProvider(controller.get()).get(MatchMainViewModel.class);
        RecyclerView topics = controller.get().findViewById(R.id.rvTopic);
        LongLinkTestServer.waitForAsTimePasses(() -> topics.findViewHolderForAdapterPosition(0) != null);
        topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llContainer).performClick();
        LongLinkTestServer.waitForAsTimePasses(() -> viewModel.getPageStatus() == 104);
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.iftAddFriend).getVisibility());

        NotifyPush.send(22391, ZYPartyBusinessPtlbuf.PushOnlineVoiceMatchPublicIdentityMsg.newBuilder().setRcode(0)
                .setChannelId("match-91").setPublicIdentityUserId(3012L)
                .build().toByteArray());

        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.iftAddFriend).getVisibility());
        // leaving the page leaves the call's channel, as MatchFragmentTest does
        controller.pause().stop().destroy();
        RTCLiveConnectManager.INSTANCE.leaveChannel();
        idle(looper -> looper.getThread() instanceof WorkerThread);
        idle(looper -> "interface thread".equals(looper.getThread().getName()));
    }

    private static void idle(Predicate<Looper> which) {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // (a looper whose thread an earlier test's failure ended has nothing left to run)
            if (which.test(looper) && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    private static MockResponse answer(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }
}
