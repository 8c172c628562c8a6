package com.dorvinia.squeak.common.base.event;

import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

/**
 * Fresh profile of a user, so the conversations with that user can show the new name and picture.
 */
public class ConversationInfoReplaceEvent {
    public ZYComuserModelPtlbuf.user user;

    public ConversationInfoReplaceEvent(ZYComuserModelPtlbuf.user user) {
        this.user = user;
    }

    public ZYComuserModelPtlbuf.user getUser() {
        return user;
    }
}
