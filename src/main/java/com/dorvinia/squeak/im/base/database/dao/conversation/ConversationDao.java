/*
 * Keeps the local conversation table for the signed-in session, scoping every query and update by
 * the current session uid so rows of other accounts are neither read nor changed here. Without a
 * session, reads return null, 0 or false and writes are skipped. Unread totals leave out
 * conversations that MessageDisturbUtils reports as disturb-muted. replaceConversation stamps the
 * session on a row, posts a change event on the default EventBus and then saves it. A single
 * lazily created instance holds the ORM helper that all methods share.
 */
package com.dorvinia.squeak.im.base.database.dao.conversation;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ColumnsValue;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ConflictAlgorithm;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.base.utils.MessageDisturbUtils;
import com.dorvinia.squeak.im.im.event.RongConversationChangeEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ConversationDao implements IConversationHandle {

    /**
     * Tag used for the Logz debug lines written by the list and replace paths.
     */
    private String TAG = ConversationDao.class.getSimpleName();
    /**
     * ORM helper used by every method, obtained once when the single instance is built.
     */
    private ZyLiteOrmHelper mSqlDb;

    /*单例模式相关实现*/
    private ConversationDao() {
        mSqlDb = ZyLiteOrmHelper.getInstance();
    }

    public static ConversationDao getInstance() {
        return ConversationDaoInstance.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created the first time getInstance touches it, and JVM class
     * initialisation makes that creation happen once even under concurrent first calls.
     */
    private static class ConversationDaoInstance {
        public static final ConversationDao INSTANCE = new ConversationDao();
    }
    /*单例模式相关实现*/





    private String getWheresByMessageTypes(int... messageTypes) {
        // Builds a parenthesised OR fragment over message_type, or returns the empty string when
        // no types are given.
        String wheres = "";
        if (messageTypes.length > 0) {
            // For types 1 and 2 this yields "(message_type = 1 OR message_type = 2)"; the
            // parentheses keep the ORs grouped when the caller ANDs further conditions after it.
            StringBuilder wheresStringBuilder = new StringBuilder("(message_type = " + messageTypes[0]);
            if (messageTypes.length > 1) {
                for (int i = 1; i < messageTypes.length; i++) {
                    wheresStringBuilder.append(" OR message_type = " + messageTypes[i]);
                }
            }
            wheresStringBuilder.append(")");
            wheres = wheresStringBuilder.toString();
        }
        return wheres;
    }

    /**
     * Looks up one conversation by _id inside the current session and returns the first match. It
     * returns null when there is no session or no row, and also when the query throws, in which
     * case the exception is only printed.
     */
    @Override
    public ZYConversation getConversation(long conversationId) {
        try {
            if (ZySessionDbHelper.getSession().hasSession()) {
                long sessionId = ZySessionDbHelper.getSession().getSessionUid();
                List<ZYConversation> conversations = mSqlDb.query(new QueryBuilder<>(ZYConversation.class)
                        .whereEquals("session_id", sessionId)
                        .whereAppendAnd()
                        .whereEquals("_id", conversationId)
                );
                if (conversations != null && conversations.size() > 0) {
                    return conversations.get(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the session's non-deleted conversations of one message type, newest time first. A
     * call with exactly one int argument resolves to this overload rather than the varargs one, so
     * the self and account filtering of the other overload is not applied here.
     */
    @Override
    public List<ZYConversation> getConversationsList(int api_type) {
        if (ZySessionDbHelper.getSession().hasSession()) {
            long userId = ZySessionDbHelper.getSession().getSessionUid();
            List<ZYConversation> conversations = null;
            conversations = mSqlDb.query(new QueryBuilder<>(ZYConversation.class)
                    .whereEquals("message_type", api_type)
                    .whereAppendAnd()
                    .whereEquals("session_id", userId)
                    .whereAppendAnd()
                    .whereEquals("is_deleted", false)
                    .appendOrderDescBy("time")
            );

            return conversations;
        }
        return null;
    }

    /**
     * Returns non-deleted conversations whose type is any of the given types, newest time first,
     * then drops some rows in memory before returning.
     */
    @Override
    public List<ZYConversation> getConversationsList(int... messageTypes) {
        if (ZySessionDbHelper.getSession().hasSession()) {
            long userId = ZySessionDbHelper.getSession().getSessionUid();
            List<ZYConversation> conversations = null;

            conversations = mSqlDb.query(new QueryBuilder<>(ZYConversation.class)
                    .where(getWheresByMessageTypes(messageTypes))
                    .whereAppendAnd()
                    .whereEquals("session_id", userId)
                    .whereAppendAnd()
                    .whereEquals("is_deleted", false)
                    .appendOrderDescBy("time")
            );

            Logz.tag(TAG).d("原来的数据大小为:"+ conversations.size());

            // An explicit iterator is used because removing from the list while a for-each loop
            // runs over it would throw ConcurrentModificationException.
            Iterator<ZYConversation> iterator = conversations.iterator();
            while (iterator.hasNext()) {
                ZYConversation conversation = iterator.next();

                // A conversation whose id equals the session uid is removed from the result.
                if (conversation.id == userId) {
                    iterator.remove();
                }

                // Accounts that OfficialHelperUtil flags (like-me or me-like) are also hidden from
                // the list.
                if (OfficialHelperUtil.isLikeMeAccountOrisMeLikeAccount(conversation.id)) {
                    Logz.tag(TAG).d("getConversationsList 屏蔽喜欢我的人账号或者我喜欢的人的账号");
                    iterator.remove();
                }


            }
            Logz.tag(TAG).d("最终的数据大小为:"+ conversations.size());
            return conversations;
        }
        return null;
    }

    /**
     * Sums unreadCount over the session's non-deleted conversations, skipping disturb-muted ones.
     * With rows holding 3, 5 and 2 where the second is muted, the result is 3 + 2 = 5. Without a
     * session it returns 0.
     */
    @Override
    public int getUnreadCount() {
        int totalUnreadCount = 0;
        if (ZySessionDbHelper.getSession().hasSession()) {
            try {
                long userId = ZySessionDbHelper.getSession().getSessionUid();
                List<ZYConversation> conversations = mSqlDb.query(new QueryBuilder<>(ZYConversation.class)
                        .whereEquals("session_id", userId)
                        .whereAppendAnd()
                        .whereEquals("is_deleted", false)
                );
                for (ZYConversation conversation : conversations) {
                    if (MessageDisturbUtils.INSTANCE.getDisturbMessage(conversation.id)) {
                        continue;
                    }

                    totalUnreadCount += conversation.unreadCount;
                }
            } catch (Exception e) {
                // When the query or a disturb lookup throws, the exception is logged and whatever
                // sum was gathered before the failure is returned.
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/database/dao/conversation/ConversationDao");
                LogzTagUtils.e(e);
            }
        }
        return totalUnreadCount;
    }

    /**
     * Same total as getUnreadCount, but one given conversation is also left out. This serves
     * callers that need the count for every conversation other than that one.
     */
    @Override
    public int getUnreadCountExceptConversation(long conversationId) {
        int totalUnreadCount = 0;
        if (ZySessionDbHelper.getSession().hasSession()) {
            try {
                long userId = ZySessionDbHelper.getSession().getSessionUid();
                List<ZYConversation> conversations = mSqlDb.query(new QueryBuilder<>(ZYConversation.class)
                        .whereEquals("session_id", userId)
                        .whereAppendAnd()
                        .whereEquals("is_deleted", false)
                );
                for (ZYConversation conversation : conversations) {
                    if (conversation.id == conversationId)
                        continue;
                    if (MessageDisturbUtils.INSTANCE.getDisturbMessage(conversation.id)) {
                        continue;
                    }
                    totalUnreadCount += conversation.unreadCount;
                }
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/database/dao/conversation/ConversationDao");
                LogzTagUtils.e(e);
            }
        }
        return totalUnreadCount;

    }

    /**
     * Returns the portrait of the newest conversation by time whose portrait is not empty, or null
     * when there is none. Unlike the list queries, is_deleted is not part of this filter.
     */
    @Override
    public String getLastestMessagePortrait() {
        if (ZySessionDbHelper.getSession().hasSession()) {
            long userId = ZySessionDbHelper.getSession().getSessionUid();
            List<ZYConversation> conversations = mSqlDb.query(new QueryBuilder<>(ZYConversation.class)
                    .whereEquals("session_id", userId)
                    .whereAppendAnd()
                    .whereNoEquals("portrait", "")
                    .appendOrderDescBy("time")
                    .limit("1")
            );
            if (conversations != null && conversations.size() > 0) {
                return conversations.get(0).portrait;
            }
        }
        return null;
    }

    /**
     * The guard here is a positive session uid rather than hasSession; getConversation then checks
     * hasSession again before querying.
     */
    @Override
    public boolean isConversationMessageFree(long conversationId) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (userId > 0) {
            ZYConversation conversation = getConversation(conversationId);
            return conversation != null && conversation.isMessageFree;
        }
        return false;
    }

    /**
     * Saves the conversation under the current session and returns the row id from save, or -1
     * when the input is null, the account is blocked or there is no session.
     */
    @Override
    public long replaceConversation(ZYConversation conversation) {
        if (conversation == null)
            return -1;

        // Like-me and me-like accounts are never stored; both branches return before the session
        // or database is touched.
        if (OfficialHelperUtil.isLikeMeAccount(conversation.id)) {
            Logz.tag(TAG).d("replaceConversation 屏蔽喜欢我的人账号");
            return -1;
        } else if (OfficialHelperUtil.isMeLikeAccount(conversation.id)) {
            Logz.tag(TAG).d("replaceConversation 屏蔽喜欢我的人账号");
            return -1;
        }

        long row_id = -1;
        if (ZySessionDbHelper.getSession().hasSession()) {
            // The session id is set before both the event and the save, so the event and the
            // stored row carry the same owner.
            conversation.sessionId = ZySessionDbHelper.getSession().getSessionUid();
            // The event is posted before save runs, so subscribers are notified even if the save
            // then fails.
            EventBus.getDefault().post(new RongConversationChangeEvent(conversation));
            row_id = mSqlDb.save(conversation);
        }
        return row_id;
    }

    /**
     * Deletes one conversation row by id. Overload choice follows the argument type: a long
     * argument reaches this method, while an int literal such as delete(5) resolves to delete(int)
     * and removes by message type.
     */
    @Override
    public void delete(long conversationId) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (userId > 0) {
            mSqlDb.delete(new WhereBuilder<>(ZYConversation.class)
                    .equals("_id", conversationId)
                    .and()
                    .equals("session_id", userId)
            );
        }
    }

    /**
     * Removes every conversation row of the given message type in the current session.
     */
    @Override
    public void delete(int api_type) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (userId > 0) {
            mSqlDb.delete(new WhereBuilder<>(ZYConversation.class)
                    .equals("message_type", api_type)
                    .and()
                    .equals("session_id", userId)
            );
        }
    }

    /**
     * Calls updateAllAsReaded first, then removes every conversation row that belongs to the
     * session.
     */
    @Override
    public void delete() {
        updateAllAsReaded();
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (userId > 0) {
            mSqlDb.delete(new WhereBuilder<>(ZYConversation.class)
                    .equals("session_id", userId)
            );
        }
    }

    /**
     * Sets unread_count to 0 on every conversation of the given message type in the session.
     */
    @Override
    public void clearUnReadCount(int api_type) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (userId > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("unread_count", 0);
            mSqlDb.update(new WhereBuilder<>(ZYConversation.class)
                    .equals("message_type", api_type)
                    .and()
                    .equals("session_id", userId)
                    , new ColumnsValue(map)
                    , ConflictAlgorithm.Fail);
        }
    }

    @Override
    public void updateAllAsReaded() {

    }

    /**
     * Sets is_message_free on one conversation. When the update matches no row, a new row is
     * inserted for that id instead.
     */
    @Override
    public void updateConversationMessageFree(long conversationId, int messageType, boolean isMessageFree) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (userId > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("is_message_free", isMessageFree);
            int count = mSqlDb.update(new WhereBuilder<>(ZYConversation.class)
                            .equals("session_id", userId)
                            .and()
                            .equals("_id", conversationId)
                    , new ColumnsValue(map)
                    , ConflictAlgorithm.Fail);

            // The fallback row carries the id, session and message type, is not topped and has
            // isDelete set, so it exists in the table without counting as a live conversation in
            // queries that filter deleted rows.
            if (count <= 0) {
                ZYConversation conversation = new ZYConversation();
                conversation.id = conversationId;
                conversation.sessionId = userId;
                conversation.messageType = messageType;
                conversation.isTopped = false;
                conversation.isDelete = true;
                mSqlDb.insert(conversation);
            }
        }
    }

    @Override
    public void updateConversationsAsReadByMessageType(int... messageTypes) {

    }

    /**
     * Writes the is_black flag on one conversation of the session; this update matches nothing
     * when the row is absent.
     */
    @Override
    public void updateIsBlack(long conversationId, boolean isBlack) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (userId > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("is_black", isBlack);
            mSqlDb.update(new WhereBuilder<>(ZYConversation.class)
                            .equals("_id", conversationId)
                            .and()
                            .equals("session_id", userId)
                    , new ColumnsValue(map)
                    , ConflictAlgorithm.Fail);
        }
    }

    /**
     * Writes the is_topped flag on one conversation of the session; this update matches nothing
     * when the row is absent.
     */
    @Override
    public void updateIsTopped(long conversationId, boolean isTopped) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (userId > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("is_topped", isTopped);
            mSqlDb.update(new WhereBuilder<>(ZYConversation.class)
                            .equals("_id", conversationId)
                            .and()
                            .equals("session_id", userId)
                    , new ColumnsValue(map)
                    , ConflictAlgorithm.Fail);
        }
    }

    /**
     * Changes a conversation's message type in a single update.
     */
    @Override
    public void updateMessageType(long conversationId, int api_type) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (userId > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("message_type", api_type);
            // Moving to type 3 also clears is_topped in that same update.
            if (api_type == 3) {
                map.put("is_topped", false);
            }
            mSqlDb.update(new WhereBuilder<>(ZYConversation.class)
                            .equals("_id", conversationId)
                            .and()
                            .equals("session_id", userId)
                    , new ColumnsValue(map)
                    , ConflictAlgorithm.Fail);
        }
    }

    @Override
    public void updateSendState(long conversationId, int send_state) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (userId > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("send_state", send_state);
            mSqlDb.update(new WhereBuilder<>(ZYConversation.class)
                            .equals("_id", conversationId)
                            .and()
                            .equals("session_id", userId)
                    , new ColumnsValue(map)
                    , ConflictAlgorithm.Fail);
        }
    }

    /**
     * Overwrites unread_count with the given value; it does not add to the stored count.
     */
    @Override
    public void updateUnReadCount(long conversationId, int unread_count) {
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (userId > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("unread_count", unread_count);
            mSqlDb.update(new WhereBuilder<>(ZYConversation.class)
                            .equals("_id", conversationId)
                            .and()
                            .equals("session_id", userId)
                    , new ColumnsValue(map)
                    , ConflictAlgorithm.Fail);
        }
    }

    /**
     * Returns the column values for a soft delete: marked deleted, unread reset to 0 and not
     * topped. A new map is built on each call, so a caller may change it freely.
     */
    @Override
    public HashMap<String, Object> getDeleteUpdateValues() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_deleted", true);
        map.put("unread_count", 0);
        map.put("is_topped", false);
        return map;
    }


}
