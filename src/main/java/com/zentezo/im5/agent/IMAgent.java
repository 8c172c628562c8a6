/*
 * Routes instant-messaging calls across a set of underlying providers held in one shared queue,
 * which the factory fills once when the singleton is first built. Most methods forward the same
 * arguments, and the same callback or observer object, to every provider in queue order, so each
 * provider runs the operation on its own and nothing here merges results. A few methods filter
 * instead. Group history reads go only to providers whose passage is 1, paged history loads go
 * only to passage 2, and connection status and the deprecated synchronous unread count each pick a
 * single provider by its class. The integers set through setProvider and setGroupProvider steer
 * only that unread count.
 */
package com.zentezo.im5.agent;

import android.content.Context;

import com.zentezo.im5.agent.auth.OnConnectStatusListener;
import com.zentezo.im5.agent.common.IMResultCallback;
import com.zentezo.im5.agent.conversation.IMConversation;
import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.agent.message.OnReadReceiptListener;
import com.zentezo.im5.agent.message.OnRecallMsgListener;
import com.zentezo.im5.agent.provider.IM5Observer2;
import com.zentezo.im5.agent.provider.IM5Provider;
import com.zentezo.im5.agent.provider.IMProvider;
import com.zentezo.im5.agent.provider.IMProviderFactory;
import com.zentezo.im5.agent.provider.RCProvider;
import com.zentezo.im5.agent.provider.Type2NameMapping;
import com.zentezo.im5.agent.provider.Utils;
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
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import io.rong.imlib.model.MessageContent;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class IMAgent {

    /**
     * Filled once in the constructor from the factory and never changed by this class. Every
     * forwarding method walks it from head to tail, and getCurrentConnectionStatus reads only its
     * head through peek.
     */
    private ConcurrentLinkedQueue<IMProvider> providers;

    /**
     * Stays 0 until setProvider is called. The deprecated getUnreadCount reads it for non-group
     * conversations, so the default of 0 falls into the IM5Provider branch.
     */
    private int mProvider;

    /**
     * Like mProvider but read only for GROUP conversations in the deprecated getUnreadCount. It
     * also defaults to 0, which selects IM5Provider.
     */
    private int mGroupProvider;

    public enum AppKey {
        RC, IM5;
    }

    /**
     * Holder idiom: the JVM builds mInstance when this nested class is first loaded, which is on
     * the first getInstance call. Class initialization guarantees that construction runs once,
     * even with concurrent callers.
     */
    private static class SingletonHolder {
        static IMAgent mInstance = new IMAgent();
    }

    /**
     * The one callback object is handed to every provider rather than one callback per provider,
     * so a caller should expect to hear from more than one source.
     */
    public void cleanHistoryMessages(IM5ConversationType conversationType, String targetId,
            long recordTime, boolean remoteMessages, final MsgDeletedCallback callback) {
        for (IMProvider iProvider : providers) {
            iProvider.cleanHistoryMessages(conversationType, targetId, recordTime, remoteMessages, callback);
        }
    }

    public void cleanRemoteHistoryMessages(IM5ConversationType conversationType, String targetId, long recordTime,
            final MsgDeletedCallback callback) {
        for (IMProvider iProvider : providers) {
            iProvider.cleanRemoteHistoryMessages(conversationType, targetId, recordTime, callback);
        }
    }

    public void clearCallback() {
        for (IMProvider iProvider : providers) {
            iProvider.clearCallback();
        }
    }

    public void clearMessagesUnreadStatus(IM5ConversationType conversationType, String targetId,
            IM5Observer<Boolean> observer) {
        for (IMProvider iProvider : providers) {
            iProvider.clearMessagesUnreadStatus(conversationType, targetId, observer);
        }
    }

    /**
     * Every queued provider is connected with the same login info and shares the one AuthCallback.
     */
    public void connect(IM5LoginInfo loginInfo, AuthCallback authCallBack) {
        for (IMProvider iProvider : providers) {
            iProvider.connect(loginInfo, authCallBack);
        }
    }

    public void deleteMessages(IM5ConversationType conversationType, String targetId, long[] messageIds,
            final MsgDeletedCallback callback) {
        for (IMProvider iProvider : providers) {
            iProvider.deleteMessages(conversationType, targetId, messageIds, callback);
        }
    }

    public void deleteMessages(IM5ConversationType conversationType, String targetId,
            final MsgDeletedCallback callback) {
        for (IMProvider iProvider : providers) {
            iProvider.deleteMessages(conversationType, targetId, callback);
        }
    }

    /**
     * Disconnects providers in queue order with no filtering by passage or class.
     */
    public void disconnect() {
        for (IMProvider iProvider : providers) {
            iProvider.disconnect();
        }
    }

    public void enterConversation(IM5ConversationType conversationType, String targetId) {
        for (IMProvider iProvider : providers) {
            iProvider.enterConversation(conversationType, targetId);
        }
    }

    /**
     * Each provider fills the shared callback on its own; no combined list is built here.
     */
    public void getConversationList(final IMResultCallback<List<IMConversation>> callback) {
        for (IMProvider iProvider : providers) {
            iProvider.getConversationList(callback);
        }
    }

    public OnConnectStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        // With an empty queue there is no provider to ask, so the method reports UNCONNECTED
        // rather than null.
        IMProvider provider = providers.peek();
        if (provider == null) {
            return OnConnectStatusListener.ConnectionStatus.UNCONNECTED;
        }
        // The head's passage decides which class to look up: 1 selects the first RCProvider and 2
        // the first IM5Provider, wherever it sits in the queue. For example, if the head reports 2
        // and an IM5Provider is third in the queue, that third provider's status is returned.
        int passage = provider.getPassage();
        switch (passage) {
            case 1:
                for (IMProvider iProvider : providers) {
                    if (iProvider instanceof RCProvider) {
                        return iProvider.getCurrentConnectionStatus();
                    }
                }
                break;
            case 2:
                for (IMProvider iProvider : providers) {
                    if (iProvider instanceof IM5Provider) {
                        return iProvider.getCurrentConnectionStatus();
                    }
                }
                break;
        }
        // Reached when the head reports a passage other than 1 or 2, or when no provider of the
        // chosen class is queued. Callers then get null, not UNCONNECTED.
        return null;
    }

    /**
     * Provider 分流设置
     */
    public int getGroupProvider() {
        return mGroupProvider;
    }

    public void getHistoryMessages(IM5ConversationType conversationType, String targetId,
            long oldestMessageId, int count, IM5Observer<List<IMessage>> observer) {
        for (IMProvider iProvider : providers) {
            // GROUP conversations are read only from providers reporting passage 1, and every
            // other type goes to all providers. With one passage-1 and one passage-2 provider, a
            // GROUP request reaches one provider and a private request reaches both.
            if (conversationType == IM5ConversationType.GROUP) {
                if (iProvider.getPassage() == 1) {
                    iProvider.getHistoryMessages(conversationType, targetId, oldestMessageId, count, observer);
                }
            } else {
                iProvider.getHistoryMessages(conversationType, targetId, oldestMessageId, count, observer);
            }
        }
    }

    public void getLatestMessages(IM5ConversationType conversationType, String targetId, int count,
            IM5Observer<List<IMessage>> observer) {
        for (IMProvider iProvider : providers) {
            iProvider.getLatestMessages(conversationType, targetId, count, observer);
        }
    }

    /**
     * Scans in queue order and returns 2 as soon as an IM5Provider comes before any RCProvider,
     * while meeting an RCProvider first stops the scan and yields 1. Traced cases: [IM5Provider,
     * RCProvider] gives 2 and [RCProvider, IM5Provider] gives 1. An empty queue, or one holding
     * neither class, also gives 1, since other classes are skipped.
     */
    public int getPassage() {
        for (IMProvider iProvider : providers) {
            if (iProvider instanceof IM5Provider) {
                return 2;
            }
            if (iProvider instanceof RCProvider) {
                break;
            }
        }
        return 1;
    }

    public int getProvider() {
        return mProvider;
    }

    public void getRemoteHistoryMessages(IM5ConversationType conversationType, String targetId,
            long oldestMessageId, long recordTime, int count, IM5Observer<List<IMessage>> observer) {
        for (IMProvider iProvider : providers) {
            // Same group rule as getHistoryMessages: a GROUP request skips every provider whose
            // passage is not 1.
            if (conversationType == IM5ConversationType.GROUP) {
                if (iProvider.getPassage() == 1) {
                    iProvider.getRemoteHistoryMessages(conversationType, targetId, oldestMessageId, recordTime, count,
                            observer);
                }
            } else {
                iProvider.getRemoteHistoryMessages(conversationType, targetId, oldestMessageId, recordTime, count,
                        observer);
            }
        }
    }

    /**
     * Asynchronous counterpart of the deprecated overload. Instead of choosing one provider
     * through mProvider or mGroupProvider, it passes the shared observer to every provider.
     */
    public void getUnreadCount(IM5ConversationType conversationType, String targetId, IM5Observer<Integer> observer) {
        for (IMProvider iProvider : providers) {
            iProvider.getUnreadCount(conversationType, targetId, observer);
        }
    }

    // Picks the provider by mGroupProvider for groups and by mProvider otherwise (1 = RC, else IM5)
    @Deprecated
    public int getUnreadCount(IM5ConversationType conversationType, String targetId) {
        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider == 1) {
                for (IMProvider iProvider : providers) {
                    if (iProvider instanceof RCProvider) {
                        return iProvider.getUnreadCount(conversationType, targetId);
                    }
                }
            } else {
                for (IMProvider iProvider : providers) {
                    if (iProvider instanceof IM5Provider) {
                        return iProvider.getUnreadCount(conversationType, targetId);
                    }
                }
            }
        } else if (mProvider == 1) {
            for (IMProvider iProvider : providers) {
                if (iProvider instanceof RCProvider) {
                    return iProvider.getUnreadCount(conversationType, targetId);
                }
            }
        } else {
            for (IMProvider iProvider : providers) {
                if (iProvider instanceof IM5Provider) {
                    return iProvider.getUnreadCount(conversationType, targetId);
                }
            }
        }
        // Returned when no provider of the selected class is queued, so 0 can mean either no
        // unread messages or no matching provider.
        return 0;
    }

    /**
     * Each provider receives the same context, login info and configuration, in queue order.
     */
    public void init(Context context, IM5LoginInfo loginInfo, IM5Configure configure) {
        for (IMProvider iProvider : providers) {
            iProvider.init(context, loginInfo, configure);
        }
    }

    public void insertIncomingMessage(IM5ConversationType conversationType, String targetId, String senderUserId,
            String incomingMessageDirection, IM5MsgContent messageContent, long sentTime, UserInfo userInfo,
            IM5Observer<IMessage> observer) {
        for (IMProvider iProvider : providers) {
            iProvider.insertIncomingMessage(conversationType, targetId, senderUserId, incomingMessageDirection,
                    messageContent, sentTime, userInfo, observer);
        }
    }

    public void insertOutgoingMessage(IM5ConversationType conversationType, String targetId,
            MessageStatus sentStatus, IM5MsgContent messageContent, long sentTime, UserInfo userInfo, IM5Observer<IMessage> observer) {
        for (IMProvider iProvider : providers) {
            iProvider.insertOutgoingMessage(conversationType, targetId, sentStatus, messageContent, sentTime, userInfo,
                    observer);
        }
    }

    public void insertTiyaTeamMessage(String appKey, IM5ConversationType conversationType, String targetId,
            String senderUserId, String incomingMessageDirection, IM5MsgContent messageContent, long sentTime, UserInfo userInfo,
            IM5Observer<IMessage> observer) {
        for (IMProvider iProvider : providers) {
            iProvider.insertTiyaTeamMessage(appKey, conversationType, targetId, senderUserId, incomingMessageDirection,
                    messageContent, sentTime, userInfo, observer);
        }
    }

    public void leaveConversation(IM5ConversationType conversationType, String targetId) {
        for (IMProvider iProvider : providers) {
            iProvider.leaveConversation(conversationType, targetId);
        }
    }

    public void loadHistoryMessages(IM5ConversationType type, String targetId,
            boolean forward,
            long oldestMessageId,
            int count,
            HistoryObserver<List<IMessage>> observer
    ) {
        for (IMProvider iProvider : providers) {
            // Only passage-2 providers take paged loads. If no provider reports 2, this method
            // never calls the observer.
            if (iProvider.getPassage() == 2) {
                iProvider.loadHistoryMessages(type, targetId, forward, oldestMessageId, count, observer);
            }
        }
    }

    public void loadMiniHistoryMessages(IM5ConversationType type, String targetId,
            boolean forward,
            long oldestMessageId,
            int count,
            HistoryObserver<List<IMessage>> observer
    ) {
        for (IMProvider iProvider : providers) {
            // Same passage-2 filter as loadHistoryMessages.
            if (iProvider.getPassage() == 2) {
                iProvider.loadMiniHistoryMessages(type, targetId, forward, oldestMessageId, count, observer);
            }
        }
    }

    /**
     * Logs out every provider with the one shared AuthCallback.
     */
    public void logout(AuthCallback callback) {
        for (IMProvider iProvider : providers) {
            iProvider.logout(callback);
        }
    }

    public void recallMessage(IM5ConversationType conversationType, IMessage message, String pushContent,
            final IMResultCallback<IMRecallNotifyMessage> callback) {
        for (IMProvider iProvider : providers) {
            iProvider.recallMessage(conversationType, message, pushContent, callback);
        }
    }

    public void registerMessageType(Class<? extends IM5MsgContent> im5Content) {
        for (IMProvider iProvider : providers) {
            iProvider.registerMessageType(im5Content);
        }
    }

    /**
     * Pairs a content class with its counterpart from the io.rong library and gives the pair to
     * every provider.
     */
    public void registerMessageType(Class<? extends IM5MsgContent> im5Content,
            Class<? extends MessageContent> rcContent) {
        for (IMProvider iProvider : providers) {
            iProvider.registerMessageType(im5Content, rcContent);
        }
    }

    public void removeConversation(IM5ConversationType conversationType, String targetId,
            IM5Observer<Boolean> observer) {
        for (IMProvider iProvider : providers) {
            iProvider.removeConversation(conversationType, targetId, observer);
        }
    }

    public void resendMessages(IM5ConversationType conversationType, IMessage message, String senderUserId,
            String pushContent, final MediaMessageCallback mediaMessageCallback) {
        for (IMProvider iProvider : providers) {
            iProvider.resendMessages(conversationType, message, senderUserId, pushContent, mediaMessageCallback);
        }
    }

    public void sendImageMessage(IM5ConversationType conversationType, IMessage message, String pushContent,
            String apppushContentdata, final MediaMessageCallback mediaMessageCallback) {
        for (IMProvider iProvider : providers) {
            iProvider.sendImageMessage(conversationType, message, pushContent, apppushContentdata, mediaMessageCallback);
        }
    }

    public void sendImageMessage(IM5ConversationType conversationType, String targetId, IM5MsgContent messageContent,
            String pushContent, String appData, final MediaMessageCallback callback) {
        for (IMProvider iProvider : providers) {
            iProvider.sendImageMessage(conversationType, targetId, messageContent, pushContent, appData, callback);
        }
    }

    public void sendMediaMessage(IM5ConversationType conversationType, IMessage message, String pushContent,
            String appData, final MediaMessageCallback callback) {
        for (IMProvider iProvider : providers) {
            iProvider.sendMediaMessage(conversationType, message, pushContent, appData, callback);
        }
    }

    public void sendMessage(IM5ConversationType conversationType, IMessage message, String pushContent,
            String appData, MessageCallback callback) {
        for (IMProvider iProvider : providers) {
            iProvider.sendMessage(conversationType, message, pushContent, appData, callback);
        }
    }

    public void sendMessage(IM5ConversationType conversationType, String targetId, IM5MsgContent messageContent,
            String pushContent, String appData, final MessageCallback callback) {
        for (IMProvider iProvider : providers) {
            iProvider.sendMessage(conversationType, targetId, messageContent, pushContent, appData, callback);
        }
    }

    public void setConnectionStatusListener(OnConnectStatusListener connectionLinstener) {
        for (IMProvider iProvider : providers) {
            iProvider.setConnectionStatusListener(connectionLinstener);
        }
    }

    /**
     * A plain field write with no range check. Any value other than 1 sends group unread counts to
     * IM5Provider.
     */
    public void setGroupProvider(int type) {
        mGroupProvider = type;
    }

    public void setMessageLocalExtra(IM5ConversationType conversationType, long messageId, String extra) {
        for (IMProvider iProvider : providers) {
            // Forwarded under the provider's method name setLocalExtra, and every provider
            // receives the same message id and extra.
            iProvider.setLocalExtra(conversationType, messageId, extra);
        }
    }

    public void setOnRecallMessageListener(OnRecallMsgListener listener) {
        for (IMProvider iProvider : providers) {
            iProvider.setOnRecallMessageListener(listener);
        }
    }

    public void setOnReceiveMessageListener(IM5Observer2<List<IMessage>> observer) {
        for (IMProvider iProvider : providers) {
            iProvider.setOnReceiveMessageListener(observer);
        }
    }

    /**
     * A plain field write with no check. Only the value 1 selects RCProvider for non-group unread
     * counts.
     */
    public void setProvider(int type) {
        mProvider = type;
    }

    public void setPushContentShowStatus(boolean isVisibility, IM5Observer<Boolean> observer) {
        for (IMProvider iProvider : providers) {
            iProvider.setPushContentShowStatus(isVisibility, observer);
        }
    }

    public void setReadReceiptListener(OnReadReceiptListener listener) {
        for (IMProvider iProvider : providers) {
            iProvider.setReadReceiptListener(listener);
        }
    }

    public void setServerInfo(String navi, String fileServer) {
        for (IMProvider iProvider : providers) {
            iProvider.setServerInfo(navi, fileServer);
        }
    }

    public void setType2NameMapping(Type2NameMapping type2NameMapping) {
        // Unlike the other setters, this one is not sent to each provider. The mapping is stored
        // once through the static Utils call.
        Utils.setType2NameMapping(type2NameMapping);
    }

    /**
     * Logs the current process name and id, then takes the provider queue from the factory.
     * Because the constructor is private, getInstance is the only way to get an agent.
     */
    private IMAgent() {
        Logz.tag(IMAgent.class.getSimpleName())
                .i("  RongYunManager IMAgent,进程名为:%s,进程id为%d", ApplicationContext.getCurProcessName(),
                        android.os.Process.myPid());
        providers = IMProviderFactory.getProvider();
    }

    public static IMAgent getInstance() {
        return SingletonHolder.mInstance;
    }

    public void addConversationsObserver(IM5Observer<List<IConversation>> observer) {
        // Registers the same observer with every provider.
        for(IMProvider iProvider : providers){
            iProvider.addConversationsObserver(observer);
        }
    }
}
