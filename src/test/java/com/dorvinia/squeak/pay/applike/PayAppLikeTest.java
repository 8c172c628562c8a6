package com.dorvinia.squeak.pay.applike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvinia.squeak.base.base.utils.ProxyService;
import com.elvofen.pay.IPay;
import com.luojilab.component.componentlib.router.Router;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pay module registers as the start names it: the wallet's IPay is Google's billing, which
 * answers that it cannot be used, so no purchase starts; the host's pay service is the module's.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAppLikeTest {

    /** The module and its IPay mapping are process-wide; the other tests run without them. */
    @After
    public void tearDown() throws Exception {
        Router.unregisterComponent("com.dorvinia.squeak.pay.applike.PayAppLike");
        for (String name : new String[]{"mappings", "instances"}) {
            Field field = ProxyService.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).remove(IPay.class);
        }
    }

    @Test
    public void theWalletsBillingIsGooglesAndAnswersUnavailable() {
        Router.registerComponent("com.dorvinia.squeak.pay.applike.PayAppLike");

        IPay pay = ProxyService.getProxyService(IPay.class);
        assertEquals(IPay.PayWay.PAY_BY_GOOGLE, pay.getPayWay());
        assertFalse(pay.serviceCheck());
        assertTrue(Router.getInstance().getService("IPayModuleService") instanceof TiyaGooglePayModuleServiceImp);
    }
}
