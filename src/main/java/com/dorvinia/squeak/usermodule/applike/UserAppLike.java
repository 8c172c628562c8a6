/*
 * Plugs the user module into the component framework. onCreate registers the "user" host for
 * navigation and publishes implementations of IUserModuleService and IUserSceneService, and onStop
 * undoes the same three steps. Both router singletons are captured when the object is built.
 */
package com.dorvinia.squeak.usermodule.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.common.base.router.provider.user.IUserModuleService;
import com.dorvinia.squeak.common.base.router.provider.user.IUserSceneService;
import com.dorvinia.squeak.usermodule.router.UserModuleServiceImp;
import com.dorvinia.squeak.usermodule.router.UserSceneServiceImp;

public class UserAppLike implements IApplicationLike {

    private static final String host = "user";
    private LZRouterNav routerNav = LZRouterNav.getInstance();
    private LZRouterService routerService = LZRouterService.getInstance();

    @Override
    public void onCreate() {
        routerNav.registerModule(host);
        routerService.addService(IUserModuleService.class, new UserModuleServiceImp());
        routerService.addService(IUserSceneService.class, new UserSceneServiceImp());
    }

    @Override
    public void onStop() {
        routerNav.unregisterModule(host);
        // Services are removed by interface class, so no reference to the instances created in
        // onCreate is needed.
        routerService.removeService(IUserModuleService.class);
        routerService.removeService(IUserSceneService.class);
    }

}
