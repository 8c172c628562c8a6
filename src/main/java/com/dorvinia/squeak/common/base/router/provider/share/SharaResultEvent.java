/*
 * Holds the outcome of one share as a platform code and a result code, both fixed once built
 * because the fields are private and have only getters. Platform constants run from 1 to 8 and
 * result constants from 10 to 12, so the two ranges do not overlap.
 */
package com.dorvinia.squeak.common.base.router.provider.share;

/**
 * 分享结果
 */
public class SharaResultEvent {
    private int platform;
    private int result;
    //平台类型
    public static final int WX_TIMELINE = 1;//微信朋友圈
    public static final int WX_FRIEND = 2;//微信
    public static final int QQ_FRIEND = 3;//qq
    public static final int QQ_SPACE = 4;//qq空间
    public static final int FB = 5;//FB
    public static final int LINE = 6;//LINE
    public static final int WHATSAPP = 7;
    public static final int COPYED = 8;//复制链接
    //结果类型
    public static final int ERR_OK = 10;//分享成功
    public static final int ERR_CANCEL = 11;//分享取消
    public static final int ERR_FAILED = 12;//分享失败


    /**
     * Stores both ints as given, without checking them against the constants; for example, new
     * SharaResultEvent(WX_FRIEND, ERR_OK) gives platform 2 and result 10.
     */
    public SharaResultEvent(int platform, int result) {
        this.platform = platform;
        this.result = result;
    }

    public int getPlatform() {
        return platform;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Prints both raw codes, e.g. SharaResultEvent{platform=2, result=10}, not the constant
        // names.
        return "SharaResultEvent{" +
                "platform=" + platform +
                ", result=" + result +
                '}';
    }
}
