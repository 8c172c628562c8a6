package com.zentezo.im5.sdk.service;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the one instance of each SDK service, built on first use through the service's
 * no-argument constructor.
 */
public class IM5ServiceProvider {

    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        Object service = SERVICES.get(serviceClass);
        if (service == null) {
            synchronized (SERVICES) {
                service = SERVICES.get(serviceClass);
                if (service == null) {
                    try {
                        service = serviceClass.newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
                    }
                    SERVICES.put(serviceClass, service);
                }
            }
        }
        return (T) service;
    }
}
