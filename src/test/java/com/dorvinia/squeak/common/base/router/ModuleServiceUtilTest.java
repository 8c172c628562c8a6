package com.dorvinia.squeak.common.base.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.common.base.router.provider.live.ILiveRoomVolumeGradientService;
import com.dorvinia.squeak.live.router.service.LiveRoomVolumeGradientService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleServiceUtilTest {

    /** A group read before its module registers still reaches the service registered later. */
    @Test
    public void aServiceRegisteredAfterItsGroupWasReadIsReached() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ILiveRoomVolumeGradientService early = ModuleServiceUtil.LiveService.volumeGradient;
        LZRouterService.getInstance().addService(ILiveRoomVolumeGradientService.class, new LiveRoomVolumeGradientService());
        try {
            assertTrue(early.saveInitVolume(37));
            assertEquals(37, ModuleServiceUtil.LiveService.volumeGradient.getInitVolume());
        } finally {
            LZRouterService.getInstance().removeService(ILiveRoomVolumeGradientService.class);
        }
    }
}
