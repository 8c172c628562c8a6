/*
 * Finds the current process name by trying three sources in order: Application.getProcessName on
 * API 28 and later, then ActivityManager's running-process list matched by pid, then
 * /proc/self/cmdline. The first non-empty answer is cached in a static field for every later call.
 */
package com.zentezo.component.basetool.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * The name of the current process, and whether it is the app's main process (the one named after
 * the package).
 */
public class ProcessUtil {

    /**
     * Null means no name has been found yet, so a lookup that finds nothing is retried on the next
     * call.
     */
    private static String sProcessName;

    public static String getCurrProcessName(Context context) {
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if ((name == null || name.isEmpty()) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (name == null || name.isEmpty()) {
            name = readCmdline();
        }
        sProcessName = name;
        return name;
    }

    /**
     * A process whose name could not be found never counts as main, because equals(null) is false.
     */
    public static boolean isInMainProcess(Context context) {
        return context.getPackageName().equals(getCurrProcessName(context));
    }

    private static String readCmdline() {
        try (InputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            // cmdline holds NUL-separated arguments and the first one is the process name. A
            // failed read returns -1, which leaves end at 0 and the result null.
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
