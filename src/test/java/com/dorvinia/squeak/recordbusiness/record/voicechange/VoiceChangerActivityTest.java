package com.dorvinia.squeak.recordbusiness.record.voicechange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.record.recordutilities.ShadowJNIAACEncode;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.app.startup.task.CylaVikCoreTask;
import com.dorvinia.squeak.common.base.bean.VoiceChangerSourceInfo;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity;
import com.dorvinia.squeak.recordbusiness.R;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The chat's voice changer, as the chat's control panel opens it: holding its record button records
 * a take through the shared recorder (the microphone is Robolectric's audio record, fed a tone; the
 * AAC encoder is the stand-in ShadowJNIAACEncode), releasing it shows the listen panel, and send
 * opens the chat with the partner, handing it the changed voice to send, and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJNIAACEncode.class, instrumentedPackages = {
        "com.dorvinia.cylavik.record.recordutilities", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class VoiceChangerActivityTest {

    @Test
    public void theChatVoiceChangerSendsItsTakeToTheChatPartner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // the image loader and its presets (the effect icons are drawn with them), as the start task sets them
        new CylaVikCoreTask.InitImageLoader().run();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicLong samples = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * samples.getAndIncrement() / 44100.0));
                }
                // as fast as a microphone gives them
                try {
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<VoiceChangerActivity> page = null;
        try {
            // as the chat's control panel opens it: the partner's id, the source, name and card image
            NavActivityUtils.startVoiceChangerActivity(from.get(), 42L,
                    new VoiceChangerSourceInfo(VoiceChangerSourceInfo.KEY_SOURCE_PRIVATE_CHAT), "Mia", null);
            Intent started = shadowOf(from.get()).getNextStartedActivity();
            assertEquals(VoiceChangerActivity.class.getName(), started.getComponent().getClassName());

            page = Robolectric.buildActivity(VoiceChangerActivity.class, started).setup();
            VoiceChangerActivity activity = page.get();
            TextView send = activity.findViewById(R.id.tvSendVoice);
            assertEquals(app.getString(R.string.string_magic_sendto, "Mia"), send.getText().toString());

            // hold the record button for a take of more than a second (2 s of samples); frames follow
            // the clock meanwhile (by default each frame moves the clock on, so the page's 60 s
            // count would end the take at once)
            ShadowChoreographer.setPaused(true);
            View record = activity.findViewById(R.id.vCountDown);
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            LongLinkTestServer.waitFor(() -> samples.get() > 2 * 44100);
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            View listen = activity.findViewById(R.id.clListenPanel);
            LongLinkTestServer.waitForAsTimePasses(() -> listen.getAlpha() == 1f);
            assertEquals(1f, listen.getAlpha(), 0f);
            ShadowChoreographer.setPaused(false);

            activity.findViewById(R.id.cl_SendVoice).performClick();
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(42L, chat.getLongExtra("user_id", 0));
            MagicVoiceShareBean voice = (MagicVoiceShareBean) chat.getSerializableExtra("magic_share");
            // the first effect (bel canto) is on
            assertEquals("bel_canto", voice.getSoundType());
            assertTrue(voice.getDuration() + " s", voice.getDuration() >= 1);
            assertTrue(voice.getShareFile() + " " + voice.getShareFile().length(), voice.getShareFile().length() > 0);
            assertTrue(activity.isFinishing());
        } finally {
            if (page != null) {
                page.pause().stop().destroy();
            }
            from.pause().stop().destroy();
            ShadowChoreographer.setPaused(false);
            ShadowAudioRecord.clearSource();
        }
    }
}
