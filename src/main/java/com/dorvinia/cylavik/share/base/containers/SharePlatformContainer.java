/*
 * Lazily created singleton holding one BaseThirdPlatform instance in each of eight slots, one per
 * share target. Platforms are stored through setters. Each getter calls initPlatform on the stored
 * instance with the given member and param and then returns it, so the same object is
 * reinitialized on every get. loadPlatform calls, by reflection, a static inject method on seven
 * classes named by string.
 */
package com.dorvinia.cylavik.share.base.containers;

import com.dorvinia.cylavik.share.base.platforms.BaseThirdPlatform;
import com.dorvinia.cylavik.share.base.utils.ShareReflectUtil;

/**
 * 封装一个第三方平台处理的容器
 */
public class SharePlatformContainer {
    /**
     * volatile so the double-checked locking in getContainer publishes a fully built instance to
     * other threads.
     */
    private static volatile SharePlatformContainer singleton = null;
    //分享平台
    private BaseThirdPlatform weixinTimeLinePlatform;
    private BaseThirdPlatform weixinSessionPlatform;
    private BaseThirdPlatform qzonePlatform;
    private BaseThirdPlatform qqPlatform;
    private BaseThirdPlatform sinaPlatform;
    private BaseThirdPlatform doubanPlatform;
    private BaseThirdPlatform googlePlatform;
    private BaseThirdPlatform fbPlatform;

    private SharePlatformContainer() {

    }

    /**
     * 获取单例
     */
    public static SharePlatformContainer getContainer() {
        // The unsynchronized check skips locking once the instance exists; the second check inside
        // the lock stops two threads that both saw null from creating two instances.
        if (singleton == null) {
            synchronized (SharePlatformContainer.class) {
                if (singleton == null) {
                    singleton = new SharePlatformContainer();
                }
            }
        }
        return singleton;
    }

    /**
     * Calls the static method named inject on each of seven classes, by fully qualified name
     * through ShareReflectUtil. The order is Douban, Weixin, QZone, QQ, Sina, Google, Facebook,
     * and none of these classes is referenced at compile time.
     */
    public void loadPlatform() {
        // 分享豆瓣
        ShareReflectUtil.invokeStaticMethod("com.dorvinia.cylavik.lp.DoubanInject", "inject");

        // 分享微信
        ShareReflectUtil.invokeStaticMethod("com.dorvinia.cylavik.lp.WeixinInject", "inject");

        // 分享QQ空间
        ShareReflectUtil.invokeStaticMethod("com.dorvinia.cylavik.lp.QZoneInject", "inject");

        // 分享QQ
        ShareReflectUtil.invokeStaticMethod("com.dorvinia.cylavik.lp.QQInject", "inject");

        // 分享新浪
        ShareReflectUtil.invokeStaticMethod("com.dorvinia.cylavik.lp.SinaInject", "inject");

        // 分享Google+
        ShareReflectUtil.invokeStaticMethod("com.dorvinia.cylavik.lp.GoogleInject", "inject");

        // 分享Facebook
        ShareReflectUtil.invokeStaticMethod("com.dorvinia.cylavik.lp.FaceBookInject", "inject");
    }

    /**
     * 获取微信朋友圈分享平台容器
     * @param member 平台架构封装对象
     * @param param 平台初始化时候所需要的参数
     */
    public BaseThirdPlatform getWeixinTimeLinePlatform(BaseThirdPlatform.BaseMember member, int param) {
        // Requires setWeixinTimeLinePlatform to have stored an instance first, because
        // initPlatform is called on the field with no null check. The returned object is shared,
        // so every caller gets the same instance, reinitialized with the latest member and param.
        weixinTimeLinePlatform.initPlatform(member, param);
        return weixinTimeLinePlatform;
    }

    /**
     * 设置第三方平台weixinTimeLinePlatform
     */
    public void setWeixinTimeLinePlatform(BaseThirdPlatform weixinTimeLinePlatform) {
        this.weixinTimeLinePlatform = weixinTimeLinePlatform;
    }

