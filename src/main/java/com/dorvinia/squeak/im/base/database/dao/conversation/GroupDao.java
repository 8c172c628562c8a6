/*
 * Stores group records as GroupScene rows through the shared ORM helper. Protocol groups from
 * addGroupInfo are converted and replace any stored row with the same groupId, while saveGroupInfo
 * saves a row that is already built. Reads and deletes require an active session and a helper.
 * Group reads return null when nothing is found, and addGroupInfo and the group reads swallow
 * their query errors.
 */
package com.dorvinia.squeak.im.base.database.dao.conversation;

import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import java.util.List;

public class GroupDao implements IGroupHandle{
    private ZyLiteOrmHelper mSqlDb;

    private GroupDao(){
        mSqlDb = ZyLiteOrmHelper.getInstance();
    }

    public static GroupDao getInstance() {
        return GroupDao.GroupDaoInstance.INSTANCE;
    }

    private static class GroupDaoInstance {
        public static final GroupDao INSTANCE = new GroupDao();
    }



    @Override
    public void addGroupInfo(ZYGroupModelPtlbuf.Group groupScene) {
        // Each public method starts with this null check and returns quietly when no helper was
        // obtained.
        if (mSqlDb == null){
            return;
        }

        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }

        try {
            // The delete and insert run in one transaction, and setTransactionSuccessful is
            // reached only when both complete without throwing.
            mSqlDb.beginTransaction();
            mSqlDb.delete(new WhereBuilder<>(GroupScene.class)
                    .andEquals("groupId", groupScene.getGroupId()));

            mSqlDb.insert(GroupScene.covertFromProtocol(groupScene));
            mSqlDb.setTransactionSuccessful();
        } catch (Throwable ignore) {
        }
        // endTransaction sits outside the try, so it runs after both a normal pass and a swallowed
        // failure.
        mSqlDb.endTransaction();
    }

    @Override
    public void clearCache() {
        if (mSqlDb == null){
            return;
        }

        // Removes every row stored for the ZYGroupModelPtlbuf.Group class, with no session check.
        mSqlDb.deleteAll(ZYGroupModelPtlbuf.Group.class);
    }

    @Override
    public void deleteGroup(long groupId) {
        if (mSqlDb == null){
            return;
        }

        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        try {
            mSqlDb.beginTransaction();
            // Deletes rows whose userId column equals the given id. With no catch here, a failure
            // still ends the transaction in the finally and then reaches the caller.
            mSqlDb.delete(new WhereBuilder<>(GroupScene.class)
                    .andEquals("userId", groupId));
            mSqlDb.setTransactionSuccessful();
        } finally {
            mSqlDb.endTransaction();
        }
    }

    @Override
    public GroupScene getGroupInfo(long userId) {
        if (mSqlDb == null){
            return null;
        }

        if (!ZySessionDbHelper.getSession().hasSession()) {
            return null;
        }


        List<GroupScene> group = null;
        try {
            // The given id is matched against the groupId column. A failed query leaves group
            // null, so the method returns null.
            group = mSqlDb.query(new QueryBuilder<>(GroupScene.class)
                    .whereEquals("groupId", userId));
        } catch (Throwable ignore) {
        }

        GroupScene groupScene = null;
        if (group != null && group.size() > 0) {
            groupScene = group.get(0);
        }
        return groupScene;
    }

    @Override
    public List<GroupScene> getGroupList() {
        if (mSqlDb == null){
            return null;
        }

        if (!ZySessionDbHelper.getSession().hasSession()) {
            return null;
        }


        List<GroupScene> groupList = null;
        try {
            groupList = mSqlDb.query(new QueryBuilder<>(GroupScene.class)
                    .whereEquals("userId", ZySessionDbHelper.getSession().getSessionUid()));
        } catch (Throwable ignore) {
        }

        // An empty result and a failed query both give null, never an empty list.
        if (groupList != null && groupList.size() > 0) {
            return groupList;
        }
        return null;
    }

    /**
     * Saves an already built GroupScene inside a transaction, with no session check. Errors
     * propagate after endTransaction.
     */
    public void saveGroupInfo(GroupScene groupScene) {
        if (mSqlDb == null){
            return;
        }
        try {
            mSqlDb.beginTransaction();
            mSqlDb.save(groupScene);
            mSqlDb.setTransactionSuccessful();
        }finally {
            mSqlDb.endTransaction();
        }
    }

}
