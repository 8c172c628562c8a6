/*
 * Checks that the login_type channel does not replay a value set before observing, delivers a
 * later value once, and delivers nothing after the observer is removed.
 */
package com.dorvinia.squeak.base.base.livedatabus;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveDataBusTest {

    @Test
    public void observersGetOnlyValuesPostedAfterTheySubscribed() {
        // Set before any observer exists; the size check below expects this value not to be
        // replayed.
        LiveDataBus.get().with("login_type").setValue(1);

        List<Object> received = new ArrayList<>();
        Observer<Object> observer = received::add;
        LiveDataBus.get().with("login_type").observeForever(observer);
        assertEquals(0, received.size());

        // The typed and untyped lookups of one key reach the same channel, since the observer
        // added through the untyped one gets this value.
        LiveDataBus.get().with("login_type", Integer.class).setValue(2);
        assertEquals(1, received.size());
        assertEquals(2, received.get(0));

        LiveDataBus.get().with("login_type").removeObserver(observer);
        LiveDataBus.get().with("login_type").setValue(3);
        assertEquals(1, received.size());
    }
}
