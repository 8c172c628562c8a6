/*
 * Wraps a stored group member so the index library can group and order it by nickname. The
 * library's setter callbacks are accepted and ignored, so the wrapped member is never changed
 * through them.
 */
package com.dorvinia.squeak.im.im.view.adapter;

import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember;

import me.yokeyword.indexablerv.IndexableEntity;

public class GroupMemberEntity implements IndexableEntity {

    private LocalGroupMember groupMember;

    public GroupMemberEntity(LocalGroupMember groupMember) {
        this.groupMember = groupMember;
    }

    @Override
    public String getFieldIndexBy() {
        return groupMember.getNickname();
    }

    @Override
    public void setFieldIndexBy(String indexByField) {
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }

    public LocalGroupMember getGroupMember() {
        return groupMember;
    }

    @Override
    public void setGroupEnd(Boolean groupEnd) {

    }

}
