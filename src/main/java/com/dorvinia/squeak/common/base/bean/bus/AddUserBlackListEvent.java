package com.dorvinia.squeak.common.base.bean.bus;

/**
 * The black-list state of a chat target (a user or a group) changed; chat lists update the row of targetId.
 */
public class AddUserBlackListEvent {
    public long targetId;
    public boolean isBlackList;

    public AddUserBlackListEvent(long targetId, boolean isBlackList) {
        this.targetId = targetId;
        this.isBlackList = isBlackList;
    }
}
