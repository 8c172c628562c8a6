/*
 * Registers the host component with the router under its class name, fetches the host service by
 * its interface's simple name, and checks that the intent it builds targets NavTabActivity with
 * the asked tab under key_tab. The component is unregistered after each test so the router's
 * registry does not carry it into other tests.
 */
package com.dorvinia.squeak.applike;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorvinia.squeak.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.squeak.views.activities.NavTabActivity;
import com.luojilab.component.componentlib.router.Router;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host module registers as CylaVikApplication names it; the modules reach the main screen
 * through its service, on the tab they ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppLikeTest {

    @After
    public void tearDown() {
        Router.unregisterComponent("com.dorvinia.squeak.applike.HostAppLike");
    }

    @Test
    public void theHostServiceOpensTheMainScreenOnTheAskedTab() {
        Router.registerComponent("com.dorvinia.squeak.applike.HostAppLike");
        IHostModuleService host = (IHostModuleService) Router.getInstance().getService("IHostModuleService");

        Intent intent = host.getNavTabActivityIntent(RuntimeEnvironment.getApplication(), 2);

        assertEquals(NavTabActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of reading as tab 0.
        assertEquals(2, intent.getIntExtra("key_tab", -1));
    }
}
