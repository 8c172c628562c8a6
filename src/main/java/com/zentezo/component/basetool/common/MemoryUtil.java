package com.zentezo.component.basetool.common;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory state of the device.
 */
public class MemoryUtil {

    /**
     * Whether the system considers itself low on memory.
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory;
    }
}
