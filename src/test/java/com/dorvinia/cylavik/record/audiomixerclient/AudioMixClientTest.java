/*
 * Records a short take with AudioMixClient and checks that a non-empty AAC file results.
 * Robolectric's audio record is fed a generated sine tone. A dynamic proxy listener releases one
 * latch on onInitFinish and another on onRecordStopFinished. In between, the test waits until
 * getRecTime reports at least 500 ms, then stops. ShadowJNIAACEncode replaces the native encoder
 * for the classes in the instrumented packages.
 */
package com.dorvinia.cylavik.record.audiomixerclient;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.dorvinia.cylavik.record.recordutilities.ShadowJNIAACEncode;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Records a take the way ZYHighQualityRecorder does: the mix client records the microphone
 * (Robolectric's audio record, fed a 440 Hz tone) through its filter chain into the AAC file,
 * whose encoder is the stand-in ShadowJNIAACEncode; stopping ends with onRecordStopFinished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJNIAACEncode.class, instrumentedPackages = {
        "com.dorvinia.cylavik.record.recordutilities", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class AudioMixClientTest {

    @After
    public void tearDown() {
        // Removes the tone source so later tests do not read from it.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsATakeToItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Initialises the application context and grants RECORD_AUDIO before the client is
        // created.
        ApplicationContext.init(app);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A one-element array, so the anonymous source can advance the sample count across reads.
        final long[] sample = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample[0]++) {
                    // Sample n is 8000·sin(2π·440·n/44100). At n = 25 the angle is about 1.567
                    // rad, so the value is close to the peak of 8000.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample[0] / 44100.0));
                }
                // Every read fills the whole request, so the recorder never sees a short read.
                return size;
            }
        });

        final CountDownLatch initDone = new CountDownLatch(1);
        final CountDownLatch stopDone = new CountDownLatch(1);
        // Only the two method names drive the latches; every other listener call does nothing.
        AudioMixClient.RecordEngineListener listener = (AudioMixClient.RecordEngineListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AudioMixClient.RecordEngineListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onInitFinish")) {
                        initDone.countDown();
                    } else if (method.getName().equals("onRecordStopFinished")) {
                        stopDone.countDown();
                    }
                    return null;
                });

        // The file sits in the app's files directory, and its length is checked after stopping.
        File take = new File(app.getFilesDir(), "take.aac");
        AudioMixClient client = new AudioMixClient(app,
                (AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        client.setRecordEngineListener(listener);
        client.setSavePath(take.getAbsolutePath());
        // Recording starts before the microphone is switched on; the init latch is awaited only
        // after both calls.
        client.startRecord(null, 1.f, null);
        client.micOn(true);
        assertTrue("init", initDone.await(10, TimeUnit.SECONDS));

        long deadline = System.currentTimeMillis() + 10000;
        // Stops polling at 500 ms of recorded time or after 10 seconds, whichever comes first.
        while (client.getRecTime() < 500 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        client.stopRecord();
        assertTrue("stop", stopDone.await(10, TimeUnit.SECONDS));
        // The message carries the actual time, so a failure shows how far recording got.
        assertTrue("recorded " + client.getRecTime() + " ms", client.getRecTime() >= 500);
        assertTrue("file " + take.length(), take.length() > 0);
    }
}
