package com.zentezo.im5.fileduallane.base;

import com.zentezo.im5.fileduallane.bean.HeadInfo;

/**
 * The file lane's settings: the head of its requests and the short-link host it applies to.
 */
public class Configure {
    private static final Configure INSTANCE = new Configure();

    private HeadInfo headInfo;
    private String shortLinkHost;

    public static Configure getInstance() {
        return INSTANCE;
    }

    public HeadInfo getHeadInfo() {
        return headInfo;
    }

    public void setHeadInfo(HeadInfo headInfo) {
        this.headInfo = headInfo;
    }

    public String getShortLinkHost() {
        return shortLinkHost;
    }

    public void setShortLinkHost(String shortLinkHost) {
        this.shortLinkHost = shortLinkHost;
    }
}
