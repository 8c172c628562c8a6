/*
 * Holds a single group id set at construction.
 */
package com.dorvinia.squeak.im.im.event;

/**
 * 修改群公告
 */
public class ModifyGroupNoticeEvent {

    public long groupId;

    public ModifyGroupNoticeEvent(long groupId) {
        this.groupId = groupId;
    }
}
