package com.zentezo.im5.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zentezo.im5.sdk.core.IM5Configure;

/**
 * The application context and configuration the SDK was initialised with.
 */
public class AppUtils {
    public static Context context;
    public static IM5Configure configure;

    /**
     * Lets listener follow the app's activities (it needs the Application context).
     */
    public static void registerFrontAndBackStatus(Application.ActivityLifecycleCallbacks listener) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(listener);
        }
    }

    /**
     * The meta-data of the app's manifest entry, or null without a context or meta-data.
     */
    public static Bundle getAppMetaData() {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
