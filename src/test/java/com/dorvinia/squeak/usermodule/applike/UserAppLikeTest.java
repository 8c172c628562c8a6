/*
 * Registers the user module's component by name with the component Router, then checks both things
 * it installs: the "user" route table that LZRouterNav resolves, and the IUserModuleService
 * implementation. Unregistering the same name must remove both again.
 */
package com.dorvinia.squeak.usermodule.applike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.provider.user.IUserModuleService;
import com.dorvinia.squeak.usermodule.contact.view.fragment.ContactHomeFragment;
import com.dorvinia.squeak.usermodule.friendlist.views.activity.BlockedListActivity;
import com.dorvinia.squeak.usermodule.router.UserModuleServiceImp;
import com.luojilab.component.componentlib.router.Router;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user module registers as the start names it: host "user" opens its pages and the user
 * service hands out its tabs; stopping it takes both away again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAppLikeTest {

    /**
     * The component is registered and unregistered by this class name, so it must match the
     * module's class exactly.
     */
    private static final String NAME = "com.dorvinia.squeak.usermodule.applike.UserAppLike";

    /**
     * Unregisters after every test, so a failure before the in-test unregister does not leave the
     * module registered.
     */
    @After
    public void tearDown() {
        Router.unregisterComponent(NAME);
    }

    @Test
    public void registersHostUserAndTheUserServiceUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        Router.registerComponent(NAME);

        // findActivity resolves host "user" and path "/BlockedList" to the class only while the
        // component is registered.
        assertEquals(BlockedListActivity.class, LZRouterNav.getInstance().findActivity(app, "user", "/BlockedList"));
        IUserModuleService service = (IUserModuleService) Router.getInstance().getService("IUserModuleService");
        assertTrue(service instanceof UserModuleServiceImp);
        assertTrue(service.getContactHomeFragment() instanceof ContactHomeFragment);

        // After this call, both lookups must come back null, showing that the route and the
        // service are removed together.
        Router.unregisterComponent(NAME);
        assertNull(LZRouterNav.getInstance().findActivity(app, "user", "/BlockedList"));
        assertNull(Router.getInstance().getService("IUserModuleService"));
    }
}
