/*
 * Defines two families of push-channel codes: client-side codes that identify the vendor channel a
 * device registered with (30–35, with -1 for none), and server-side codes (1–9).
 * changePushTypeToService translates a client code into the matching server code. Google is the
 * one channel whose client and server codes share the same value, 8.
 */
package com.dorvinia.lzpushbase.constant;

public class PushType {

    //--------------------------客户端注册的类型-----------------------------
    /**
     * 华为
     *
     */
    public static int PUSH_TYPE_HUAWEI = 31;

    /**
     * 魅族
     *
     */
    public static int PUSH_TYPE_MEIZU = 32;

    /**
     * OPPO
     *
     */
    public static int PUSH_TYPE_OPPO = 33;


    /**
     * vivo
     *
     */
    public static int PUSH_TYPE_VIVO = 34;

    /**
     * 个推
     *
     */
    public static int PUSH_TYPE_GETUI = 35;

    /**
     *  没有推送
     */
    public static int PUSH_TYPE_NONE = -1;

    /**
     * 小米推送
     */
    public static int PUSH_TYPE_XIAOMI = 30;

    //----------------------------服务端定义的类型---------------------
    /**
     * 小米推送服务端类型
     */
    public static int PUSH_TYPE_SERVICE_XIAOMI = 1;

    /**
     * 华为推送服务端类型
     */
    public static int PUSH_TYPE_SERVICE_HUAWEI = 2;

    /**
     * 魅族推送服务端类型
     */
    public static int PUSH_TYPE_SERVICE_MEIZU = 3;
    /**
     * 信鸽推送服务单类型
     */
    public static int PUSH_TYPE_SERVICE_XINGE = 4;

    /**
     * ios的apns的推送类型
     */
    public static int PUSH_TYPE_SERVICE_APNS = 5;

    /**
     * OPPO推送服务单类型
     */
    public static int PUSH_TYPE_SERVICE_OPPO = 6;

    /**
     * VIVO推送服务单类型
     */
    public static int PUSH_TYPE_SERVICE_VIVO = 7;

    /**
     * GOOGLE推送服务端类型
     */
    public static int PUSH_TYPE_SERVICE_GOOGLE = 8;

    /**
     * GOOGLE推送（客户端类型，与服务端类型取值相同）
     */
    public static int PUSH_TYPE_GOOGLE = 8;

    /**
     * 个推
     */
    public static int PUSH_TYPE_SERVICE_GETUI = 9;

    /**
     * 信鸽推送
     */
    @Deprecated
    public static int PUSH_TYPE_XINGE = 10;

    /**
     * Action codes kept apart from the channel codes: 0 update, 1 delete, 100 reset. Because they
     * are compile-time constants, they can be read as PushType.PushAct.PUSHACT_UPDATE without an
     * instance of either class.
     */
    public class PushAct {
        public static final int PUSHACT_UPDATE = 0;
        public static final int PUSHACT_DELETE = 1;
        public static final int PUSHACT_RESET = 100;
    }

    /**
     * 转化推送类型分类为服务器端定义的分类
     */
    public static int changePushTypeToService(int pushType){
        // Google is tested first, and its client and server codes are both 8, so an input of 8
        // comes back unchanged as 8.
        if(PushType.PUSH_TYPE_GOOGLE == pushType){
            return PushType.PUSH_TYPE_SERVICE_GOOGLE;
        }else if(PushType.PUSH_TYPE_HUAWEI == pushType){
            return PushType.PUSH_TYPE_SERVICE_HUAWEI;
        }else if(PushType.PUSH_TYPE_MEIZU == pushType){
            return PushType.PUSH_TYPE_SERVICE_MEIZU;
        }else if(PushType.PUSH_TYPE_OPPO == pushType){
            return PushType.PUSH_TYPE_SERVICE_OPPO;
        }else if(PushType.PUSH_TYPE_VIVO == pushType){
            return PushType.PUSH_TYPE_SERVICE_VIVO;
        }else if(PushType.PUSH_TYPE_GETUI == pushType){
            return PushType.PUSH_TYPE_SERVICE_GETUI;
        }else if(PushType.PUSH_TYPE_XIAOMI == pushType){
            // Example: the client Xiaomi code 30 falls through the five earlier tests and returns
            // the server code 1.
            return PushType.PUSH_TYPE_SERVICE_XIAOMI;
        }else{
            // Any input not matched above returns -1 (PUSH_TYPE_NONE). That includes -1 itself and
            // server-side codes such as 1 or 2.
            return PushType.PUSH_TYPE_NONE;
        }
    }
}
