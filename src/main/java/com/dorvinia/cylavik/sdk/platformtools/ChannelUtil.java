/*
 * Resolves the distribution channel once and caches it in sChannel. Both setters clear that cache,
 * so the next getChannelId reads the meta-data again with the new key or falls back to the new
 * default.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The channel the app was distributed through: the manifest meta-data named by the market key
 * ("market key" = "channel"), or the default channel the app sets.
 */
public class ChannelUtil {

    private static String sMarketKey = "";
    private static String sDefaultChannel = "";
    private static String sChannel;

    public static void setMerketKey(String marketKey) {
        sMarketKey = marketKey == null ? "" : marketKey;
        sChannel = null;
    }

    public static void setDefaultChannel(String defaultChannel) {
        sDefaultChannel = defaultChannel == null ? "" : defaultChannel;
        sChannel = null;
    }

    public static String getChannelId() {
        if (sChannel == null) {
            String channel = readMetaData(ApplicationContext.getContext(), sMarketKey);
            // An absent or empty meta-data value falls back to the default channel, which stays ""
            // until setDefaultChannel is called.
            sChannel = channel == null || channel.isEmpty() ? sDefaultChannel : channel;
        }
        return sChannel;
    }

    private static String readMetaData(Context context, String key) {
        // With no context or no key, no lookup is made and the result is null.
        if (context == null || key == null || key.isEmpty()) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // String.valueOf also covers meta-data stored as numbers; an integer 123 becomes
            // "123".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
