package com.zentezo.im5.sdk.roma.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoderXConfigManagerTest {

    @Test
    public void theCloudConfigReachesTheListenerAndNoConfigKeepsRomaOff() {
        AtomicInteger changes = new AtomicInteger();
        VoderXConfigManager manager = new VoderXConfigManager(changes::incrementAndGet);

        // CloudConfig hands its cached value to a new listener at once; without a config every op stays off.
        assertEquals(1, changes.get());
        assertFalse(manager.isRomaEnabled(1));
    }
}
