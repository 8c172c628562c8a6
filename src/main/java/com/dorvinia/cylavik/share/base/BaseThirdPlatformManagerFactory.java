/*
 * Holds the platform manager for the base package; it only stores what setProxyManager receives,
 * which ShareThirdPlatformManagerFactory supplies.
 */
package com.dorvinia.cylavik.share.base;

import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager;

/**
 * 管理第三方平台的工厂
 */
public class BaseThirdPlatformManagerFactory {
    private static IThirdPlatformManager mThirdPlatformManager;

    /**
     * 获取分享管理第三方平台的manager
     */
    public static IThirdPlatformManager getThirdPlatformManager() {
        // Null until setProxyManager has been called.
        return mThirdPlatformManager;
    }

    public static void setProxyManager(IThirdPlatformManager manager) {
        mThirdPlatformManager = manager;
    }

}
