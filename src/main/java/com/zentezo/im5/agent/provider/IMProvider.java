/*
 * Declares the single contract that each messaging backend implements, so callers can drive either
 * backend the same way: setup and connection, reading, inserting, sending, recalling and deleting
 * messages, conversation lists, and listener registration. getPassage tells callers which backend
 * an implementation is, using the RONGYUN or IM5 codes declared below. Most results arrive
 * asynchronously through an observer or callback object rather than a return value. The two
 * synchronous exceptions are the deprecated unread count and the current connection status. Both
 * init and connect take an IM5LoginInfo, so login data reaches an implementation from either entry
 * point.
 */
package com.zentezo.im5.agent.provider;

import android.content.Context;

import com.zentezo.im5.agent.auth.OnConnectStatusListener;
import com.zentezo.im5.agent.common.IMResultCallback;
import com.zentezo.im5.agent.conversation.IMConversation;
import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.agent.message.OnReadReceiptListener;
import com.zentezo.im5.agent.message.OnRecallMsgListener;
import com.zentezo.im5.sdk.auth.AuthCallback;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.zentezo.im5.sdk.base.HistoryObserver;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IConversation;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.core.IM5Configure;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDeletedCallback;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.profile.UserInfo;

import io.rong.imlib.model.MessageContent;

import java.util.List;

public interface IMProvider {
    /**
     * Passage code for the channel backed by the io.rong library, compared against the value
     * getPassage returns.
     */
    int RONGYUN = 1;    // 融云
    /**
     * Passage code for the IM5 SDK channel; it must stay distinct from RONGYUN so getPassage can
     * tell the two apart.
     */
    int IM5 = 2;    // 我们自己的IM5

    /**
     * Shared key string; as an interface field it is implicitly public, static and final, so
     * implementations and callers read the same constant.
     */
    String RECEIVEDSTATUS = "receivedStatus";

    /**
     * Sets server address.
     *
     * @param hosts Navi服务地址配置
     * @param appKey appKey
     */
    void setServerInfo(String hosts, String appKey);

    /**
     * 获取通道
     */
    int getPassage();

    /**
     * 初始化IMClient
     *
     * @param context Android context
     * @param loginInfo IM5LoginInfo info 当前用户登录信息
     * @param configure IMClient 配置信息
     */
    void init(Context context, IM5LoginInfo loginInfo, IM5Configure configure);

    /**
     * Deprecated synchronous form that returns the count directly; the overload below delivers the
     * same count through an IM5Observer instead.
     */
    @Deprecated
    int getUnreadCount(IM5ConversationType type, String targetId);

    /**
     * 获取未读message个数
     *
     * @param type 会话类型
     * @param targetId 会话ID
     * @param callback 返回是否成功
     */
    void getUnreadCount(
            IM5ConversationType type, String targetId, IM5Observer<Integer> callback);

    /**
     * 用户登录IMClient，根据connectConfig进行连接
     *
     * @param loginInfo 登录成功后 connect
     * @param callback 返回成功 或 失败
     */
    void connect(IM5LoginInfo loginInfo, AuthCallback callback);

    /**
     * Reports the logout outcome through the AuthCallback, whereas disconnect takes no callback
     * and gives the caller no result.
     */
    void logout(AuthCallback callback);

    /** 断开IM链接，调用此方法,不再接收消息推送 */
    void disconnect();
    /**
     * 设置链接状态的监听器。
     *
     * @param listener 接收该OnConnectStatusListener
     */
    void setConnectionStatusListener(OnConnectStatusListener listener);

    /**
     * 获取当前的连接状态
     *
     * @return {@link OnConnectStatusListener.ConnectionStatus} 当前的连接状态
     */
    OnConnectStatusListener.ConnectionStatus getCurrentConnectionStatus();

    /**
     * 清理会话消息数据（全部Conversation类型)。
     *
     * @param conversationType 会话类型
     * @param targetId 会话ID
     * @param store 本地是否需要存储
     * @param callback 清理结果的回调
     */
    void cleanHistoryMessages(
            IM5ConversationType conversationType,
            String targetId,
            long messageId,
            boolean store,
            MsgDeletedCallback callback);

