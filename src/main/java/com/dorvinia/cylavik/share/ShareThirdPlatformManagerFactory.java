/*
 * Holds an optional manager override and hands out the active third-party platform manager. When
 * no override is set, it falls back to CylaVikThirdPlatformManager.getInstance(). Both the getter
 * and the setter copy the chosen manager into BaseThirdPlatformManagerFactory, so that once either
 * is called, both factories report the same manager.
 */
package com.dorvinia.cylavik.share;

import com.dorvinia.cylavik.share.base.BaseThirdPlatformManagerFactory;
import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager;

/**
 * 管理第三方平台的工厂
 */
public class ShareThirdPlatformManagerFactory {
    /**
     * Override stored by setProxyManager; null means the default singleton is used.
     */
    private static IThirdPlatformManager mThirdPlatformManager;

    /**
     * 获取管理第三方平台的manager
     */
    public static IThirdPlatformManager getThirdPlatformManager() {
        // Every lookup also points BaseThirdPlatformManagerFactory at the manager returned here.
        // If none was set, CylaVikThirdPlatformManager.getInstance() is used for both.
        if (mThirdPlatformManager != null) {
            BaseThirdPlatformManagerFactory.setProxyManager(mThirdPlatformManager);
        } else {
            BaseThirdPlatformManagerFactory.setProxyManager(CylaVikThirdPlatformManager.getInstance());
        }
        return mThirdPlatformManager == null ? CylaVikThirdPlatformManager.getInstance() : mThirdPlatformManager;
    }

    /**
     * Passing null clears the override and also leaves the base factory's manager null until the
     * next getThirdPlatformManager call.
     */
    public static void setProxyManager(IThirdPlatformManager manager) {
        mThirdPlatformManager = manager;
        BaseThirdPlatformManagerFactory.setProxyManager(mThirdPlatformManager);
    }

}
