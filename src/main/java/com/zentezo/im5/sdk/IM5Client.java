/*
 * Exposes the messaging SDK's public operations through one lazily created singleton that forwards
 * each call to an IM5Core instance, to a service looked up from IM5ServiceProvider, or to a
 * MessageDispatcher chosen by conversation type. init must run first. It stores the context and
 * configuration in AppUtils, initializes the core, registers a network-change callback and an app
 * foreground/background listener, and reports how long this took. Most data operations first check
 * that the core's auth status is LOGINED. When it is not, they log the calling stack and report a
 * fixed not-authed failure through the callback they were given, or just return if they have none.
 * Observer registration, login, logout and a few calls such as insertLocalMessage, setLocalExtra
 * and loadHistory skip this check.
 */
package com.zentezo.im5.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.auth.AuthCallback;
import com.zentezo.im5.sdk.auth.AuthResult;
import com.zentezo.im5.sdk.auth.AuthStatus;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.zentezo.im5.sdk.base.AppStatusListener;
import com.zentezo.im5.sdk.base.CommCallback;
import com.zentezo.im5.sdk.base.HistoryObserver;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.chatroom.ChatRoomCallback;
import com.zentezo.im5.sdk.chatroom.ChatRoomService;
import com.zentezo.im5.sdk.conversation.ConvNotifyStatus;
import com.zentezo.im5.sdk.conversation.IConversation;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.conversation.IM5ConversationService;
import com.zentezo.im5.sdk.core.IM5Configure;
import com.zentezo.im5.sdk.core.IM5Core;
import com.zentezo.im5.sdk.group.GroupHistoryService;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.InputStatus;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.MessageCommonService;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MessageTypeRegistry;
import com.zentezo.im5.sdk.message.MsgDeletedCallback;
import com.zentezo.im5.sdk.message.MessageService;
import com.zentezo.im5.sdk.message.MessageDispatcher;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.report.ConversationReporter;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.user.BlacklistService;
import com.zentezo.im5.sdk.user.BlacklistStatus;
import com.zentezo.im5.sdk.utils.AppUtils;
import com.zentezo.im5.sdk.utils.NetworkChangeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own beyond mIM5Core. Each public method either forwards straight away or
 * runs the checkAuthed guard first and then forwards.
 */
public class IM5Client {
    /**
     * Log tag used by checkAuthed when an API is called before login.
     */
    private static final String TAG = "im5.IM5Client";
    /**
     * The single core that core-backed calls go through. It is created once in the private
     * constructor, so it lives as long as the singleton.
     */
    private IM5Core mIM5Core;

    /**
     * Private, so getInstance is the only way to obtain a client and there is one IM5Core per
     * loaded class.
     */
    private IM5Client() {
        mIM5Core = new IM5Core();
    }

    /**
     * Each callbackNotAuthed overload reports the same not-authed failure (flag 3, code -9900)
     * through one callback type. A null callback is ignored, so callers can pass their callbacks
     * along without checking them.
     */
    private void callbackNotAuthed(CommCallback commCallback) {
        if (commCallback == null) {
            return;
        }
        commCallback.onFail(3, -9900, "IM5 is not authed!!");
    }

    private void callbackNotAuthed(IM5Observer iM5Observer) {
        if (iM5Observer == null) {
            return;
        }
        iM5Observer.onError(3, -9900, "IM5 is not authed!!");
    }

    private void callbackNotAuthed(ChatRoomCallback chatRoomCallback) {
        if (chatRoomCallback == null) {
            return;
        }
        chatRoomCallback.onError(3, -9900, "IM5 is not authed!!");
    }

    /**
     * The message is handed back so the caller can tell which send failed. resendMessage passes
     * null here because it only has a cid.
     */
    private void callbackNotAuthed(IMessage iMessage, MessageCallback messageCallback) {
        if (messageCallback == null) {
            return;
        }
        messageCallback.onError(iMessage, 3, -9900, "IM5 is not authed!!");
    }

    /**
     * Delete callbacks have two stages, and both are completed: the local stage gets false and the
     * remote stage gets the not-authed error, so neither is left waiting.
     */
    private void callbackNotAuthed(MsgDeletedCallback msgDeletedCallback) {
        if (msgDeletedCallback == null) {
            return;
        }
        msgDeletedCallback.onLocalResult(false);
        msgDeletedCallback.onRemoteResult(3, -9900,
                "IM5 is not authed!!");
    }

    /**
     * Returns true only when the core reports LOGINED. Every other AuthStatus value counts as not
     * authed.
     */
    private boolean checkAuthed() {
        if (getCurrentAuthStatus() != AuthStatus.LOGINED) {
            // Logs a fresh Throwable's stack trace so the log shows which caller used the API too
            // early. Nothing is thrown.
            Logs.e(TAG, "IM5 is not authed!! \n" + Log.getStackTraceString(new Throwable()));
            return false;
        }
        return true;
    }