    /**
     * 清理会话服务器历史消息
     * @param conversationType 会话类型
     * @param targetId 会话ID
     * @param timestamp 清除此时间之前在服务器中的历史消息。
     * @param callback 回调
     */
    void cleanRemoteHistoryMessages(IM5ConversationType conversationType,
                                    String targetId,
                                    long timestamp,
                                    MsgDeletedCallback callback);



    /**
     * Anchored on a single timestamp with a pageSize cap; unlike getRemoteHistoryMessages, it
     * takes no end of range.
     */
    void getHistoryMessages(IM5ConversationType conversationType,
                            String targetId,
                            long timestamp, int pageSize, IM5Observer<List<IMessage>> callback);

    /**
     * Range query: takes both a beginTime and an endTime plus a pageSize cap, and delivers the
     * matching messages as a list of IMessage.
     */
    void getRemoteHistoryMessages(
            IM5ConversationType conversationType,
            String targetId,
            long beginTime,
            long endTime,
            int pageSize,
            IM5Observer<List<IMessage>> callback);

    /**
     * Takes a uniq flag and reports through a HistoryObserver rather than an IM5Observer; the
     * final modifiers on its parameters do not bind implementing methods.
     */
    void loadHistoryMessages(
            final IM5ConversationType conversationType,
            final String targetId,
            boolean uniq,
            long timestamp,
            int pageSize,
            final HistoryObserver<List<IMessage>> callback);

    /**
     * Same parameter list as loadHistoryMessages; nothing in this interface separates the two, so
     * the difference lies entirely with each implementation.
     */
    void loadMiniHistoryMessages(final IM5ConversationType conversationType,
                                 final String targetId,
                                 boolean uniq,
                                 long timestamp,
                                 int pageSize,
                                 final HistoryObserver<List<IMessage>> callback);

    /**
     * Has no timestamp anchor, only a pageSize count, so it starts from the newest end of the
     * conversation.
     */
    void getLatestMessages(
            IM5ConversationType conversationType,
            String targetId,
            int pageSize,
            IM5Observer<List<IMessage>> callback);

    /**
     * The observer receives a Boolean for the outcome rather than a count or a message.
     */
    void clearMessagesUnreadStatus(
            IM5ConversationType conversationType, String targetId, IM5Observer<Boolean> callback);

    /**
     * 插入一条消息
     *
     * @param conversationType 会话类型
     * @param targetId 会话ID
     * @param senderUserId 发送人ID
     * @param extra 扩展信息
     * @param content 消息内容
     * @param sentTime 发送时间
     * @param callback 插入结果回调
     */
    void insertIncomingMessage(
            IM5ConversationType conversationType,
            String targetId,
            String senderUserId,
            String extra,
            IM5MsgContent content,
            long sentTime,
            UserInfo userInfo,
            IM5Observer<IMessage> callback);

    /**
     * Outgoing counterpart of insertIncomingMessage: it takes the caller's chosen sent status and
     * has no sender id or extra string.
     */
    void insertOutgoingMessage(
            IM5ConversationType conversationType,
            String targetId,
            MessageStatus sentStatus,
            IM5MsgContent content,
            long sentTime,
            UserInfo userInfo,
            IM5Observer<IMessage> callback);

    /**
     * Same parameters as insertIncomingMessage with one extra leading senderId, so it carries both
     * senderId and senderUserId.
     */
    void insertTiyaTeamMessage(
            String senderId,
            IM5ConversationType conversationType,
            String targetId,
            String senderUserId,
            String extra,
            IM5MsgContent content,
            long sentTime,
            UserInfo userInfo,
            IM5Observer<IMessage> callback);

    /**
     * Sends an IMessage that the caller has already built; the overload below builds the message
     * from a targetId and content instead.
     */
    void sendMessage(
            IM5ConversationType conversationType,
            IMessage message,
            String pushContent,
            String pushData,
            MessageCallback callback);

    /**
     * Both sendMessage overloads pass pushContent and pushData and report through a
     * MessageCallback, not the media callback.
     */
    void sendMessage(
            IM5ConversationType conversationType,
            String targetId,
            IM5MsgContent content,
            String pushContent,
            String pushData,
            MessageCallback callback);

    /**
     * Resends an existing IMessage and reports through a MediaMessageCallback, the same callback
     * type that the image and media sends use.
     */
    void resendMessages(
            IM5ConversationType conversationType,
            IMessage message,
            String pushContent,
            String pushData,
            MediaMessageCallback callback);

