/*
 * Carries a color id and a group id, both set at construction.
 */
package com.dorvinia.squeak.im.im.event;

/**
 * 修改群头像
 */
public class ModifyAvatarEvent {

    public int colorId;

    public long groupId;

    public ModifyAvatarEvent(int colorId, long groupId) {
        this.colorId = colorId;
        this.groupId = groupId;
    }
}
