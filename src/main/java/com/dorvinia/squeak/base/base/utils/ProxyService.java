/*
 * Hands out, per service interface, one cached dynamic proxy whose calls are forwarded to the
 * implementation class registered with addMapping. The implementation is built with its
 * no-argument constructor on the first forwarded call and then cached. addMapping drops that
 * cached instance, so proxies already handed out stay valid and switch to the new class at their
 * next call. All three maps are read and written under the class lock.
 */
package com.dorvinia.squeak.base.base.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Interface-to-implementation mapping for services that a module provides (e.g. payment,
 * analytics). getProxyService hands out a proxy of the interface that calls the mapped
 * implementation, created once on first use; while nothing is mapped, calls do nothing and return
 * null, 0 or false.
 */
public class ProxyService {

    private static final Map<Class<?>, Class<?>> mappings = new HashMap<>();
    private static final Map<Class<?>, Object> instances = new HashMap<>();
    private static final Map<Class<?>, Object> proxies = new HashMap<>();

    public static synchronized <T> void addMapping(Class<T> service, Class<? extends T> impl) {
        mappings.put(service, impl);
        // Dropping the cached instance makes a remapping take effect at the next call on every
        // existing proxy.
        instances.remove(service);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getProxyService(final Class<T> service) {
        Object proxy = proxies.get(service);
        if (proxy == null) {
            // The proxy holds no implementation of its own and looks one up on each call, which is
            // why it can be created before any addMapping.
            proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                            // equals, hashCode and toString are answered by this handler object
                            // rather than the implementation, so they work even with nothing
                            // mapped.
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(this, args);
                            }
                            Object impl = implementation(service);
                            if (impl == null) {
                                // For example, an int method returns 0, a boolean method false,
                                // and a String or void method null.
                                return defaultValue(method.getReturnType());
                            }
                            try {
                                return method.invoke(impl, args);
                            } catch (InvocationTargetException e) {
                                // Unwrapping lets the caller see the implementation's own
                                // exception instead of reflection's wrapper.
                                throw e.getCause();
                            }
                        }
                    });
            proxies.put(service, proxy);
        }
        return (T) proxy;
    }

    /**
     * Uses the same class lock as addMapping, so creation and remapping cannot interleave, and a
     * service gets at most one cached instance.
     */
    private static synchronized Object implementation(Class<?> service) throws Exception {
        Object impl = instances.get(service);
        if (impl == null) {
            Class<?> implClass = mappings.get(service);
            if (implClass == null) {
                return null;
            }
            // A failure to construct, such as a missing no-argument constructor, is thrown out of
            // the proxied call.
            impl = implClass.newInstance();
            instances.put(service, impl);
        }
        return impl;
    }

    private static Object defaultValue(Class<?> type) {
        // A proxy may not return null from a method with a primitive return type, so each
        // primitive gets a boxed zero or false below.
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        // Only int is left here, since every other primitive type was handled above.
        return 0;
    }
}
