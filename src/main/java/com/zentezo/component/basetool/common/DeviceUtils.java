package com.zentezo.component.basetool.common;

import android.os.Build;

/**
 * Facts about the device.
 */
public class DeviceUtils {

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
