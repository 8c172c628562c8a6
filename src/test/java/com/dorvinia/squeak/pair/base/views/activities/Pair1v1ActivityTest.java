package com.dorvinia.squeak.pair.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.app.startup.task.CylaVikCoreTask;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.applike.PairAppLike;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Picks 1v1 (route pair/picks, opened by the loading page once the match request is accepted):
 * the page polls the server (op 21811) for its match and shows the match pool's portraits
 * (op 21798); once the first-use guide is closed it confirms the match (op 21797), and when the
 * avatars have turned it opens the chat with the matched user.
 */
@RunWith(RobolectricTestRunner.class)
public class Pair1v1ActivityTest {

    @Test
    public void aPolledMatchOpensTheChatWithTheMatchedUserAfterTheGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // the image loader and its presets (the pool's portraits are drawn with them), as the start task sets them
        new CylaVikCoreTask.InitImageLoader().run();
        // the pair module and the chat's host, as the application's start registers them (they stay, as in the app)
        new PairAppLike().onCreate();
        LZRouterNav.getInstance().registerModule("im");
        List<Integer> ops = new CopyOnWriteArrayList<>();
        String portraits = "http://127.0.0.1:" + LongLinkTestServer.port() + "/portrait/";
        LongLinkTestServer.handle("/op/21811", request -> {
            ops.add(21811);
            ZYComuserModelPtlbuf.user mia = ZYComuserModelPtlbuf.user.newBuilder()
                    .setUserId(88L).setNickname("Mia").setAge(24).setCountry("FR").build();
            return new MockResponse().setBody(new Buffer().write(ZYSoundpairBusinessPtlbuf.ResponseOneToOneMatchResultPolling.newBuilder()
                    .setRcode(0).setMatchStatus(1)
                    .setMatchResult(ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg.newBuilder()
                            .setMatchUser(mia).setMatchScore(87))
                    .build().toByteArray()));
        });
        LongLinkTestServer.handle("/op/21798", request -> {
            ops.add(21798);
            return new MockResponse().setBody(new Buffer().write(ZYSoundpairBusinessPtlbuf.ResponseGetPortraitListFromUserMatchPool.newBuilder()
                    .setRcode(0).addPortrait(portraits + "1.png").addPortrait(portraits + "2.png")
                    .build().toByteArray()));
        });
        LongLinkTestServer.handle("/op/21797", request -> {
            ops.add(21797);
            return new MockResponse().setBody(new Buffer().write(ZYSoundpairBusinessPtlbuf.ResponseNotifyServerRecieveMatchResult.newBuilder()
                    .setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.handle("/op/21796", request -> {
            ops.add(21796);
            return new MockResponse().setBody(new Buffer().write(ZYSoundpairBusinessPtlbuf.ResponseDealWithChatMatchResult.newBuilder()
                    .setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Pair1v1Activity> page = null;
        try {
            // as the loading page does with the match request's remaining and total counts
            NavActivityUtils.startPair1v1Activity(from.get(), 4, 30);
            Intent started = shadowOf(from.get()).getNextStartedActivity();
            assertEquals(Pair1v1Activity.class.getName(), started.getComponent().getClassName());

            page = Robolectric.buildActivity(Pair1v1Activity.class, started).setup();
            Pair1v1Activity activity = page.get();
            TextView subtitle = activity.findViewById(R.id.tv_subtitle);
            assertEquals(activity.getString(R.string.you_have_chances_for_real_time_picks, "4"), subtitle.getText().toString());
            // the first-use guide is up while the match and the portraits come in
            Dialog guide = ShadowDialog.getLatestDialog();
            assertTrue(guide.isShowing());
            LongLinkTestServer.waitFor(() -> ops.contains(21811) && ops.contains(21798));
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            guide.findViewById(R.id.tvSure).performClick();

            // the avatars turn every 3 s; the match is shown after the second turn
            long end = System.currentTimeMillis() + 20_000;
            while (!activity.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue(ops.toString(), ops.contains(21797));
            assertEquals("Mia", ((TextView) activity.findViewById(R.id.tv_success_pair_result_title)).getText().toString());
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertNotNull(ops.toString(), chat);
            assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(88L, chat.getLongExtra("user_id", 0));
            assertTrue(activity.isFinishing());
        } finally {
            if (page != null) {
                page.pause().stop().destroy();
            }
            from.pause().stop().destroy();
        }
    }
}
