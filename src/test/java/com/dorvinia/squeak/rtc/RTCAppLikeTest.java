package com.dorvinia.squeak.rtc;

import static org.junit.Assert.assertTrue;

import com.luojilab.component.componentlib.router.Router;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The RTC module registers as the start names it: the host's RTC service (engine start and
 * leaving the channel, which the main tabs and the ad pages call) is the module's.
 */
@RunWith(RobolectricTestRunner.class)
public class RTCAppLikeTest {

    @After
    public void tearDown() {
        Router.unregisterComponent("com.dorvinia.squeak.rtc.RTCAppLike");
    }

    @Test
    public void theHostsRtcServiceIsTheModules() {
        Router.registerComponent("com.dorvinia.squeak.rtc.RTCAppLike");

        assertTrue(Router.getInstance().getService("IRTCModuleService") instanceof RTCModuleServiceImp);
    }
}
