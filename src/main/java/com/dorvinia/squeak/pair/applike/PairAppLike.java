/*
 * Registers the pair module's route host and its two services when started, and removes the same
 * entries when stopped.
 */
package com.dorvinia.squeak.pair.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.common.base.router.provider.pair.IPairSceneService;
import com.dorvinia.squeak.common.base.router.provider.pair.IPairService;
import com.dorvinia.squeak.pair.router.service.PairSceneServiceImp;
import com.dorvinia.squeak.pair.router.service.PairServiceImp;

/**
 * The pair module: its route host and its services; onStop removes both under the same keys.
 */
public class PairAppLike implements IApplicationLike {

    /**
     * Shared by registerModule and unregisterModule, so both use the same host name.
     */
    private static final String host = "pair";

    private LZRouterNav routerNav = LZRouterNav.getInstance();
    private LZRouterService routerService = LZRouterService.getInstance();

    @Override
    public void onCreate() {
        routerNav.registerModule(host);
        // Services are keyed by interface class, and onStop removes them by these same classes.
        // Each onCreate adds new implementation objects.
        routerService.addService(IPairService.class, new PairServiceImp());
        routerService.addService(IPairSceneService.class, new PairSceneServiceImp());
    }

    @Override
    public void onStop() {
        routerNav.unregisterModule(host);
        routerService.removeService(IPairService.class);
        routerService.removeService(IPairSceneService.class);
    }
}
