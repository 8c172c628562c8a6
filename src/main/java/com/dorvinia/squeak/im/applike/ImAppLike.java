/*
 * Registers the "im" module with the router navigation when the component starts and binds five IM
 * service interfaces to implementations created here. On stop it unregisters the module and
 * removes services through the same router singletons. Both router objects are fetched once, when
 * this object is constructed.
 */
package com.dorvinia.squeak.im.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.common.base.router.provider.im.IIMGroupConfigService;
import com.dorvinia.squeak.common.base.router.provider.im.IIMInviteService;
import com.dorvinia.squeak.common.base.router.provider.im.IIMModuleService;
import com.dorvinia.squeak.common.base.router.provider.im.IIMSceneService;
import com.dorvinia.squeak.common.base.router.provider.im.IRYMessageUtilService;
import com.dorvinia.squeak.im.rounter.service.GroupConfigServiceImp;
import com.dorvinia.squeak.im.rounter.service.IIMSceneServiceImp;
import com.dorvinia.squeak.im.rounter.service.IMMInviteServiceImp;
import com.dorvinia.squeak.im.rounter.service.IMModuleServiceImp;
import com.dorvinia.squeak.im.rounter.service.RongYunMessageServiceImp;

public class ImAppLike implements IApplicationLike {

    /**
     * Both registerModule and unregisterModule take this key, so stop undoes the registration made
     * in onCreate.
     */
    private static final String host = "im";


    /**
     * Read once at construction and reused by both lifecycle methods.
     */
    private LZRouterNav routerNav = LZRouterNav.getInstance();
    private LZRouterService routerService = LZRouterService.getInstance();

    @Override
    public void onCreate() {
        routerNav.registerModule(host);
        // Each addService keys a fresh implementation by its interface class, so every onCreate
        // call creates new implementation objects.
        routerService.addService(IRYMessageUtilService.class, new RongYunMessageServiceImp());
        routerService.addService(IIMModuleService.class,new IMModuleServiceImp());
        routerService.addService(IIMSceneService.class,new IIMSceneServiceImp());
        routerService.addService(IIMInviteService.class,new IMMInviteServiceImp());
        routerService.addService(IIMGroupConfigService.class,new GroupConfigServiceImp());
    }

    @Override
    public void onStop() {
        routerNav.unregisterModule(host);
        routerService.removeService(IRYMessageUtilService.class);
        routerService.removeService(IIMModuleService.class);
        routerService.removeService(IIMSceneService.class);
    }
}
