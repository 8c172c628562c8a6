/*
 * Checks IM5ServiceFSM's static readiness flags: the service, the long-link address and the
 * short-link address. The @Before reset is needed because the state is static and would otherwise
 * carry over from one test to the next.
 */
package com.zentezo.im5.netadapter.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IM5ServiceFSMTest {

    @Before
    public void reset() {
        IM5ServiceFSM.reset();
    }

    @Test
    public void allReadyNeedsTheServiceAndBothAddresses() {
        IM5ServiceFSM.serviceReady();
        IM5ServiceFSM.longlinkAddrReady();
        assertTrue(IM5ServiceFSM.isServiceAndLLAddrReady());
        // The service plus the long-link address is not enough: isAllReady also needs the
        // short-link address.
        assertFalse(IM5ServiceFSM.isAllReady());

        IM5ServiceFSM.shortlinkAddrReady();
        assertTrue(IM5ServiceFSM.isAllReady());
        assertTrue(IM5ServiceFSM.isServiceReady());
    }

    @Test
    public void losingTheServiceKeepsTheAddresses() {
        IM5ServiceFSM.serviceReady();
        IM5ServiceFSM.shortlinkAddrReady();
        // serviceUnready clears only the service flag. isUnReady stays false because the
        // short-link address is still held, and marking the service ready again restores service
        // plus short-link readiness.
        IM5ServiceFSM.serviceUnready();
        assertFalse(IM5ServiceFSM.isServiceReady());
        assertFalse(IM5ServiceFSM.isUnReady());

        IM5ServiceFSM.serviceReady();
        assertTrue(IM5ServiceFSM.isServiceAndSLAddrReady());
    }
}
