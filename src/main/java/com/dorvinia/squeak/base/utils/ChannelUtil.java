/*
 * Hands a fixed market key and a default channel to the SDK's own ChannelUtil when initChannel is
 * called.
 */
package com.dorvinia.squeak.base.utils;

/**
 * @description: 渠道相关常量设置
 */
public class ChannelUtil {

    private static String marketKey = "YOUR_MARKET_KEY";
    /**
     * Built once at class load as the name, a colon, then marketKey.
     */
    private static String DEFAULT_CHANNEL = "0Tiya"+":"+marketKey;
    private static String DEFAULT_CHANNEL_KEY = marketKey;
    private static String DEFAULT_CHANNEL_NAME = "0Tiya";

    public static void initChannel() {
        //设置渠道号
        com.dorvinia.cylavik.sdk.platformtools.ChannelUtil.setMerketKey(marketKey);
        //设置默认渠道号
        com.dorvinia.cylavik.sdk.platformtools.ChannelUtil.setDefaultChannel(DEFAULT_CHANNEL);

    }
}
