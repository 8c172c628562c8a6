/*
 * Ties the "common" host's registration in the shared navigation router singleton to this
 * component's lifecycle: it is registered in onCreate and unregistered in onStop.
 */
package com.dorvinia.squeak.common.base.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;

public class CommonAppLike implements IApplicationLike {

    private LZRouterNav routerNav = LZRouterNav.getInstance();
    private LZRouterService routerService = LZRouterService.getInstance();

    /**
     * Both the register and the unregister call read this one constant, so the two always name the
     * same host.
     */
    private static final String host = "common";

    @Override
    public void onCreate() {
        //注册common模块NavRouter
        routerNav.registerModule(host);
    }

    @Override
    public void onStop() {
        routerNav.unregisterModule(host);
    }
}
