package com.dorvinia.squeak.base.base.router;

import com.luojilab.component.componentlib.router.Router;

/**
 * Adds and removes module services in the component Router under the interface's simple name,
 * the key that ModuleServiceUtil looks them up by.
 */
public class LZRouterService {

    private static final LZRouterService INSTANCE = new LZRouterService();

    private LZRouterService() {
    }

    public static LZRouterService getInstance() {
        return INSTANCE;
    }

    public void addService(Class<?> service, Object impl) {
        Router.getInstance().addService(service.getSimpleName(), impl);
    }

    public void removeService(Class<?> service) {
        Router.getInstance().removeService(service.getSimpleName());
    }
}
