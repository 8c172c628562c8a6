package com.dorvinia.socket.network.util;

/**
 * 初始化完成，动态设置TAG
 *
 */
public class TAGUtils {

    /**
     * base
     */
    public static String TAG_BASE = "QUASAFEN_BASE";

    /**
     * 支持类
     */
    public static String TAG_SUPPORT = "QUASAFEN_SUPPORT";

    /**
     * 配置
     */
    public static String TAG_CONFIGURE = "QUASAFEN_CONFIGURE";

    /**
     * dns
     */
    public static String TAG_DNS = "QUASAFEN_DNS";

    /**
     * sni
     */
    public static String TAG_SNI = "QUASAFEN_SNI";

    /**
     * 自检
     */
    public static String TAG_CHECK = "QUASAFEN_CHECK";

    /**
     * 弱网
     */
    public static String TAG_WEAKNET = "QUASAFEN_WEAKNET";

    /**
     * myip信息
     */
    public static String TAG_MYIP = "QUASAFEN_MYIP";

    /***
     * http请求
     */
    public static String TAG_HTTP = "QUASAFEN_HTTP";

    /***
     * http 上传
     */
    public static String TAG_HTTPUPLOAD = "QUASAFEN_HTTPUPLOAD";

    /***
     * Tcp连接
     */
    public static String TAG_TCP = "QUASAFEN_TCP";

    /**
     * lthrift
     */
    public static String TAG_LTHRIFT = "QUASAFEN_LTHRIFT";

    /**
     * 调度中心
     */
    public static String TAG_DISPATCHCENTER = "QUASAFEN_DISPATCHCENTER";
}
