/*
 * Declares the conversation operations the DAO provides: lookups, unread totals, replace, deletes
 * and single-column updates. Two overload pairs differ only by parameter type, so which method
 * runs depends on the argument type. getConversationsList with a single int resolves to the int
 * version. delete with an int resolves to the int version and with a long to the long version.
 */
package com.dorvinia.squeak.im.base.database.dao.conversation;

import com.dorvinia.squeak.im.base.database.db.ZYConversation;

import java.util.HashMap;
import java.util.List;

public interface IConversationHandle {
    ZYConversation getConversation(long conversationId);

    List<ZYConversation> getConversationsList(int api_type);
    /**
     * Takes any number of message types, including none.
     */
    List<ZYConversation> getConversationsList(int... messageTypes);
    int getUnreadCount();
    int getUnreadCountExceptConversation(long conversationId);

    String getLastestMessagePortrait();

    boolean isConversationMessageFree(long conversationId);

    long replaceConversation(ZYConversation conversation);

    void delete(long conversationId);
    void delete(int api_type);
    void delete();

    void clearUnReadCount(int api_type);

    void updateAllAsReaded();
    void updateConversationMessageFree(long conversationId, int messageType, boolean isMessageFree);
    void updateConversationsAsReadByMessageType(int... messageTypes);
    void updateIsBlack(long conversationId, boolean isBlack);
    void updateIsTopped(long conversationId, boolean isTopped);
    void updateMessageType(long conversationId, int api_type);
    void updateSendState (long conversationId, int send_state);
    void updateUnReadCount(long conversationId, int unread_count);

    HashMap<String, Object> getDeleteUpdateValues();
}
