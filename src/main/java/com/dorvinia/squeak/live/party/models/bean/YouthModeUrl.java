/*
 * Builds the web page addresses for turning youth mode on, turning it off and entering its
 * password, each prefixed with the configured host.
 */
package com.dorvinia.squeak.live.party.models.bean;

import com.dorvinia.squeak.base.base.UrlConstantsConfig;
import com.dorvinia.squeak.base.base.utils.AppManager;

public class YouthModeUrl {

    /**
     * When AppManager reports isZhiya the page lives under /app/, otherwise under /app_common/.
     * openType is 0 here and 1 in getCloseModeUrl, giving for example host +
     * /app_common/teenagerIndex.html?openType=0.
     */
    public static String getOpenModeUrl() {
        if (AppManager.INSTANCE.isZhiya()) {
            return UrlConstantsConfig.Companion.getHost() + "/app/teenagerIndex.html?openType=0";
        }
        return UrlConstantsConfig.Companion.getHost() + "/app_common/teenagerIndex.html?openType=0";
    }

    public static String getCloseModeUrl() {
        if (AppManager.INSTANCE.isZhiya()) {
            return UrlConstantsConfig.Companion.getHost() + "/app/teenagerIndex.html?openType=1";
        }
        return UrlConstantsConfig.Companion.getHost() + "/app_common/teenagerIndex.html?openType=1";
    }

    public static String getInputPasswordUrl() {
        if (AppManager.INSTANCE.isZhiya()) {
            return UrlConstantsConfig.Companion.getHost() + "/app/startAndStop.html?optionType=2";
        }
        return UrlConstantsConfig.Companion.getHost() + "/app_common/startAndStop.html?optionType=2";
    }
}
