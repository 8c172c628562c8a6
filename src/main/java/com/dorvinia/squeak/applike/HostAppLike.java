/*
 * Registers the "host" module with the router navigator and installs two service implementations
 * in the router service when the component starts, then undoes each of those three registrations
 * when it stops. onCreate and onStop work as a pair and share the same module key and interface
 * classes.
 */
package com.dorvinia.squeak.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.squeak.common.base.router.provider.host.ILzAppMgrService;
import com.dorvinia.squeak.router.service.HostModuleServiceImp;
import com.dorvinia.squeak.router.service.LzAppMgrImp;

public class HostAppLike implements IApplicationLike {
    private static final String host = "host";
    private LZRouterNav routerNav = LZRouterNav.getInstance();
    private LZRouterService routerService = LZRouterService.getInstance();

    @Override
    public void onCreate() {
        routerNav.registerModule(host);
        routerService.addService(IHostModuleService.class, new HostModuleServiceImp());
        routerService.addService(ILzAppMgrService.class, new LzAppMgrImp());
    }

    @Override
    public void onStop() {
        // Services are removed by the same interface keys used in onCreate, so a service added
        // there needs a matching removal here.
        routerNav.unregisterModule(host);
        routerService.removeService(IHostModuleService.class);
        routerService.removeService(ILzAppMgrService.class);
    }
}
