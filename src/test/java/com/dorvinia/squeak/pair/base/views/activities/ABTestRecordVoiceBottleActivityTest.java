package com.dorvinia.squeak.pair.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.app.startup.task.CylaVikCoreTask;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.module.pair.ABTestRecordVoiceBottleActivityIntent;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.applike.PairAppLike;
import com.dorvinia.squeak.recordbusiness.record.voicescene.views.activitys.SelfVoiceSceneRecordActivity2;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The sign-up voice-bottle guide (route pair/ABTestRecordVoiceBottleActivity, from the sign-up's
 * profile page with its A/B group): it shows the guide bottles the server lists (op 21768), and its
 * record button opens the voice-bottle record page.
 */
@RunWith(RobolectricTestRunner.class)
public class ABTestRecordVoiceBottleActivityTest {

    @Test
    public void theGuideShowsTheListedBottlesAndItsRecordButtonOpensTheRecordPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // the image loader and its presets (the bottles' portraits are drawn with them), as the start task sets them
        new CylaVikCoreTask.InitImageLoader().run();
        // the pair module and the record page's host, as the application's start registers them (they stay, as in the app)
        new PairAppLike().onCreate();
        LZRouterNav.getInstance().registerModule("record");
        LongLinkTestServer.handle("/op/21768", request -> new MockResponse().setBody(new Buffer().write(
                ZYSoundpairBusinessPtlbuf.ResponseListGuideVoiceBottle.newBuilder().setRcode(0)
                        .addGuideVoiceBottle(ZYSouncardModelPtlbuf.GuideVoiceBottle.newBuilder()
                                .setTitle("Say hello").setDescription("Ten seconds about you")
                                .setVoiceCard(ZYSouncardModelPtlbuf.voiceCard.newBuilder().setVoiceId(31L)
                                        .setUser(ZYComuserModelPtlbuf.user.newBuilder().setUserId(5L).setNickname("Mia"))))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<ABTestRecordVoiceBottleActivity> page = null;
        try {
            // as the sign-up's profile page opens it, in A/B group 1
            new ABTestRecordVoiceBottleActivityIntent(from.get(), 1).startActivity();
            Intent started = shadowOf(from.get()).getNextStartedActivity();
            assertEquals(ABTestRecordVoiceBottleActivity.class.getName(), started.getComponent().getClassName());

            page = Robolectric.buildActivity(ABTestRecordVoiceBottleActivity.class, started).setup();
            ABTestRecordVoiceBottleActivity activity = page.get();
            TextView title = activity.findViewById(R.id.tv_title);
            LongLinkTestServer.waitFor(() -> "Say hello".contentEquals(title.getText()));
            assertEquals("Say hello", title.getText().toString());
            View record = activity.findViewById(R.id.tv_record);
            assertEquals(View.VISIBLE, record.getVisibility());

            record.performClick();
            Intent recording = shadowOf(activity).getNextStartedActivity();
            assertEquals(SelfVoiceSceneRecordActivity2.class.getName(), recording.getComponent().getClassName());
        } finally {
            if (page != null) {
                page.pause().stop().destroy();
            }
            from.pause().stop().destroy();
        }
    }
}
