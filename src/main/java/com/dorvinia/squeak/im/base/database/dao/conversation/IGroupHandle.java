/*
 * Declares the group storage operations: add, clear, delete, single lookup by id and the session's
 * group list.
 */
package com.dorvinia.squeak.im.base.database.dao.conversation;

import com.dorvinia.squeak.common.base.utils.database.db.GroupScene;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import java.util.List;

public interface IGroupHandle {
        void addGroupInfo(ZYGroupModelPtlbuf.Group groupScene);

        void clearCache();

        void deleteGroup(long userId);

        GroupScene  getGroupInfo(long userId);

        List<GroupScene> getGroupList();


}
