package com.dorvinia.squeak.app;

import com.dorvinia.squeak.base.base.utils.AppManager;

/**
 * Shumei's device id (kept from an earlier start while the SDK has none yet).
 */
public class SmIdUtil {

    public static String getSmid() {
        return AppManager.INSTANCE.getSMDeviceId();
    }
}
