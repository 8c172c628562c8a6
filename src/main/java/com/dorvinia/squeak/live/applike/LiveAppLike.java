/*
 * Registers this module with the app's router when the host component is created and removes it
 * when it is stopped. onCreate registers the "live" navigation host and binds three service
 * interfaces to their live implementations in the shared LZRouterService. onStop unregisters the
 * same host and removes those service keys, plus the player service key.
 */
package com.dorvinia.squeak.live.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.common.base.router.provider.live.ILiveModuleService;
import com.dorvinia.squeak.common.base.router.provider.live.ILiveModuleServiceKt;
import com.dorvinia.squeak.common.base.router.provider.live.ILivePlayerService;
import com.dorvinia.squeak.common.base.router.provider.live.ILiveRoomVolumeGradientService;
import com.dorvinia.squeak.live.router.service.LiveModuleServiceImp;
import com.dorvinia.squeak.live.router.service.LiveModuleServiceImpKt;
import com.dorvinia.squeak.live.router.service.LiveRoomVolumeGradientService;

public class LiveAppLike implements IApplicationLike {

    /**
     * Module name used both to register and to unregister navigation. The two calls must pass the
     * same value or the host stays registered.
     */
    private static final String host = "live";
    private LZRouterNav routerNav = LZRouterNav.getInstance();
    private LZRouterService routerService = LZRouterService.getInstance();

    @Override
    public void onCreate() {
        routerNav.registerModule(host);
        routerService.addService(ILiveModuleService.class,new LiveModuleServiceImp());
        routerService.addService(ILiveModuleServiceKt.class, new LiveModuleServiceImpKt());
        routerService.addService(ILiveRoomVolumeGradientService.class,new LiveRoomVolumeGradientService());
    }

    @Override
    public void onStop() {
        routerNav.unregisterModule(host);
        routerService.removeService(ILiveModuleService.class);
        routerService.removeService(ILiveModuleServiceKt.class);
        routerService.removeService(ILivePlayerService.class);
        routerService.removeService(ILiveRoomVolumeGradientService.class);
    }



}
