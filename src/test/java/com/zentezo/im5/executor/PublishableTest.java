/*
 * Checks where Publishable runs its producer and its consumer. With no scheduler set, the consumer
 * runs before publish returns. With publishOn(io) and consumeOn(main), the producer runs off the
 * main thread and the result is then delivered on the main looper's thread.
 */
package com.zentezo.im5.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zentezo.im5.executor.schedule.IM5Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PublishableTest {

    @Test
    public void publishWithoutSchedulersHandsTheResultOnAtOnce() {
        AtomicReference<String> got = new AtomicReference<>();
        // No scheduler is set, so got is already filled when publish returns.
        Publishable.create(() -> "done").publish(got::set);
        assertEquals("done", got.get());
    }

    @Test
    public void publishesOnIoAndDeliversOnTheMainThread() throws Exception {
        CountDownLatch published = new CountDownLatch(1);
        AtomicReference<Thread> publishThread = new AtomicReference<>();
        AtomicReference<Thread> consumeThread = new AtomicReference<>();
        Publishable.create(() -> {
            publishThread.set(Thread.currentThread());
            published.countDown();
            return 42;
        }).publishOn(IM5Schedulers.io()).consumeOn(IM5Schedulers.main())
                .publish((Consumer<Integer>) value -> consumeThread.set(Thread.currentThread()));

        // The latch waits up to 5 seconds for the producer to run on the io scheduler.
        assertTrue(published.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), publishThread.get());
        // The consumer is posted to the main looper after the io work ends. This loop drains the
        // looper up to 50 times, 20 ms apart (about one second), until the consumer has run.
        for (int i = 0; i < 50 && consumeThread.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertSame(Looper.getMainLooper().getThread(), consumeThread.get());
    }
}
