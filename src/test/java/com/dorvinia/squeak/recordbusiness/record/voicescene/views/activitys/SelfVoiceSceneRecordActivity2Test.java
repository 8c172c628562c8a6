/*
 * Runs one end-to-end test of SelfVoiceSceneRecordActivity2 inside Robolectric. It sets up a
 * logged-in session, a tone-producing microphone source and long-link handlers. It then launches
 * the page through its route, records a take, publishes it, and checks the requests the server
 * saw, the uploaded bytes and the local post store. The handlers, the audio source, the paused
 * frame clock and the session database are process-wide state. The finally block resets the last
 * three so later tests start clean.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.views.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.record.recordutilities.ShadowJNIAACEncode;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.view.RecordCountDownView;
import com.dorvinia.squeak.common.base.utils.database.dao.voiceNews.MyVoiceNewsDao;
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.UploadTestServer;
import com.dorvinia.squeak.recordbusiness.record.voicescene.viewmodel.RecordControlViewModel;
import com.dorvinia.squeak.recordbusiness.record.voicescene.views.widgets.recordview.RecordControlLayout;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;
import com.youth.banner.Banner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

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
 * The voice bottle, opened through its route: the page shows the server's template (op 21008); its
 * record button counts 3-2-1 and records a take through the shared recorder (the microphone is
 * Robolectric's audio record, fed a tone; the AAC encoder is the stand-in ShadowJNIAACEncode), a
 * second tap after the least time (5 s) completes it, and publishing asks for the post's id
 * (op 21014), then for its upload (op 21015), sends the take in chunks (op 320, channel 1) to the
 * server on 127.0.0.1, saves the post (op 21016) and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJNIAACEncode.class, instrumentedPackages = {
        "com.dorvinia.cylavik.record.recordutilities", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class SelfVoiceSceneRecordActivity2Test {

    // The steps must run in this order. The session, the audio source and every handler are in
    // place before the proxy starts and the page opens, because the page asks for its template as
    // soon as it is set up.
    @Test
    public void aBottleRecordedOnItsPageIsUploadedWhenPublished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ApplicationContext is initialised before any session or database call below, since those
        // calls go through the app context.
        ApplicationContext.init(app);
        // a logged-in user (2001)
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        CylaVikCore.initZySession();
        // Without this grant the record button could not open the microphone, and the countdown
        // would not lead to a take.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // An AtomicLong is used because the recorder's thread increments it while the test thread
        // reads it at the wait on samples.
        AtomicLong samples = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Each sample is a 440 Hz sine at a 44100 Hz rate with amplitude 8000. This
                    // stays well inside the short range of ±32767, so the cast never wraps.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * samples.getAndIncrement() / 44100.0));
                }
                // a quarter as fast as a microphone gives them (the take stays small)
                try {
                    // For a 1024-sample read this sleeps 1024 * 4000 / 44100 = 92 ms (integer
                    // division), where real time would be about 23 ms.
                    Thread.sleep(size * 4000L / 44100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Returning the full size means every read fills the caller's buffer completely.
                return size;
            }
        });
        // Op 21008 answers with exactly one template (id 31, content "Say hi", scene type 2), so
        // the banner's real count can be checked against 1.
        LongLinkTestServer.handle("/op/21008", request -> new MockResponse().setBody(new Buffer().write(
                ZYSoundcardBusinessPtlbuf.ResponseGetTrendVoiceTemplates.newBuilder().setRcode(0)
                        .addTemplates(ZYSouncardModelPtlbuf.VoiceBottleTemplate.newBuilder()
                                .setTemplateId(31).setContent("Say hi").setSceneType(2))
                        .build().toByteArray())));
        UploadTestServer server = new UploadTestServer();
        // A one-element array lets the server-thread lambda store the requested duration even
        // though captured locals must be effectively final.
        long[] duration = {0};
        LongLinkTestServer.handle("/op/21014", request -> {
            try {
                ZYSoundcardBusinessPtlbuf.RequestInitTrendId ask =
                        ZYSoundcardBusinessPtlbuf.RequestInitTrendId.parseFrom(request.getBody().readByteArray());
                // Recording "init <title> <scene type>" lets the final assertion show that the
                // template's content and scene type were carried into the post request.
                server.seen.add("init " + ask.getTitle() + " " + ask.getSceneType());
                duration[0] = ask.getVoiceDuration();
            } catch (Exception e) {
                // A parse failure is written into the seen list instead of being thrown, so the
                // list assertion fails and shows the exception text.
                server.seen.add("server " + e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYSoundcardBusinessPtlbuf.ResponseInitTrendId.newBuilder()
                    .setRcode(0).setTrendId(6300).build().toByteArray()));
        });
        // Trend id 6300 must match the id op 21014 returns above; the seen entries "apply 6300 …"
        // and "done 6400" follow from these two arguments.
        server.answerBottleUpload(6300, 6400);
        server.answerSaveTrend();
        // The proxy starts only after every handler is registered, so no request can arrive at a
        // path that has no answer yet.
        LongLinkTestServer.startProxy();
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SelfVoiceSceneRecordActivity2> page = null;
        try {
            NavActivityUtils.startRecordVoiceActivity(from.get(), "test");
            Intent started = shadowOf(from.get()).getNextStartedActivity();
            assertEquals(SelfVoiceSceneRecordActivity2.class.getName(), started.getComponent().getClassName());

            page = Robolectric.buildActivity(SelfVoiceSceneRecordActivity2.class, started).setup();
            SelfVoiceSceneRecordActivity2 activity = page.get();
            Banner<?, ?> templates = activity.findViewById(R.id.templateBanner);
            // The banner fills asynchronously from the op 21008 reply, so the count is polled
            // before it is asserted.
            LongLinkTestServer.waitFor(() -> templates.getRealCount() == 1);
            assertEquals(1, templates.getRealCount());

            // record: the countdown (3-2-1, a second each), the take (it starts 700 ms after the last count),
            // and a second tap once the ring is past the least time; frames follow the clock meanwhile
            // (by default each frame moves the clock on, so a running ring would reach its end at once)
            ShadowChoreographer.setPaused(true);
            RecordControlLayout record = activity.findViewById(R.id.recordLayout);
            TextView countDown = activity.findViewById(R.id.tvCountDown);
            record.findViewById(R.id.rlRecord).performClick();
            LongLinkTestServer.waitForAsTimePasses(() -> "1".contentEquals(countDown.getText()));
            // 11025 samples is a quarter of 44100, so this wait passes only once the recorder has
            // actually been pulling audio.
            LongLinkTestServer.waitFor(() -> samples.get() > 11025);
            RecordCountDownView ring = record.findViewById(R.id.countDownRecordView);
            // The ring's time reaching 5 matches the least take length. Tapping earlier would not
            // complete the take, and the status would not reach COMPLETE.
            LongLinkTestServer.waitForAsTimePasses(() -> ring.getTime() >= 5);
            assertEquals(RecordControlLayout.RecordStatus.RECORDING, record.getRecordStatus());
            record.findViewById(R.id.rlRecord).performClick();
            // Frames are resumed only after the second tap, so the ring cannot have raced to its
            // end while recording.
            ShadowChoreographer.setPaused(false);
            // A ViewModelProvider scoped to the activity returns the page's own instance, so its
            // recorded flag and path are the ones the page set.
            RecordControlViewModel take = new ViewModelProvider(activity).get(RecordControlViewModel.class);
            LongLinkTestServer.waitFor(take::getMIsRecorded);
            assertEquals(RecordControlLayout.RecordStatus.COMPLETE, record.getRecordStatus());
            File file = new File(take.getMRecordPath());
            byte[] voice = Files.readAllBytes(file.toPath());

            // publish
            record.findViewById(R.id.iftAchieve).performClick();
            // The wait ends only when the save request was seen and the DAO holds no post, since
            // the page stores the post while publishing and drops it after the save.
            LongLinkTestServer.waitForAsTimePasses(() -> server.seen.contains("save 6300") && !stored());
            // The list shows the order of requests (init, apply, done, save), and that the apply
            // announced exactly the file's byte length.
            assertEquals("[init Say hi 2, apply 6300 0 " + voice.length + ", done 6400, save 6300]", server.seen.toString());
            // the page sends at least 5 s
            assertTrue(String.valueOf(duration[0]), duration[0] >= 5000);
            assertArrayEquals(voice, server.received.toByteArray());
            assertFalse(stored());
            assertTrue(activity.isFinishing());
        } finally {
            if (page != null) {
                // The page is torn down before the launching activity, and only if it was built;
                // page stays null when the route assertion fails.
                page.pause().stop().destroy();
            }
            from.pause().stop().destroy();
            ShadowChoreographer.setPaused(false);
            ShadowAudioRecord.clearSource();
            ZySessionDbHelper.release();
        }
    }

    // A null or empty list from the DAO both count as nothing stored.
    private static boolean stored() {
        List<MyVoiceNews> posts = MyVoiceNewsDao.getInstance().getMyVoiceNews();
        return posts != null && !posts.isEmpty();
    }
}