    /**
     * Image send for a prebuilt IMessage; the overload below mirrors sendMessage by taking a
     * targetId and content.
     */
    void sendImageMessage(
            IM5ConversationType conversationType,
            IMessage message,
            String pushContent,
            String pushData,
            MediaMessageCallback callback);

    /**
     * Builds the image message from a targetId and content and reports through a
     * MediaMessageCallback.
     */
    void sendImageMessage(
            IM5ConversationType conversationType,
            String targetId,
            IM5MsgContent content,
            String pushContent,
            String pushData,
            MediaMessageCallback callback);

    /**
     * Takes only a prebuilt IMessage; unlike sendImageMessage, it has no targetId and content
     * overload.
     */
    void sendMediaMessage(
            IM5ConversationType conversationType,
            IMessage message,
            String pushContent,
            String pushData,
            final MediaMessageCallback callback);

    /**
     * Returns nothing and takes no callback, so the caller gets no signal about whether the extra
     * was stored.
     */
    void setLocalExtra(IM5ConversationType conversationType, long messageId, String extra);

    /**
     * 获取会话列表
     *
     * @param callback 获取结果回调
     */
    void getConversationList(IMResultCallback<List<IMConversation>> callback);
    /**
     * 进入会话页面。
     *
     * @param conversationType 会话类型
     * @param targetId 会话id
     */
    void enterConversation(IM5ConversationType conversationType, String targetId);

    /**
     * 离开会话页面。
     * @param conversationType 会话类型
     * @param targetId 会话ID
     */
    void leaveConversation(IM5ConversationType conversationType, String targetId);

    /**
     * 批量删除消息
     *
     * @param conversationType 会话类型，可以是空
     * @param targetId 会话ID，""
     * @param messageIds 需要删除的消息，messageId，含临时消息
     * @param callback 删除结果回调
     */
    void deleteMessages(
            IM5ConversationType conversationType,
            String targetId,
            long[] messageIds,
            MsgDeletedCallback callback);

    /**
     * 删除会话对应的所有消息
     *
     * @param type 会话类型
     * @param targetId 会话id
     * @param callback 删除结果回调
     */
    void deleteMessages(IM5ConversationType type, String targetId, MsgDeletedCallback callback);

    /**
     * 撤回消息
     *
     * @param message 要撤回的消息
     * @param pushContent 推送内容
     * @param callback 撤回消息结果回调
     */
    void recallMessage(IM5ConversationType conversationType,
                       IMessage message,
                       String pushContent,
                       final IMResultCallback<IMRecallNotifyMessage> callback);

    /**
     * 设置接收消息监听器
     *
     * @param listener 消息接收的回调
     */
    void setOnReceiveMessageListener(IM5Observer2<List<IMessage>> listener);

    /**
     * 设置已读回执监听器
     *
     * @param listener 已读回执的回调
     */
    void setReadReceiptListener(final OnReadReceiptListener listener);

    /**
     * 设置消息通知是否展示消息内容
     */
    void setPushContentShowStatus(boolean isShow, IM5Observer<Boolean> callback);

    /**
     * 设置消息通知是否展示消息内容
     */
    void setPushContentShowStatus(boolean isShow, IMResultCallback<Boolean> callback);

    /** 设置消息撤回监听器 */
    void setOnRecallMessageListener(final OnRecallMsgListener listener);

    /**
     * 注册消息类型
     */
    void registerMessageType(Class<? extends IM5MsgContent> messageClass);

    /**
     * Registers an IM5 content class together with a matching io.rong MessageContent class, giving
     * one message type a class for each backend.
     */
    void registerMessageType(
            Class<? extends IM5MsgContent> messageClass,
            Class<? extends MessageContent> RcMessageClass);

    /**
     * 添加会话列表观察者
     *
     * @param callback 保持callback引用
     */
    void addConversationsObserver(IM5Observer<List<IConversation>> callback);

    /**
     * 移除会话。
     *
     * <p> 只是删除会话，并不删除会话内容
     *
     * @param conversationType 会话类型
     * @param targetId 会话id
     * @param callback 删除结果回调
     */
    void removeConversation(IM5ConversationType conversationType,
                            String targetId,
                            IM5Observer<Boolean> callback);

    /** 清除所有回调 */
    void clearCallback();

    /** 登录并建连进程是否在前台的状态 */
    void isForeground(boolean isForGround);
}
