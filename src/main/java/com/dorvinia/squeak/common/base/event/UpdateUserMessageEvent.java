/*
 * Bundles a ZYComuserModelPtlbuf.user with three strings, trackUrl, tone and tag, all fixed by the
 * constructor and exposed only through getters. Nothing checks for null, so any of the four comes
 * back null if it was passed as null.
 */
package com.dorvinia.squeak.common.base.event;

import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

public class UpdateUserMessageEvent {
    private ZYComuserModelPtlbuf.user user;
    private String trackUrl;
    private String tone;
    private String tag;

    public UpdateUserMessageEvent(ZYComuserModelPtlbuf.user user, String trackUrl, String tone, String tag) {
        this.user = user;
        this.trackUrl = trackUrl;
        this.tone = tone;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getTone() {
        return tone;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public ZYComuserModelPtlbuf.user getUser() {
        return user;
    }
}
