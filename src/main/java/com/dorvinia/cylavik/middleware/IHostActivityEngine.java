package com.dorvinia.cylavik.middleware;

import android.os.IBinder;

/**
 * What the host app gives plugins: the binder that a plugin module registered as its listener.
 */
public interface IHostActivityEngine {

    IBinder getListenerBinder(String pluginName, String moduleName);
}
