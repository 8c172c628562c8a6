package com.dorvinia.squeak.base.utils;

/**
 * The app's id, the one that the client configuration (QuasaFenClientConf) sends with every
 * request; the log SDK is initialised under it.
 */
public class TiyaChannelUtil {
    public static final int APPID = 11938970;
}