    /**
     * volatile so that a thread seeing a non-null reference also sees the fully constructed client
     * and its core, which the double-checked locking in getInstance relies on.
     */
    private static volatile IM5Client instance;

    public static IM5Client getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two clients.
        if (instance == null) {
            synchronized (IM5Client.class) {
                if (instance == null) {
                    instance = new IM5Client();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any call that needs AppUtils.context or an initialized core. It is static so
     * it can be called before any code holds an instance.
     */
    public static void init(Context context, IM5Configure imConfigure) {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the measured cost. For
        // example, a start of 1000 and an end of 1250 reports 250 ms.
        long startMillis = SystemClock.elapsedRealtime();
        IM5Client.getInstance().initSDK(context, imConfigure);
        long endMillis = SystemClock.elapsedRealtime();
        ConversationReporter.reportInitCost(endMillis - startMillis);
    }

    /**
     * Order matters here. AppUtils.context is set first because registerNetworkCallback reads it,
     * and the core is initialized before the network and app-status listeners are registered.
     */
    private void initSDK(Context context, IM5Configure imConfigure) {
        // These are static fields on AppUtils, so the context and configuration become shared by
        // everything that reads them. A second init overwrites them.
        AppUtils.context = context;
        AppUtils.configure = imConfigure;
        // Core initialization receives the same context and configuration that were just stored in
        // AppUtils.
        mIM5Core.init(context, imConfigure);
        registerNetworkCallback();
        // The foreground/background listener is registered last, after the core and network
        // callback are in place.
        AppUtils.registerFrontAndBackStatus(new AppStatusListener());
    }

    /**
     * Registers for network changes through ConnectivityManager. Below API level N nothing is
     * registered, so this path delivers no network-change events on those devices.
     */
    private void registerNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkChangeCallback networkChangeCallback = new NetworkChangeCallback();
            // No capabilities or transports are added here, so the builder's defaults decide which
            // networks the callback watches.
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.build();
            ConnectivityManager manager = (ConnectivityManager) AppUtils.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getSystemService may return null. In that case registration is skipped rather than
            // failing init.
            if (manager != null) {
                manager.registerNetworkCallback(request, networkChangeCallback);
            }
        }
    }

    /**
     * Observer registration does not check auth, so auth observers can be added before login in
     * order to receive its result.
     */
    public void addAuthStatusObserver(final IM5Observer<AuthResult> obs) {
        mIM5Core.addAuthStatusObserver(obs);
    }


    /**
     * Forwards straight to the core with no auth check, so conversation observers can be
     * registered ahead of login.
     */
    public void addConversationsObserver(final IM5Observer<List<IConversation>> obs) {
        mIM5Core.addConversationsObserver(obs);
    }

    /**
     * 添加编辑消息监听器
     */
    public void addEditMsgObserver(IM5Observer<List<IMessage>> obs) {
        // Registered with the core without an auth check, like the other add*Observer methods.
        mIM5Core.addEditMessageListener(obs);
    }

    /**
     * 添加一个观察者
     */
    public <T> void addObserver(final IM5Observer<T> observer, Class<T> tClass) {
        // tClass supplies the observed type at runtime, because T itself is erased.
        mIM5Core.addObserver(observer, tClass);
    }

    public void addPushMsgObserver(final IM5Observer<List<IMessage>> obs) {
        mIM5Core.addPushMsgObserver(obs);
    }

    /**
     * This overload also passes a nick to the core, and its observer is typed on ArrayList rather
     * than List.
     */
    public void addPushMsgObserver(String nick, final IM5Observer<ArrayList<IMessage>> obs) {
        mIM5Core.addPushMsgObserver(nick, obs);
    }

    /**
     * 注册撤回消息监听器
     */
    public void addRecallMessageListener(IM5Observer<IMessage> obs) {
        // Recall listeners are added without an auth check and are removed through
        // removeRecallMessageListener.
        mIM5Core.addRecallMessageListener(obs);
    }

    /**
     * 注册全局发送消息监听器
     */
    public void addSendMsgObserver(MessageCallback messageCallback) {
        // A global send callback held by the core. removeMessageCallback takes it back off.
        mIM5Core.addSendMsgObserver(messageCallback);
    }

    /**
     * Single-id form. After its own auth check it wraps userId in a one-element list and calls the
     * list overload, which checks auth again. When not authed, only this first check fires the
     * callback.
     */
    public void addToBlacklist(String userId, CommCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        addToBlacklist(ids, callback);
    }

    public void addToBlacklist(List<String> userIds, CommCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // The list is passed as given. Empty or duplicate ids are left to BlacklistService.
        IM5ServiceProvider.getService(BlacklistService.class).addToBlacklist(userIds, callback);
    }

    /**
     * There is no callback, so when not authed this only logs and returns. The cid identifies the
     * upload to cancel.
     */
    public void cancelSendingMessage(long cid) {
        if (!checkAuthed()) {
            return;
        }
        IM5ServiceProvider.getService(MessageCommonService.class).cancelUpload(cid);
    }

    /**
     * Unlike most guarded calls, an unauthed clear returns without notifying obs. Only the log
     * records it.
     */
    public void clearConversation(final IM5Observer<Boolean> obs) {
        if (!checkAuthed()) {
            return;
        }
        mIM5Core.clearConversation(obs);
    }

    /**
     * No auth check, so message observers can be cleared in any login state.
     */
    public void clearMessageObserver() {
        mIM5Core.clearMessageObserver();
    }

    /**
     * 清除会话消息
     *
     * @param conversationType 会话类型
     * @param targetId         对方ID
     * @param timestamp        时间毫秒
     * @param deleteLocal      是否保留本地未上报数据
     * @param callback         结果回调
     */
    public void clearMessages(IM5ConversationType conversationType, String targetId, long timestamp, boolean deleteLocal,
                              MsgDeletedCallback callback) {
        // The not-authed failure completes both stages of the callback before returning.
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // A null callback is replaced by a no-op, so the dispatcher can invoke both stages without
        // null checks.
        final MsgDeletedCallback cbk = callback == null ? new MsgDeletedCallback() {
            @Override
            public void onLocalResult(boolean result) {

            }

            @Override
            public void onRemoteResult(int flag, int serverCode, String message) {

            }
        } : callback;
        // The dispatcher is picked by conversation type, so each type's clear goes to the
        // implementation that getDispatcher returns for it.
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(conversationType);
        // timestamp and deleteLocal are passed through unchanged. How they are interpreted is up
        // to clearMessages2.
        dispatcher.clearMessages2(conversationType, targetId, timestamp, deleteLocal, cbk);
    }

    public void clearMsgUnreadStatus(String receiverId, final IM5Observer<Boolean> obs) {
        if (!checkAuthed()) {
            callbackNotAuthed(obs);
            return;
        }
        // This is the only call here that checks the looked-up service for null. An absent service
        // is reported with code -9997 instead of dereferencing null.
        IM5ConversationService conversationService = IM5ServiceProvider.getService(IM5ConversationService.class);
        if (conversationService == null) {
            if (obs != null) {
                obs.onError(3, -9997, "conversation service is null");
            }
            return;
        }
        conversationService.clearUnreadStatus(receiverId, false, obs);
    }

    /**
     * 删除会话
     */
    public void deleteConversation(IM5ConversationType conversationType, String targetId, IM5Observer<Boolean> callback) {
        // The failure goes to the Boolean observer through the IM5Observer overload of
        // callbackNotAuthed.
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        IM5ServiceProvider.getService(IM5ConversationService.class).deleteConversation2(conversationType, targetId, callback);
    }

    @Deprecated
    public void deleteConversation(String receiverId, IM5Observer<Boolean> callback) {
        // Deprecated form that assumes a private conversation, with receiverId as the target. The
        // auth check happens in the overload it calls.
        deleteConversation(IM5ConversationType.PRIVATE, receiverId, callback);
    }

    /**
     * 删除部分消息
     *
     * @param conversationType 会话类型
     * @param targetId         对方ID
     * @param timestamps       时间毫秒组数
     * @param deleteLocal      是否保留本地未上报数据
     * @param callback         结果回调
     */
    public void deleteMessages(IM5ConversationType conversationType, String targetId, long[] timestamps, boolean deleteLocal,
                               MsgDeletedCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // Same null-callback substitution as clearMessages, so the dispatcher never receives a
        // null MsgDeletedCallback.
        final MsgDeletedCallback cbk = callback == null ? new MsgDeletedCallback() {
            @Override
            public void onLocalResult(boolean result) {

            }

            @Override
            public void onRemoteResult(int flag, int serverCode, String message) {

            }
        } : callback;
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(conversationType);
        // The timestamps array selects the messages to delete and is forwarded as given, including
        // when it is empty.
        dispatcher.deleteMessages2(conversationType, targetId, timestamps, deleteLocal, cbk);
    }

    public void disConnect() {
        // Forwarded without an auth check, so it can be called in any state.
        mIM5Core.disConnect();
    }

    /**
     * 编辑消息内容
     */
    public void editMessageContent(IM5ConversationType conversationType, String receiverId, String msgId, IM5MsgContent newContent, IM5Observer<IMessage> observer) {
        // Short form that passes empty strings for keyField and extra. It relies on the full
        // overload for the auth check.
        editMessageContent(conversationType, receiverId, msgId, newContent, "", "", observer);
    }

    /**
     * 编辑消息内容
     *
     * @param conversationType 会话类型
     * @param receiverId       接收者ID，对于群聊可写成群ID
     * @param msgId            原始消息ID，即发送时的消息ID
     * @param newContent       新设置的消息内容
     * @param keyField         新设置的扩展属性对应的字段
     * @param extra            新设置的扩展信息
     * @param observer         编辑结果回调
     */
    public void editMessageContent(IM5ConversationType conversationType, String receiverId, String msgId, IM5MsgContent newContent, String keyField, String extra, IM5Observer<IMessage> observer) {
        if (!checkAuthed()) {
            callbackNotAuthed(observer);
            return;
        }
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(conversationType);
        // The observer receives the edited IMessage. Edit observers added through
        // addEditMsgObserver are held by the core separately from this per-call observer.
        dispatcher.editMsgContent2(conversationType, receiverId, msgId, newContent, keyField, extra, observer);
    }

    /**
     * 进入大房间
     */
    public void enterChatRoom(String roomId, int enterType, CommCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // roomId, enterType and the callback are forwarded to ChatRoomService after the auth
        // check.
        IM5ServiceProvider.getService(ChatRoomService.class).enterChatRoom2(roomId, enterType, callback);
    }

    /**
     * 进入私聊、群聊会话
     */
    public void enterConversation(IM5ConversationType conversationType, String targetId) {
        // Checks auth, then defaults isSync to true. The three-argument form checks auth again
        // before reaching the core.
        if (!checkAuthed()) {
            return;
        }
        enterConversation(conversationType, targetId, true);
    }

    /**
     * 进入私聊、群聊会话
     *
     * @param isSync           是否进行消息同步
     */
    public void enterConversation(IM5ConversationType conversationType, String targetId, final boolean isSync) {
        if (!checkAuthed()) {
            return;
        }
        // isSync tells the core whether to sync messages on entry. No callback exists, so unauthed
        // calls are only logged.
        mIM5Core.enterConversation(conversationType, targetId, isSync);
    }

    public void getBlacklist(IM5Observer<List<String>> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // The full blacklist is delivered as a list of user ids through the observer.
        IM5ServiceProvider.getService(BlacklistService.class).getBlacklist(callback);
    }

    public void getBlacklistStatus(String userId, IM5Observer<BlacklistStatus> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        IM5ServiceProvider.getService(BlacklistService.class).getBlacklistStatus(userId, callback);
    }

    public void getChatRoomHistory(String roomId, IMessage iMessage, int histSize, ChatRoomCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // iMessage and histSize are forwarded with the room id. Interpreting them is left to
        // getChatRoomHistory2.
        IM5ServiceProvider.getService(ChatRoomService.class).getChatRoomHistory2(roomId, iMessage, histSize, callback);
    }

    public void getChatRoomRangeHistory(String roomId, String startReqId, int direction, int histSize,
                                        ChatRoomCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // Loads relative to startReqId. direction and histSize are forwarded unchanged.
        IM5ServiceProvider.getService(ChatRoomService.class).getChatRoomRangeHistory2(roomId, startReqId, direction, histSize, callback);
    }

    public void getConvNotificationStatus(IM5ConversationType conversationType, String targetId, IM5Observer<ConvNotifyStatus> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        IM5ServiceProvider.getService(IM5ConversationService.class).getConvNotificationStatus2(conversationType, targetId, callback);
    }


    public void getConversationList(long timestamp, final int pageSize,
                                    IM5ConversationType conversationType, final IM5Observer<List<IConversation>> obs) {
        if (!checkAuthed()) {
            callbackNotAuthed(obs);
            return;
        }
        // timestamp and pageSize are forwarded as given. The service takes the observer before the
        // conversation type, which is the reverse of this method's parameter order.
        IM5ServiceProvider.getService(IM5ConversationService.class).getConversationList2(timestamp, pageSize, obs, conversationType);
    }

    /**
     * 根据群号获取会话列表
     */
    public void getConversationListByGroupId(long groupId, long timestamp, final int pageSize, IM5ConversationType conversationType, final IM5Observer<List<IConversation>> obs) {
        if (!checkAuthed()) {
            callbackNotAuthed(obs);
            return;
        }
        // Same paging arguments as getConversationList, with groupId added in front.
        IM5ServiceProvider.getService(IM5ConversationService.class).getConversationListByGroupId2(groupId, timestamp, pageSize, obs, conversationType);
    }

    @Deprecated
    public void getConversations(long timestamp, final int size,
                                 IM5ConversationType conversationType, final IM5Observer<List<IConversation>> obs) {
        if (!checkAuthed()) {
            callbackNotAuthed(obs);
            return;
        }
        // This deprecated path goes through the core instead of IM5ConversationService.
        mIM5Core.getConversations(timestamp, size, obs, conversationType);
    }

    /**
     * 获取当前登录状态
     */
    public AuthStatus getCurrentAuthStatus() {
        // Also the basis for checkAuthed, so every guarded call depends on the core's status at
        // the moment of the call.
        return mIM5Core.getCurrentAuthStatus();
    }

    public void getLastReadMessage(IM5ConversationType conversationType, String targetId, IM5Observer<IMessage> obs) {
        if (!checkAuthed()) {
            callbackNotAuthed(obs);
            return;
        }
        // Point lookups use getDispatcher, while the history loads below use getHistoryDispatcher.
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(conversationType);
        dispatcher.getLastReadMessage(conversationType, targetId, obs);
    }

    /**
     * 查询本地历史消息
     *
     * @param conversationType 会话类型
     * @param targetId         对方ID
     * @param timeMs           查询游标（毫秒）
     * @param size             数量
     * @param cb               消息回调
     */
    public void getLocalHistoryMessages(IM5ConversationType conversationType, String targetId, long timeMs,
                                        int size, IM5Observer<List<IMessage>> cb) {
        if (!checkAuthed()) {
            callbackNotAuthed(cb);
            return;
        }
        // Defaults asc to true. Both this form and the six-argument form check auth.
        getLocalHistoryMessages(conversationType, targetId, true, timeMs, size, cb);
    }

    /**
     * 加载本地消息
     *
     * @param conversationType 会话类型
     * @param targetId         会话ID
     * @param asc              是否正序获取
     * @param timeMs           游标时间（毫秒）
     * @param size             所需消息数量
     * @param cb               结果回调
     */
    public void getLocalHistoryMessages(IM5ConversationType conversationType, String targetId, boolean asc, long timeMs,
                                        int size, IM5Observer<List<IMessage>> cb) {
        if (!checkAuthed()) {
            callbackNotAuthed(cb);
            return;
        }
        // History reads go through getHistoryDispatcher rather than getDispatcher. timeMs is the
        // cursor and asc picks the order.
        MessageDispatcher dispatcher = MessageDispatcher.getHistoryDispatcher(conversationType);
        dispatcher.loadMessagesByTimeOrdered(conversationType, targetId, timeMs, size, asc, cb);
    }

    @Deprecated
    public void getMessage(int id, IM5Observer<IMessage> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // Deprecated lookup by id that always assumes a private conversation.
        IM5ServiceProvider.getService(MessageService.class).getMessageById(IM5ConversationType.PRIVATE, id, callback);
    }

    /**
     * 根据消息cid加载消息
     *
     * @param conversationType 会话类型
     * @param cid              消息cid
     * @param callback         回调
     */
    public void getMessage(IM5ConversationType conversationType, int cid, IM5Observer<IMessage> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(conversationType);
        // The cid is looked up through the dispatcher for the given conversation type.
        dispatcher.getMessageById(conversationType, cid, callback);
    }

    /**
     * 根据消息cid查询原始消息体
     */
    public void getOriginalMessage(long cid, IM5Observer<IM5MsgContent> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // Goes to MessageService directly, so no conversation type or dispatcher is involved.
        IM5ServiceProvider.getService(MessageService.class).getOriginalContent(cid, callback);
    }

    public void getRangeHistoryMessage(IM5ConversationType conversationType, String targetId, String startReqId,
                                       int direction, int histSize, IM5Observer<List<IMessage>> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        MessageDispatcher dispatcher = MessageDispatcher.getHistoryDispatcher(conversationType);
        // startReqId is the anchor, and direction and histSize are forwarded unchanged to
        // loadMessagesFromId.
        dispatcher.loadMessagesFromId(conversationType, targetId, startReqId, direction, histSize, callback);
    }

    public void getRemoteHistoryMessages(IM5ConversationType conversationType, String targetId, long time, int histSize,
                                         IM5Observer<List<IMessage>> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        MessageDispatcher dispatcher = MessageDispatcher.getHistoryDispatcher(conversationType);
        // time is the cursor for loadMessagesByTime, and histSize is the requested count.
        dispatcher.loadMessagesByTime(conversationType, targetId, time, histSize, callback);
    }

    public void getTotalUnreadCount(IM5Observer<Integer> obs) {
        if (!checkAuthed()) {
            callbackNotAuthed(obs);
            return;
        }
        // The count is delivered asynchronously through obs rather than returned.
        mIM5Core.getTotalUnreadCount(obs);
    }

    public void getTotalUnreadCountByGroupId(long groupId, IM5Observer<Integer> obs) {
        if (!checkAuthed()) {
            callbackNotAuthed(obs);
            return;
        }
        // Same as getTotalUnreadCount, but limited by groupId inside the core.
        mIM5Core.getTotalUnreadCountByGroupId(groupId, obs);
    }

    @Deprecated
    public int getUnreadCount(final String[] receiverIds) {
        // Synchronous and deprecated. An unauthed call returns 0, which a caller cannot tell apart
        // from having no unread messages.
        if (!checkAuthed()) {
            return 0;
        }
        return IM5ServiceProvider.getService(IM5ConversationService.class).countUnreadByTargets(receiverIds);
    }

    /**
     * 根据会话列表查询未读数
     */
    public void getUnreadCount(final String[] receiverIds, final IM5Observer<Integer> obs) {
        if (!checkAuthed()) {
            callbackNotAuthed(obs);
            return;
        }
        // Asynchronous counterpart that reports not-authed through obs instead of returning 0.
        mIM5Core.getUnreadCount(receiverIds, obs);
    }

    @Deprecated
    public void insertIncomingMessage(String times, IMessage msgItem, long extra, IM5Observer<IMessage> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // msgItem must be non-null, because its conversation type picks the dispatcher. That
        // lookup happens only after the auth check.
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(msgItem.getConversationType());
        dispatcher.insertIncomingMessage2(times, msgItem, extra, callback);
    }

    /**
     * 插入一条本地消息
     *
     * @param msgContent       消息内容
     * @param conversationType 会话类型
     * @param targetId         会话id
     * @param senderId         发送者id
     * @param timestamp        消息时间的服务器毫秒时间
     */
    public void insertLocalMessage(IM5MsgContent msgContent, String senderId, String targetId,
                                   IM5ConversationType conversationType, long timestamp, IM5Observer<IMessage> callback) {
        // No auth check. The content goes to the dispatcher's saveNewMessage whatever the login
        // state, with timestamp taken as server time.
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(conversationType);
        dispatcher.saveNewMessage(msgContent, senderId, targetId, conversationType, timestamp, callback);
    }

    @Deprecated
    public void insertMessages(IMessage msgItem, IM5Observer<IMessage> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // Deprecated single-message save through MessageService, bypassing the dispatchers.
        IM5ServiceProvider.getService(MessageService.class).saveMessage(msgItem, callback);
    }

    @Deprecated
    public void insertMessages(List<IMessage> msgItems, IM5Observer<List<IMessage>> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // List form of the deprecated save. The observer receives a list.
        IM5ServiceProvider.getService(MessageService.class).insertMessageList(msgItems, callback);
    }

    @Deprecated
    public void insertOutgoingMessage(String msgItems, MessageStatus messageStatus,
                                      IMessage iMessage, long extra, IM5Observer<IMessage> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // iMessage must be non-null for the same reason as in insertIncomingMessage.
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(iMessage.getConversationType());
        dispatcher.insertOutgoingMessage2(msgItems, messageStatus, iMessage, extra, callback);
    }

    public void joinChatRoom(String roomId, int historySize, CommCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // historySize is forwarded to joinChatRoom2 together with the room id.
        IM5ServiceProvider.getService(ChatRoomService.class).joinChatRoom2(roomId, historySize, callback);
    }

    public void leaveConversation(IM5ConversationType conversationType, String targetId) {
        if (!checkAuthed()) {
            return;
        }
        // Checks auth, then defaults isSync to true. The three-argument form checks auth again.
        leaveConversation(conversationType, targetId, true);
    }

    /**
     * 离开会话
     *
     * @param isSync 是否进行消息同步
     */
    public void leaveConversation(IM5ConversationType conversationType, String targetId, final boolean isSync) {
        if (!checkAuthed()) {
            return;
        }
        // isSync is forwarded to the core. With no callback, unauthed calls are only logged.
        mIM5Core.leaveConversation(conversationType, targetId, isSync);
    }

    /**
     * 加载本地群聊消息和漫游消息
     */
    public void loadHistory(IM5ConversationType conversationType, String targetId, boolean asc, long timestamp,
                            int size, HistoryObserver<List<IMessage>> localCallback,
                            HistoryObserver<List<IMessage>> remoteCallback) {
        // No auth check and no not-authed path. Results arrive separately through localCallback
        // and remoteCallback.
        IM5ServiceProvider.getService(GroupHistoryService.class).loadHistory2(conversationType, targetId, asc, timestamp, size, localCallback, remoteCallback);
    }

    public void login(final IM5LoginInfo loginInfo, final AuthCallback callback) {
        // login and logout go straight to the core, since they change the auth status that the
        // guarded calls check.
        mIM5Core.login(loginInfo, callback);
    }

    public void logout(final AuthCallback callback) {
        mIM5Core.logout(callback);
    }

    public void notificationReceipt(String m) {
        // Forwarded to the core without an auth check.
        mIM5Core.notificationReceipt(m);
    }

    public void outChatRoom(String roomId, CommCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // Forwards to outChatRoom2, which is a separate service method from the quitChatRoom2 used
        // below.
        IM5ServiceProvider.getService(ChatRoomService.class).outChatRoom2(roomId, callback);
    }

    public void quitChatRoom(String roomId, CommCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        IM5ServiceProvider.getService(ChatRoomService.class).quitChatRoom2(roomId, callback);
    }

    /**
     * 撤回消息
     */
    public void recallMessage(IM5ConversationType conversationType, long cid, String targetId, String nameToRecall, boolean showMsg,
                              IM5Observer<IMessage> observer) {
        if (!checkAuthed()) {
            callbackNotAuthed(observer);
            return;
        }
        // conversationType only selects the dispatcher. recallMessage2 itself does not receive it.
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(conversationType);
        dispatcher.recallMessage2(cid, targetId, nameToRecall, showMsg, observer);
    }

    /**
     * 注册消息类型
     */
    public void registerMsgType(Class<? extends IM5MsgContent> msgType) {
        // No auth check, so custom content types can be registered before login.
        IM5ServiceProvider.getService(MessageTypeRegistry.class).register(msgType);
    }

    /**
     * 清除所有观察者
     */
    public void removeAllObserver() {
        // Drops every observer held by the core in one call, whatever the login state.
        mIM5Core.removeAllObserver();
    }

    public void removeFromBlacklist(String userId, CommCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        removeFromBlacklist(ids, callback);
    }

    public void removeFromBlacklist(List<String> userIds, CommCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // The list form is where the service call happens. The single-id form only wraps its id
        // and delegates here.
        IM5ServiceProvider.getService(BlacklistService.class).removeFromBlacklist(userIds, callback);
    }

    /**
     * 移除发送消息监听器
     */
    public void removeMessageCallback(MessageCallback callback) {
        // Removes a callback added through addSendMsgObserver.
        mIM5Core.removeMessageCallback(callback);
    }

    /**
     * 清除指定观察者
     */
    public void removeMessageObserver(String observerId) {
        // Removes by id rather than by reference.
        mIM5Core.removeMessageObserver(observerId);
    }

    /**
     * 删除一个观察者
     */
    public <T> void removeObserver(final IM5Observer<T> observer) {
        // Counterpart of addObserver, matched by the observer reference.
        mIM5Core.removeObserver(observer);
    }

    /**
     * 反注册撤回消息监听器
     */
    public void removeRecallMessageListener(IM5Observer<IMessage> obs) {
        // Counterpart of addRecallMessageListener.
        mIM5Core.removeRecallMessageListener(obs);
    }

    /**
     * 消息重发
     */
    @Deprecated
    public void resendMessage(long msgContentId, MessageCallback msgCallback) {
        // Deprecated form fixed to a private conversation.
        resendMessage(IM5ConversationType.PRIVATE, msgContentId, msgCallback);
    }

    public void resendMessage(IM5ConversationType conversationType, long cid, MessageCallback callback) {
        if (!checkAuthed()) {
            // The message is null because only a cid is known at this point.
            callbackNotAuthed(null, callback);
            return;
        }
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(conversationType);
        // The dispatcher for the conversation type resends by cid.
        dispatcher.resendMessage2(cid, callback);
    }

    /**
     * 发送输入状态
     */
    public void sendInputStatus(IM5ConversationType conversationType, String receiverId, InputStatus inputStatus, final CommCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(conversationType);
        // Input status is forwarded through the dispatcher for the conversation type.
        dispatcher.sendInputStatus2(conversationType, receiverId, inputStatus, callback);
    }

    public void sendMediaMessage(IMessage message, MediaMessageCallback msgCallback) {
        if (!checkAuthed()) {
            // MediaMessageCallback is accepted by the MessageCallback overload, so the not-authed
            // error reaches onError along with the message, which may be null.
            callbackNotAuthed(message, msgCallback);
            return;
        }
        // The null check comes after the auth check, so an unauthed call with a null message gets
        // -9900 rather than -9008.
        if (message == null) {
            if (msgCallback != null) {
                msgCallback.onError(null, 3, -9008, "message is null");
            }
            return;
        }
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(message.getConversationType());
        dispatcher.sendMediaMessage2(message, msgCallback);
    }

    public void sendMessage(IMessage message, int priority, MessageCallback msgCallback) {
        if (!checkAuthed()) {
            callbackNotAuthed(message, msgCallback);
            return;
        }
        if (message == null) {
            if (msgCallback != null) {
                msgCallback.onError(null, 3, -9008, "message is null");
            }
            return;
        }
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(message.getConversationType());
        // priority is forwarded to sendMessage2. The overload without priority uses
        // sendMessageAsync instead.
        dispatcher.sendMessage2(message, priority, msgCallback);
    }

    public void sendMessage(IMessage message, MessageCallback msgCallback) {
        if (!checkAuthed()) {
            callbackNotAuthed(message, msgCallback);
            return;
        }
        if (message == null) {
            if (msgCallback != null) {
                msgCallback.onError(null, 3, -9008, "message is null");
            }
            return;
        }
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(message.getConversationType());
        // Same guards as the priority form, then sendMessageAsync.
        dispatcher.sendMessageAsync(message, msgCallback);
    }

    /**
     * 发送已读回执
     *
     * @param readMessages     已读消息
     */
    public void sendReadReceipt(IM5ConversationType conversationType, String targetId, List<? extends IMessage> readMessages, final CommCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(conversationType);
        // readMessages is forwarded as given to the dispatcher.
        dispatcher.sendReadReceipt(conversationType, targetId, readMessages, callback);
    }

    /**
     * 设置所有会话的通知状态
     *
     * @param conversationTypes 会话类型
     */
    public void setAllConvNotificationStatus(List<IM5ConversationType> conversationTypes, final ConvNotifyStatus status, final CommCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // A single status is applied across every type in the conversationTypes list by the
        // service.
        IM5ServiceProvider.getService(IM5ConversationService.class).setAllConvNotificationStatus2(conversationTypes, status, callback);
    }

    /**
     * 设置会话的本地扩展
     *
     * @param localExtra       需要保存的扩展
     */
    public void setConvLocalExtra(IM5ConversationType conversationType, String targetId, String localExtra) {
        // No callback, so unauthed calls are dropped after logging.
        if (!checkAuthed()) {
            return;
        }
        IM5ServiceProvider.getService(IM5ConversationService.class).setLocalExtra2(conversationType, targetId, localExtra);
    }

    /**
     * 设置会话的通知状态
     */
    public void setConvNotificationStatus(IM5ConversationType conversationType, String targetId, final ConvNotifyStatus status, final CommCallback callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // Single-conversation counterpart of setAllConvNotificationStatus.
        IM5ServiceProvider.getService(IM5ConversationService.class).setConvNotificationStatus2(conversationType, targetId, status, callback);
    }

    /**
     * 为某条消息设置本地扩展字段
     */
    @Deprecated
    public void setLocalExtra(long cid, String localExtra) {
        // Deprecated form fixed to a private conversation.
        setLocalExtra(IM5ConversationType.PRIVATE, cid, localExtra);
    }

    /**
     * 为某条消息设置本地扩展字段
     */
    public void setLocalExtra(IM5ConversationType conversationType, long cid, String localExtra) {
        // No auth check. The cid and extra go to the dispatcher's updateLatestMessage.
        MessageDispatcher dispatcher = MessageDispatcher.getDispatcher(conversationType);
        dispatcher.updateLatestMessage(conversationType, cid, localExtra);
    }

    /**
     * 网络状态改变时通知
     */
    public void setOnNetworkChangeObserver(IM5Observer<Boolean> callback) {
        // Held by the core and set without an auth check.
        mIM5Core.setOnNetworkChangeObserver(callback);
    }

    /**
     * 更新会话信息
     */
    public void updateConversation(IM5ConversationType conversationType, String targetId, long groupId, String key, IM5Observer<IConversation> callback) {
        if (!checkAuthed()) {
            callbackNotAuthed(callback);
            return;
        }
        // groupId and key are forwarded to the core's updateConversationInfo, and the updated
        // conversation is delivered through the callback.
        mIM5Core.updateConversationInfo(conversationType, targetId, groupId, key, callback);
    }

    /**
     * 用户修改推送配置
     *
     * @param pushToken       推送token
     * @param provider        推送提供方
     */
    public void updatePushToken(String pushToken, int provider, int mipushChannelId, IM5Observer<Boolean> notifyClick) {
        // No auth check, so the push configuration can be updated before login. notifyClick is
        // passed to the core with the token and provider.
        mIM5Core.setPushConfig(pushToken, provider, mipushChannelId, notifyClick);
    }
}
