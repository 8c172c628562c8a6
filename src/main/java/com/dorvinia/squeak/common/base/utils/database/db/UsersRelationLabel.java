package com.dorvinia.squeak.common.base.utils.database.db;

import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

/**
 * A relation label between the current user and another user, as the relation-labels request
 * answers it for the chat list (the other user's id).
 */
public class UsersRelationLabel {
    public long userId;

    public UsersRelationLabel(ZYComuserModelPtlbuf.UsersRelationLabel label) {
        this.userId = label.getBUserId();
    }
}
