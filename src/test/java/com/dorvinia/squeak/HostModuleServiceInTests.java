package com.dorvinia.squeak;

import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.common.base.router.provider.host.IHostModuleService;
import com.luojilab.component.componentlib.router.Router;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

/**
 * The host module's router service in the tests (the host module, HostAppLike with
 * HostModuleServiceImp, is not in the build: it needs NavTabActivity). TestAppShell registers it
 * before each start when none is registered, since ModuleServiceUtil keeps the first host service it
 * finds. Every call goes to a host service a test registers, if there is one; otherwise calls answer
 * their type's default (no network, as the tests' earlier stand-ins did), and a test that runs a
 * screen's network check sets it online: the check then answers as HostModuleServiceImp's does
 * (CylaVikCore.isNetworkConnected()).
 */
public final class HostModuleServiceInTests {

    private static volatile boolean online;

    private HostModuleServiceInTests() {
    }

    static void register() {
        if (Router.getInstance().getService(IHostModuleService.class.getSimpleName()) != null) {
            return;
        }
        LZRouterService.getInstance().addService(IHostModuleService.class, Proxy.newProxyInstance(
                IHostModuleService.class.getClassLoader(), new Class<?>[]{IHostModuleService.class},
                (proxy, method, args) -> {
                    Object host = Router.getInstance().getService(IHostModuleService.class.getSimpleName());
                    if (host != null && host != proxy && !Proxy.isProxyClass(host.getClass())) {
                        return method.invoke(host, args);
                    }
                    if (method.getName().equals("isNetworkConnected")) {
                        return online && CylaVikCore.isNetworkConnected();
                    }
                    Class<?> result = method.getReturnType();
                    return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
                }));
    }

    /** Whether the screens' network check goes on as on a connected device; tests reset it after. */
    public static void setOnline(boolean isOnline) {
        online = isOnline;
    }
}
