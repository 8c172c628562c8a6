/*
 * Hooks the login module into the app's component lifecycle. onCreate registers the module's route
 * host, publishes the login service implementation and then initializes LoginTask with the
 * application context. onStop removes the route host and the service.
 */
package com.dorvinia.squeak.login_tiya.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.common.base.router.provider.login_tiya.ILoginTiyaService;
import com.dorvinia.squeak.login_init.LoginTask;
import com.dorvinia.squeak.login_tiya.router.provider.LoginModuleServiceImp;

public class LoginAppLike implements IApplicationLike {

    private LZRouterNav routerNav;
    private LZRouterService routerService;
    /**
     * The same host value is passed to both registerModule and unregisterModule, so the two calls
     * refer to the same module.
     */
    private static final String host = "login";

    public LoginAppLike() {

        routerNav = LZRouterNav.getInstance();
        routerService = LZRouterService.getInstance();
    }

    @Override
    public void onCreate() {
        routerNav.registerModule(host);

        // The service is keyed by the interface class, and onStop removes it with that same key.
        routerService.addService(ILoginTiyaService.class, new LoginModuleServiceImp());
        LoginTask.INSTANCE.init(ApplicationContext.getContext());
    }

    @Override
    public void onStop() {
        routerNav.unregisterModule(host);

        routerService.removeService(ILoginTiyaService.class);
    }
}
