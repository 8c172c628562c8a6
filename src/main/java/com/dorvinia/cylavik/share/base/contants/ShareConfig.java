/*
 * Global share settings: a fixed package name used for resource lookups and a log tag, plus static
 * values that can change at run time for the config asset file name and the X5 web view switch.
 */
package com.dorvinia.cylavik.share.base.contants;

@SuppressWarnings("ALL")
public class ShareConfig {

    public static final String PACKAGE_NAME = "com.dorvinia.cylavik.share";
    public static final String TAG = "[LizhiShare]";
    public static String ASSETS_NAME = "lizhishare.xml";

    public static int shareThirdPartyComponentX5 = 1;

    /**
     * Computed once when the class loads, so later changes to shareThirdPartyComponentX5 do not
     * update it.
     */
    public static boolean USE_X5_WEBVIEW = true & (1 == shareThirdPartyComponentX5);

    public static void setPlatformAssetsName(String assetsName) {
        ShareConfig.ASSETS_NAME = assetsName;
    }
}
