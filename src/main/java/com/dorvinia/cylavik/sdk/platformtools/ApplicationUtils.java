package com.dorvinia.cylavik.sdk.platformtools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide values: the debug flag, the main thread and its handler, the application context
 * (set by {@link ApplicationContext#init(Context)}) and the country the network reports.
 */
public class ApplicationUtils {

    /**
     * Whether the app runs as a debuggable build.
     */
    public static boolean IS_DEBUG = false;

    public static final String CHINA = "中国";

    /**
     * The country of this client, as the network reports it.
     */
    public static String mCountry = "";

    public static Thread mMainThread = Looper.getMainLooper().getThread();

    public static Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static Context context;

    public static Context getContext() {
        return context != null ? context : ApplicationContext.getContext();
    }

    public static Handler getMainHandler() {
        return mMainHandler;
    }
}
