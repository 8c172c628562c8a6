package com.zentezo.im5.sdk.conversation;

import com.zentezo.im5.sdk.db.dao.ConversationDao2;
import com.zentezo.im5.sdk.db.dao.DbManager2;
import com.zentezo.im5.sdk.db.dao.DbProvider;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.service.BaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The conversations of the logged-in account: kept in memory and written through to the
 * conversation table (when the account database is open). clear() forgets the memory copy at
 * logout.
 */
public class ConversationStore extends BaseService {
    private final ConcurrentHashMap<String, IM5Conversation> cache = new ConcurrentHashMap<>();
    private volatile String loadedUserId;

    private static String key(String targetId, String userId) {
        return userId + "/" + targetId;
    }

    private static ConversationDao2 dao() {
        // the table is there only while the account's database is open
        return DbManager2.isOpen() ? DbProvider.getDao(ConversationDao2.class) : null;
    }

    private synchronized void load(String userId) {
        if (userId == null || userId.equals(loadedUserId)) {
            return;
        }
        cache.clear();
        ConversationDao2 dao = dao();
        if (dao != null) {
            for (IM5Conversation conv : dao.getConversations(userId)) {
                if (conv.getLastMessage() == null) {
                    // the row keeps only the digest: the last message stands in with its time
                    IM5Message last = IM5Message.obtain();
                    last.setCreateTime(conv.getConvModifyTime());
                    conv.setLastMessage(last);
                }
                cache.put(key(conv.getTargetId(), userId), conv);
            }
        }
        loadedUserId = userId;
    }

    public IM5Conversation get(String targetId, String userId) {
        if (targetId == null || userId == null) {
            return null;
        }
        load(userId);
        return cache.get(key(targetId, userId));
    }

    public synchronized void put(IM5Conversation conv) {
        if (conv == null || conv.getTargetId() == null || conv.getUserId() == null) {
            return;
        }
        load(conv.getUserId());
        cache.put(key(conv.getTargetId(), conv.getUserId()), conv);
        ConversationDao2 dao = dao();
        if (dao != null) {
            dao.saveConversation(conv);
        }
    }

    public synchronized void remove(String targetId, String userId) {
        load(userId);
        cache.remove(key(targetId, userId));
        ConversationDao2 dao = dao();
        if (dao != null) {
            dao.deleteConversation(targetId, userId);
        }
    }

    /**
     * The user's conversations, newest change first.
     */
    public List<IM5Conversation> list(String userId) {
        load(userId);
        List<IM5Conversation> list = new ArrayList<>();
        for (IM5Conversation conv : cache.values()) {
            if (userId.equals(conv.getUserId())) {
                list.add(conv);
            }
        }
        list.sort((a, b) -> Long.compare(b.getConvModifyTime(), a.getConvModifyTime()));
        return list;
    }

    public synchronized void clear() {
        cache.clear();
        loadedUserId = null;
    }
}
