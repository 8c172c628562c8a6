/*
 * Checks that a proxy for an interface can be taken before any implementation is mapped: calls
 * then do nothing and next() gives 0, and after addMapping the same proxy forwards to Counter.
 */
package com.dorvinia.squeak.base.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyServiceTest {

    public interface ICounter {
        int next();

        void reset();
    }

    public static class Counter implements ICounter {
        private int count;

        @Override
        public int next() {
            return ++count;
        }

        @Override
        public void reset() {
            count = 0;
        }
    }

    @Test
    public void callsReachTheMappedImplementationOnceMappedAndDoNothingBefore() {
        ICounter counter = ProxyService.getProxyService(ICounter.class);
        counter.reset();
        assertEquals(0, counter.next());

        ProxyService.addMapping(ICounter.class, Counter.class);
        assertEquals(1, counter.next());
        // A second proxy reaches the same Counter state, so the count goes on at 2 instead of
        // starting over.
        assertEquals(2, ProxyService.getProxyService(ICounter.class).next());
    }
}
