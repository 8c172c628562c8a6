/*
 * Lifecycle hook for the pay module. onCreate registers the pay route host, publishes a
 * TiyaGooglePayModuleServiceImp as the IPayModuleService and maps the IPay interface to
 * GooglePayImpl in ProxyService. onStop unregisters the host and removes the service, but it
 * leaves the ProxyService mapping in place.
 */
package com.dorvinia.squeak.pay.applike;

import com.elvofen.pay.IPay;
import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.base.base.utils.ProxyService;
import com.dorvinia.squeak.common.base.router.provider.pay.IPayModuleService;
import com.dorvinia.squeak.pay.google.GooglePayImpl;

public class PayAppLike implements IApplicationLike {

    private LZRouterNav routerNav = LZRouterNav.getInstance();
    private LZRouterService routerService = LZRouterService.getInstance();
    /**
     * The same key is used for registering and unregistering, so the two calls must stay in step.
     */
    private static final String host = "pay";

    @Override
    public void onCreate() {
        routerNav.registerModule(host);
        routerService.addService(IPayModuleService.class, new TiyaGooglePayModuleServiceImp());
        ProxyService.addMapping(IPay.class, GooglePayImpl.class);
    }

    @Override
    public void onStop() {
        routerNav.unregisterModule(host);
        routerService.removeService(IPayModuleService.class);
    }
}
