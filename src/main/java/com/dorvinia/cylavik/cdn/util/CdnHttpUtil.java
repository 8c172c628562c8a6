package com.dorvinia.cylavik.cdn.util;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;

public class CdnHttpUtil {

    public static String getUserAgent(String deviceId) {
        // With device id "d1" and version code 42 this yields "CylaVik Android d1 42"; a null
        // device id is printed as "null".
        return String.format("CylaVik Android %s %s",
                deviceId,
                MobileUtils.getVersionCodeFromManifest(ApplicationContext.getContext()));
    }
}
