/*
 * Plugs the share module into the app's router when it is created and removes it when it stops.
 * The host name is registered with the navigator, and an IShareModuleService implementation is
 * added to the service registry. Both registries are singletons, fetched once in the constructor.
 */
package com.dorvinia.squeak.share.tiya.router;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.common.base.router.provider.share.IShareModuleService;
import com.dorvinia.squeak.share.tiya.TiyaShareModuleServiceImp;

public class TiyaShareAppLike implements IApplicationLike {
    /**
     * The same key is used to register and to unregister, so the two calls must keep matching.
     */
    private static final String host = "share";
    private LZRouterNav routerNav;
    private LZRouterService routerService;

    public TiyaShareAppLike() {
        routerNav = LZRouterNav.getInstance();
        routerService = LZRouterService.getInstance();
    }

    @Override
    public void onCreate() {
        routerNav.registerModule(host);
        // Each onCreate installs a new service instance under the interface class.
        routerService.addService(IShareModuleService.class, new TiyaShareModuleServiceImp());
    }

    @Override
    public void onStop() {
        routerNav.unregisterModule(host);
        routerService.removeService(IShareModuleService.class);
    }
}
