package com.dorvinia.squeak.common.base.utils;

import com.dorvinia.cylavik.sdk.platformtools.ChannelUtil;

/**
 * App constants read at run time: the distribution channel that request heads and reports carry.
 */
public class ConstUtil {

    private ConstUtil() {
    }

    public static String getChannelID() {
        return ChannelUtil.getChannelId();
    }
}
