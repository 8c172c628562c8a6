/*
 * Holds one process-wide Context in static fields and derives the package name, the preferences
 * and the process name from it. init stores the context and also puts it into
 * ApplicationUtils.context, so both classes hand out the same object. getPackageName,
 * getSharedPreferences and isInMainProcess read sContext with no null check, so init must run
 * before them. The process name is worked out once and then cached.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * The application's context for code that has none at hand: set once by {@link #init(Context)}
 * at the start of every process, read everywhere after.
 */
public class ApplicationContext {

    private static Context sContext;
    private static String sCurProcessName;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // When getApplicationContext yields null, the given context itself is kept instead.
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
        ApplicationUtils.context = sContext;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Application getApplication() {
        return (Application) sContext;
    }

    public static String getPackageName() {
        return sContext.getPackageName();
    }

    /**
     * The name of the app's own shared preferences (Android's default name for them).
     */
    public static String getPreferencesName() {
        return getPackageName() + "_preferences";
    }

    public static SharedPreferences getSharedPreferences(int mode) {
        return sContext.getSharedPreferences(getPreferencesName(), mode);
    }

    /**
     * The full name of the process that runs this code: the package name for the main process,
     * "package:suffix" for the others.
     */
    public static String getCurProcessName() {
        // The cache only holds a name that was found; if every lookup fails, sCurProcessName stays
        // null and the next call tries all of them again.
        if (sCurProcessName != null) {
            return sCurProcessName;
        }
        String name = null;
        // Application.getProcessName exists from API 28 on. An older system, or an empty answer,
        // falls through to the running-process list and then to /proc, in that order.
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if (name == null || name.isEmpty()) {
            name = getProcessNameFromActivityManager();
        }
        if (name == null || name.isEmpty()) {
            name = getProcessNameFromProc();
        }
        sCurProcessName = name;
        return name;
    }

    public static boolean isInMainProcess() {
        // True only when the process name equals the package name, so a process named "pkg:remote"
        // gives false.
        return getPackageName().equals(getCurProcessName());
    }

    public static boolean isMatchProcess(String processName) {
        return processName != null && processName.equals(getCurProcessName());
    }

    private static String getProcessNameFromActivityManager() {
        if (sContext == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        // Finds this process by its pid among the app's running processes.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    private static String getProcessNameFromProc() {
        try (InputStream in = new FileInputStream("/proc/" + Process.myPid() + "/cmdline")) {
            byte[] buffer = new byte[256];
            // cmdline holds the name followed by a NUL byte, and the scan stops at the first NUL
            // or at the bytes read. If read returns -1, the loop never runs, end stays 0 and the
            // result is null. A name longer than 256 bytes is cut at 256.
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
