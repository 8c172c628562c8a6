/*
 * Creates a Publishable whose publisher runs on ASchedulers.io() and whose consumer runs on
 * ASchedulers.main(). It checks that the value arrives, that it was made on a thread other than
 * the main looper's, and that it was consumed on the main thread.
 */
package com.zentezo.ascheduler.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.zentezo.ascheduler.lib.schedule.ASchedulers;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PublishableTest {

    @Test
    public void publishesOnThePoolAndConsumesOnTheMainThread() throws Exception {
        AtomicReference<Thread> publishedOn = new AtomicReference<>();
        AtomicReference<Thread> consumedOn = new AtomicReference<>();
        AtomicReference<String> consumed = new AtomicReference<>();

        Publishable.create((Publisher<String>) () -> {
            publishedOn.set(Thread.currentThread());
            return "value";
        }).publishOn(ASchedulers.io()).consumeOn(ASchedulers.main()).publish((Consumer<String>) value -> {
            consumedOn.set(Thread.currentThread());
            consumed.set(value);
        });

        // Polls for up to 100 rounds of 20 ms, which is about 2 s. Each round idles the main
        // looper, because under Robolectric work posted to it runs only when the test idles it.
        for (int i = 0; i < 100 && consumed.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("value", consumed.get());
        // The publisher ran on a pool thread, not on the main one.
        assertNotSame(Looper.getMainLooper().getThread(), publishedOn.get());
        assertSame(Looper.getMainLooper().getThread(), consumedOn.get());
    }
}
