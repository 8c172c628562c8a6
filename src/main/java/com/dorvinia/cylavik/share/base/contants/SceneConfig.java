/*
 * Integer scene codes; the default and the WeChat friend-chat codes are both 0, and timeline is 1.
 */
package com.dorvinia.cylavik.share.base.contants;

public class SceneConfig {
    // 默认场景类型
    public static final int COMMON_SCENE_ID = 0;

    // 微信好友
    public static final int WX_SCENE_SESSION = 0;
    // 微信朋友圈
    public static final int WX_SCENE_TIME_LINE = 1;
}
