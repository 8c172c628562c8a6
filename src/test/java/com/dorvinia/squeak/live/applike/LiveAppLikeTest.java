/*
 * Registers the live module's component by class name, then looks up its service by name through
 * the router and checks that the service returns a PicksFragment as the picks tab's page.
 */
package com.dorvinia.squeak.live.applike;

import static org.junit.Assert.assertTrue;

import com.dorvinia.squeak.common.base.router.provider.live.ILiveModuleService;
import com.dorvinia.squeak.pair.base.views.fragments.PicksFragment;
import com.luojilab.component.componentlib.router.Router;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live module registers as CylaVikApplication names it; the picks tab asks its service for
 * the tab's page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAppLikeTest {

    @After
    public void tearDown() {
        // Unregistering the same name leaves no live component on the router for later tests.
        Router.unregisterComponent("com.dorvinia.squeak.live.applike.LiveAppLike");
    }

    @Test
    public void thePicksTabGetsItsPageFromTheLiveService() {
        Router.registerComponent("com.dorvinia.squeak.live.applike.LiveAppLike");
        ILiveModuleService live = (ILiveModuleService) Router.getInstance().getService("ILiveModuleService");

        assertTrue(live.getPicksFragment() instanceof PicksFragment);
    }
}
