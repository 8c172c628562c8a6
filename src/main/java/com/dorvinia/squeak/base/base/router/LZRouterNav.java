package com.dorvinia.squeak.base.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.luojilab.router.facade.annotation.RouteNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Page navigation between modules. Each module's AppLike registers its host; a page is the
 * Activity whose @RouteNode path is the page path. The route table is read from the Activities
 * that the package declares, so every registered Activity with a @RouteNode is reachable.
 */
public class LZRouterNav {

    private static final String TAG = "LZRouterNav";
    private static final LZRouterNav INSTANCE = new LZRouterNav();

    private final Set<String> hosts = new HashSet<>();
    private Map<String, Class<? extends Activity>> routes;

    private LZRouterNav() {
    }

    public static LZRouterNav getInstance() {
        return INSTANCE;
    }

    public synchronized void registerModule(String host) {
        hosts.add(host);
    }

    public synchronized void unregisterModule(String host) {
        hosts.remove(host);
    }

    /** The Activity that shows host/path, or null when the host is not registered or no page has that path. */
    public synchronized Class<? extends Activity> findActivity(Context context, String host, String path) {
        if (host == null || path == null || !hosts.contains(host)) {
            return null;
        }
        String page = normalize(path);
        if (routes == null || !routes.containsKey(page)) {
            // read again on a miss: an Activity added to the package since the last read is found
            routes = readRoutes(context);
        }
        return routes.get(page);
    }

    /**
     * Starts host/path with the extras; a request code above 0 starts it for a result from an
     * Activity. Returns false when the page is not found.
     */
    public boolean openUri(Context context, String host, String path, Bundle extras, int requestCode) {
        if (context == null) {
            Log.w(TAG, "no context to open " + host + "/" + path);
            return false;
        }
        Class<? extends Activity> page = findActivity(context, host, path);
        if (page == null) {
            Log.w(TAG, "no page for " + host + "/" + path);
            return false;
        }
        Intent intent = new Intent(context, page);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (context instanceof Activity) {
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Class<? extends Activity>> readRoutes(Context context) {
        Map<String, Class<? extends Activity>> table = new HashMap<>();
        ActivityInfo[] activities;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            activities = info.activities;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package not found", e);
            return table;
        }
        if (activities == null) {
            return table;
        }
        ClassLoader loader = context.getClassLoader();
        for (ActivityInfo activity : activities) {
            try {
                Class<?> cls = Class.forName(activity.name, false, loader);
                RouteNode node = cls.getAnnotation(RouteNode.class);
                if (node != null && Activity.class.isAssignableFrom(cls)) {
                    table.put(normalize(node.path()), (Class<? extends Activity>) cls);
                }
            } catch (ClassNotFoundException | LinkageError e) {
                Log.w(TAG, "cannot load " + activity.name, e);
            }
        }
        return table;
    }

    private static String normalize(String path) {
        int start = 0;
        while (start < path.length() && path.charAt(start) == '/') {
            start++;
        }
        return path.substring(start);
    }
}
