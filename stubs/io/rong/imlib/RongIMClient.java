// Stand-in for the Rong IM SDK's io.rong.imlib.RongIMClient (no registry serves the SDK).
// It keeps a local, in-process message store: messages that are sent or inserted are stored and numbered,
// each (type, target) pair has a conversation with its latest message and unread count, and the listeners
// are called. There is no server: connect() only checks that a token is given, and the messages of the
// other side arrive through receiveMessage(), the point where a transport would hand them in. Callbacks run
// on the calling thread.
package io.rong.imlib;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MediaMessageContent;
import io.rong.message.RecallNotificationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        PARAMETER_ERROR(33003, "parameter error"),
        IPC_DISCONNECT(-2, "not initialized"),
        RC_NET_UNAVAILABLE(30002, "not connected"),
        RC_MSG_RESP_TIMEOUT(30003, "message not found"),
        RC_RECALL_PARAMETER_INVALID(25101, "recall parameter invalid");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004), RC_CONN_NOT_INIT(-2), RC_CONN_USER_BLOCKED(31009);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), UNCONNECTED(2), KICKED_OFFLINE_BY_OTHER_CLIENT(3),
            TOKEN_INCORRECT(4), CONN_USER_BLOCKED(6), SIGN_OUT(12), SUSPEND(13), TIMEOUT(14);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);

        void onMessageReceiptRequest(Conversation.ConversationType type, String targetId, String messageUId);

        void onMessageReceiptResponse(Conversation.ConversationType type, String targetId, String messageUId,
                HashMap<String, Long> respondUserIdList);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener receiveMessageListener;
    private static OnRecallMessageListener recallMessageListener;
    private static ReadReceiptListener readReceiptListener;

    private Context context;
    private String appKey;
    private String naviServer;
    private String fileServer;
    private String currentUserId;
    private boolean pushContentShow = true;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private int nextMessageId = 1;
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, String appKey) {
        INSTANCE.context = context == null ? null : context.getApplicationContext();
        INSTANCE.appKey = appKey;
    }

    public static void setServerInfo(String naviServer, String fileServer) {
        INSTANCE.naviServer = naviServer;
        INSTANCE.fileServer = fileServer;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (messageTypes) {
            messageTypes.put(tag.value(), type);
        }
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        recallMessageListener = listener;
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    private void doConnect(String token, ConnectCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onError(ConnectionErrorCode.RC_CONN_NOT_INIT);
            }
            return;
        }
        if (TextUtils.isEmpty(token)) {
            changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            }
            return;
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        }
        // The token itself becomes the user id that onSuccess reports, whereas the SDK reports the
        // user id that its server resolves from the token.
        currentUserId = token;
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(currentUserId);
        }
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            listener.onChanged(newStatus);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        changeStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public void logout() {
        currentUserId = null;
        changeStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    public void setPushContentShowStatus(boolean show, OperationCallback callback) {
        pushContentShow = show;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    // ---- the store ----

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? 0 : type.getValue()) + "/" + targetId;
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    private static String objectNameOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    private Conversation conversationOf(Conversation.ConversationType type, String targetId) {
        String k = key(type, targetId);
        Conversation conversation = conversations.get(k);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setConversationType(type);
            conversation.setTargetId(targetId);
            conversations.put(k, conversation);
        }
        return conversation;
    }

    private static void setLatest(Conversation conversation, Message message) {
        conversation.setLatestMessageId(message.getMessageId());
        conversation.setLatestMessage(message.getContent());
        conversation.setObjectName(message.getObjectName());
        conversation.setReceivedStatus(message.getReceivedStatus());
        conversation.setSentStatus(message.getSentStatus());
        conversation.setReceivedTime(message.getReceivedTime());
        conversation.setSentTime(message.getSentTime());
        conversation.setSenderUserId(message.getSenderUserId());
        MessageContent content = message.getContent();
        conversation.setSenderUserName(content == null || content.getUserInfo() == null ? null
                : content.getUserInfo().getName());
    }

    /** Stores message (when its content is persisted), numbers it and updates its conversation. */
    private synchronized Message store(Message message) {
        if (message.getObjectName() == null) {
            message.setObjectName(objectNameOf(message.getContent()));
        }
        if (message.getSentTime() == 0) {
            message.setSentTime(System.currentTimeMillis());
        }
        int flag = flagOf(message.getContent());
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return message;
        }
        if (message.getMessageId() <= 0) {
            message.setMessageId(nextMessageId++);
        }
        messages.add(message);
        Conversation conversation = conversationOf(message.getConversationType(), message.getTargetId());
        setLatest(conversation, message);
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED
                && (message.getReceivedStatus() == null || !message.getReceivedStatus().isRead())) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        return message;
    }

    private synchronized Message find(int messageId) {
        for (Message m : messages) {
            if (m.getMessageId() == messageId) {
                return m;
            }
        }
        return null;
    }

    private synchronized Message findByUId(String uId) {
        if (uId == null) {
            return null;
        }
        for (Message m : messages) {
            if (uId.equals(m.getUId())) {
                return m;
            }
        }
        return null;
    }

    private synchronized List<Message> messagesOf(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.getConversationType() == type && TextUtils.equals(m.getTargetId(), targetId)) {
                list.add(m);
            }
        }
        return list;
    }

    /** Recomputes a conversation's latest message after messages were removed. */
    private synchronized void refreshLatest(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation == null) {
            return;
        }
        List<Message> list = messagesOf(type, targetId);
        if (list.isEmpty()) {
            conversation.setLatestMessageId(0);
            conversation.setLatestMessage(null);
            conversation.setObjectName(null);
            conversation.setUnreadMessageCount(0);
        } else {
            setLatest(conversation, list.get(list.size() - 1));
        }
    }

    // ---- sending ----

    private Message outgoing(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        return prepareOutgoing(message);
    }

    private Message prepareOutgoing(Message message) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setObjectName(objectNameOf(message.getContent()));
        message.setSentTime(System.currentTimeMillis());
        message.setMessageId(0);
        return store(message);
    }

    /** Finishes a send: without a connection the message fails, otherwise it is given a uid and is sent. */
    private ErrorCode deliver(Message message) {
        if (message.getContent() == null || TextUtils.isEmpty(message.getTargetId())) {
            message.setSentStatus(Message.SentStatus.FAILED);
            return ErrorCode.PARAMETER_ERROR;
        }
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            message.setSentStatus(Message.SentStatus.FAILED);
            refreshSentStatus(message);
            return ErrorCode.RC_NET_UNAVAILABLE;
        }
        // The uid is a random UUID made here, whereas in the SDK the message takes the unique id
        // that its server assigns to a sent message.
        message.setUId(UUID.randomUUID().toString());
        message.setSentStatus(Message.SentStatus.SENT);
        refreshSentStatus(message);
        return null;
    }

    private synchronized void refreshSentStatus(Message message) {
        Conversation conversation = conversations.get(key(message.getConversationType(), message.getTargetId()));
        if (conversation != null && conversation.getLatestMessageId() == message.getMessageId()) {
            conversation.setSentStatus(message.getSentStatus());
        }
    }

    /**
     * pushContent and pushData are not used here; in the SDK they give the text and extra data of
     * the push notification for a receiver who is offline.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
            IRongCallback.ISendMessageCallback callback) {
        if (message == null) {
            if (callback != null) {
                callback.onError(null, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        prepareOutgoing(message);
        if (callback != null) {
            callback.onAttached(message);
        }
        ErrorCode error = deliver(message);
        if (callback != null) {
            if (error == null) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, error);
            }
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData,
            IRongCallback.ISendMediaMessageCallback callback) {
        if (message == null || !(message.getContent() instanceof MediaMessageContent)) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        prepareOutgoing(message);
        if (callback != null) {
            callback.onAttached(message);
        }
        MediaMessageContent media = (MediaMessageContent) message.getContent();
        if (media.getMediaUrl() == null && media.getLocalPath() != null && fileServer != null) {
            // the file server would answer with the uploaded file's address
            media.setMediaUrl(android.net.Uri.parse(fileServer).buildUpon()
                    .appendPath(media.getLocalPath().getLastPathSegment() == null ? "file"
                            : media.getLocalPath().getLastPathSegment()).build());
        }
        ErrorCode error = deliver(message);
        if (callback != null) {
            if (error == null) {
                // Progress is reported once, at 100, and only after a successful delivery, with no
                // upload before it; the SDK reports progress while the file uploads.
                callback.onProgress(message, 100);
                callback.onSuccess(message);
            } else {
                callback.onError(message, error);
            }
        }
    }

    public void sendImageMessage(Message message, String pushContent, String pushData,
            final SendImageMessageCallback callback) {
        sendMediaMessage(message, pushContent, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message m, int progress) {
                if (callback != null) {
                    callback.onProgress(m, progress);
                }
            }

            @Override
            public void onCanceled(Message m) {
            }

            @Override
            public void onAttached(Message m) {
                if (callback != null) {
                    callback.onAttached(m);
                }
            }

            @Override
            public void onSuccess(Message m) {
                if (callback != null) {
                    callback.onSuccess(m);
                }
            }

            @Override
            public void onError(Message m, ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(m, errorCode);
                }
            }
        });
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            String pushContent, String pushData, SendImageMessageCallback callback) {
        sendImageMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId,
            Message.SentStatus sentStatus, MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentStatus(sentStatus);
        message.setSentTime(sentTime);
        store(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
            ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setReceivedStatus(receivedStatus);
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        store(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /**
     * Where a message of the other side comes in: a recall notice recalls the message it names, any other
     * message is stored and handed to the receive listener.
     */
    public void receiveMessage(Message message, int left) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setReceivedTime(System.currentTimeMillis());
        if (message.getReceivedStatus() == null) {
            message.setReceivedStatus(new Message.ReceivedStatus(0));
        }
        if (message.getContent() instanceof RecallNotificationMessage) {
            Message original = findByUId(message.getUId());
            if (original != null) {
                original.setContent(message.getContent());
                original.setObjectName(objectNameOf(message.getContent()));
                refreshLatest(original.getConversationType(), original.getTargetId());
                OnRecallMessageListener listener = recallMessageListener;
                if (listener != null) {
                    listener.onMessageRecalled(original, (RecallNotificationMessage) message.getContent());
                }
            }
            return;
        }
        message.setMessageId(0);
        store(message);
        OnReceiveMessageListener listener = receiveMessageListener;
        if (listener != null) {
            listener.onReceived(message, left);
        }
    }

    /** Where the other side's read receipt for a message comes in: marks it read and tells the listener. */
    public void receiveReadReceipt(Message message) {
        Message stored = findByUId(message.getUId());
        if (stored != null) {
            stored.setSentStatus(Message.SentStatus.READ);
            refreshSentStatus(stored);
        }
        ReadReceiptListener listener = readReceiptListener;
        if (listener != null) {
            listener.onReadReceiptReceived(stored != null ? stored : message);
        }
    }

    /**
     * Only the local copy becomes a recall notice; the SDK also sends the recall through its
     * server, so that the other side's copy changes too.
     */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        Message stored = message == null ? null : find(message.getMessageId());
        if (stored == null || stored.getMessageDirection() != Message.MessageDirection.SEND) {
            if (callback != null) {
                callback.onError(ErrorCode.RC_RECALL_PARAMETER_INVALID);
            }
            return;
        }
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            if (callback != null) {
                callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            }
            return;
        }
        RecallNotificationMessage notice = new RecallNotificationMessage(currentUserId, System.currentTimeMillis(),
                stored.getObjectName(), false, false);
        synchronized (this) {
            stored.setContent(notice);
            stored.setObjectName(objectNameOf(notice));
        }
        refreshLatest(stored.getConversationType(), stored.getTargetId());
        if (callback != null) {
            callback.onSuccess(notice);
        }
    }

    // ---- reading ----

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> list;
        synchronized (this) {
            list = new ArrayList<>();
            for (Conversation c : conversations.values()) {
                if (c.getLatestMessageId() != 0) {
                    list.add(c);
                }
            }
        }
        Collections.sort(list, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getSentTime(), a.getSentTime());
        });
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    /** Up to count messages older than oldestMessageId (-1 or 0: from the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
            int count, ResultCallback<List<Message>> callback) {
        List<Message> list = messagesOf(type, targetId);
        List<Message> result = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = list.get(i);
            if (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId) {
                result.add(m);
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
            ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /** Served from the local store: up to count messages sent before dateTime (0: now), newest first. */
    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long dateTime,
            int count, ResultCallback<List<Message>> callback) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            if (callback != null) {
                callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            }
            return;
        }
        List<Message> list = messagesOf(type, targetId);
        List<Message> result = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = list.get(i);
            if (dateTime <= 0 || m.getSentTime() < dateTime) {
                result.add(m);
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        int count;
        synchronized (this) {
            Conversation c = conversations.get(key(type, targetId));
            count = c == null ? 0 : c.getUnreadMessageCount();
        }
        if (callback != null) {
            callback.onSuccess(count);
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
            ResultCallback<Boolean> callback) {
        boolean changed = false;
        synchronized (this) {
            for (Message m : messagesOf(type, targetId)) {
                if (m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    Message.ReceivedStatus rs = m.getReceivedStatus();
                    if (rs == null) {
                        m.setReceivedStatus(new Message.ReceivedStatus(1));
                    } else {
                        rs.setRead();
                    }
                }
            }
            Conversation c = conversations.get(key(type, targetId));
            if (c != null) {
                changed = c.getUnreadMessageCount() > 0;
                c.setUnreadMessageCount(0);
                c.setMentionedCount(0);
            }
        }
        if (callback != null) {
            callback.onSuccess(changed);
        }
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus,
            ResultCallback<Boolean> callback) {
        Message m = find(messageId);
        if (m == null) {
            if (callback != null) {
                callback.onError(ErrorCode.RC_MSG_RESP_TIMEOUT);
            }
            return;
        }
        m.setReceivedStatus(receivedStatus);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus notificationStatus,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            conversationOf(type, targetId).setNotificationStatus(notificationStatus);
        }
        if (callback != null) {
            callback.onSuccess(notificationStatus);
        }
    }

    // ---- removing ----

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        if (messageIds == null || messageIds.length == 0) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        List<Message> removed = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                Message m = it.next();
                for (int id : messageIds) {
                    if (m.getMessageId() == id) {
                        it.remove();
                        removed.add(m);
                        break;
                    }
                }
            }
        }
        for (Message m : removed) {
            refreshLatest(m.getConversationType(), m.getTargetId());
        }
        if (callback != null) {
            callback.onSuccess(!removed.isEmpty());
        }
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        cleanHistory(type, targetId, 0);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    private void cleanHistory(Conversation.ConversationType type, String targetId, long recordTime) {
        synchronized (this) {
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                Message m = it.next();
                if (m.getConversationType() == type && TextUtils.equals(m.getTargetId(), targetId)
                        && (recordTime <= 0 || m.getSentTime() <= recordTime)) {
                    it.remove();
                }
            }
        }
        refreshLatest(type, targetId);
    }

    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
            boolean cleanRemote, OperationCallback callback) {
        if (cleanRemote && status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            if (callback != null) {
                callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            }
            return;
        }
        // Only the local store is cleared, even when cleanRemote is true; with cleanRemote the SDK
        // also deletes the server's copy of the history.
        cleanHistory(type, targetId, recordTime);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
            OperationCallback callback) {
        cleanHistoryMessages(type, targetId, recordTime, true, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
            ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
        }
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }
}