    /**
     * 获取微信好友分享平台容器
     * @param member 平台架构封装对象
     * @param param 平台初始化时候所需要的参数
     */
    public BaseThirdPlatform getWeixinSessionPlatform(BaseThirdPlatform.BaseMember member, int param) {
        // Same rule as the timeline getter: the session platform must be set before this is
        // called.
        weixinSessionPlatform.initPlatform(member, param);
        return weixinSessionPlatform;
    }

    /**
     * 设置第三方平台weixinSessionPlatform
     */
    public void setWeixinSessionPlatform(BaseThirdPlatform weixinSessionPlatform) {
        this.weixinSessionPlatform = weixinSessionPlatform;
    }

    /**
     * 获取QQ空间分享平台容器
     * @param member 平台架构封装对象
     * @param param 平台初始化时候所需要的参数
     */
    public BaseThirdPlatform getQzonePlatform(BaseThirdPlatform.BaseMember member, int param) {
        // The QZone platform must be set first, since there is no null check here.
        qzonePlatform.initPlatform(member, param);
        return qzonePlatform;
    }

    /**
     * 设置第三方平台qzonePlatform
     */
    public void setQzonePlatform(BaseThirdPlatform qzonePlatform) {
        this.qzonePlatform = qzonePlatform;
    }

    /**
     * 获取QQ好友分享平台容器
     * @param member 平台架构封装对象
     * @param param 平台初始化时候所需要的参数
     */
    public BaseThirdPlatform getQqPlatform(BaseThirdPlatform.BaseMember member, int param) {
        // The QQ platform must be set first, since there is no null check here.
        qqPlatform.initPlatform(member, param);
        return qqPlatform;
    }

    /**
     * 设置第三方平台qqPlatform
     */
    public void setQqPlatform(BaseThirdPlatform qqPlatform) {
        this.qqPlatform = qqPlatform;
    }

    /**
     * 获取sina分享平台
     * @param member        平台架构封装对象
     * @param param         平台初始化时候所需要的参数
     */
    public BaseThirdPlatform getSinaPlatform(BaseThirdPlatform.BaseMember member, int param) {
        // The Sina platform must be set first, since there is no null check here.
        sinaPlatform.initPlatform(member, param);
        return sinaPlatform;
    }

    /**
     * 设置第三方平台SinaPlatform
     */
    public void setSinaPlatform(BaseThirdPlatform sinaPlatform) {
        this.sinaPlatform = sinaPlatform;
    }

    /**
     * 获取douban分享平台
     * @param member        平台架构封装对象
     * @param param         平台初始化时候所需要的参数
     */
    public BaseThirdPlatform getDoubanPlatform(BaseThirdPlatform.BaseMember member, int param) {
        // The Douban platform must be set first, since there is no null check here.
        doubanPlatform.initPlatform(member, param);
        return doubanPlatform;
    }

    /**
     * 设置第三方平台DoubanPlatform
     */
    public void setDoubanPlatform(BaseThirdPlatform doubanPlatform) {
        this.doubanPlatform = doubanPlatform;
    }

    /**
     * 获取google分享平台
     * @param member        平台架构封装对象
     * @param param         平台初始化时候所需要的参数
     */
    public BaseThirdPlatform getGooglePlatform(BaseThirdPlatform.BaseMember member, int param) {
        // Unlike the getters above, this one tolerates an unset platform. In that case it returns
        // null without initializing anything, so callers must check the result.
        if (googlePlatform != null) {
            googlePlatform.initPlatform(member, param);
        }
        return googlePlatform;
    }

    /**
     * 设置第三方平台googlePlatform
     */
    public void setGooglePlatform(BaseThirdPlatform googlePlatform) {
        this.googlePlatform = googlePlatform;
    }

    /**
     * 获取facebook分享平台
     * @param member        平台架构封装对象
     * @param param         平台初始化时候所需要的参数
     */
    public BaseThirdPlatform getFbPlatform(BaseThirdPlatform.BaseMember member, int param) {
        // Same null tolerance as getGooglePlatform: returns null when no Facebook platform was
        // set.
        if (fbPlatform != null) {
            fbPlatform.initPlatform(member, param);
        }
        return fbPlatform;
    }

    /**
     * 设置第三方平台facebookPlatform
     */
    public void setFbPlatform(BaseThirdPlatform fbPlatform) {
        this.fbPlatform = fbPlatform;
    }
}
