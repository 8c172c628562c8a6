// Stand-in for the luojilab DDComponent componentlib (com.luojilab.component.componentlib), which no registry serves.
package com.luojilab.component.componentlib.router;

import android.util.Log;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of modules and services. registerComponent creates a module's IApplicationLike by its
 * class name and starts it once; services are kept by name until removed.
 */
public class Router {
    private static final String TAG = "Router";
    private static final Router INSTANCE = new Router();
    private static final Map<String, IApplicationLike> components = new HashMap<>();

    private final Map<String, Object> services = new HashMap<>();

    public static Router getInstance() {
        return INSTANCE;
    }

    public synchronized void addService(String serviceName, Object serviceImpl) {
        if (serviceName == null || serviceImpl == null) {
            return;
        }
        services.put(serviceName, serviceImpl);
    }

    public synchronized Object getService(String serviceName) {
        if (serviceName == null) {
            return null;
        }
        return services.get(serviceName);
    }

    public synchronized void removeService(String serviceName) {
        if (serviceName == null) {
            return;
        }
        services.remove(serviceName);
    }

    public static void registerComponent(String classname) {
        if (classname == null) {
            return;
        }
        synchronized (components) {
            if (components.containsKey(classname)) {
                return;
            }
            try {
                IApplicationLike applicationLike = (IApplicationLike) Class.forName(classname).newInstance();
                components.put(classname, applicationLike);
                applicationLike.onCreate();
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
                Log.e(TAG, "registerComponent " + classname, e);
            }
        }
    }

    public static void unregisterComponent(String classname) {
        if (classname == null) {
            return;
        }
        IApplicationLike applicationLike;
        synchronized (components) {
            applicationLike = components.remove(classname);
        }
        if (applicationLike != null) {
            applicationLike.onStop();
        }
    }
}
