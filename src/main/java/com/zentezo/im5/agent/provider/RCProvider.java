package com.zentezo.im5.agent.provider;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.auth.OnConnectStatusListener;
import com.zentezo.im5.agent.common.IMResultCallback;
import com.zentezo.im5.agent.common.UUIDUtil;
import com.zentezo.im5.agent.conversation.IMConvNotifyStatus;
import com.zentezo.im5.agent.conversation.IMConversation;
import com.zentezo.im5.agent.event.ClearRongYunEvent;
import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.agent.message.OnReadReceiptListener;
import com.zentezo.im5.agent.message.OnRecallMsgListener;
import com.zentezo.im5.agent.message.content.RCApplicationPushNews;
import com.zentezo.im5.agent.message.content.RCApplicationPushReport;
import com.zentezo.im5.agent.message.content.RCCountedSystemTipsMsg;
import com.zentezo.im5.agent.message.content.RCGeneralCommandMessage;
import com.zentezo.im5.agent.message.content.RCGifImgMsg;
import com.zentezo.im5.agent.message.content.RCGroupNoticeMessage;
import com.zentezo.im5.agent.message.content.RCMagicVoiceMediaMessageContent;
import com.zentezo.im5.agent.message.content.RCPartyInvitationMessage;
import com.zentezo.im5.agent.message.content.RCShareGroupMsg;
import com.zentezo.im5.agent.message.content.RCShareRandomRoomMsg;
import com.zentezo.im5.agent.message.content.RCShowUserSignatureMessage;
import com.zentezo.im5.agent.message.content.RCSystemGeneralMessage;
import com.zentezo.im5.agent.message.content.RCSystemTipsMessage;
import com.zentezo.im5.agent.message.content.RCUserStateReplyMsg;
import com.zentezo.im5.agent.message.content.RCVoiceBottleMessage;
import com.zentezo.im5.agent.message.content.RCVoiceInvitationMessage;
import com.zentezo.im5.agent.message.content.RCVoiceMediaMessageContent;
import com.zentezo.im5.agent.message.content.RCZYEmoticonContent;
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
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RC适配管理类
 * tips:融云token -> 状态值 ：
 *      1. ERRTYPE_FAILED 融云sdk异常，error类型
 *      2. ERRCODE_LOGININ_EMPTY 融云sdk 传递的userInfo 为null
 *      3. ERRCODE_LOGGING_IN 上层调用connect,返回login in 状态
 *      4. ERRCODE_TOKENINCORRECT 融云回调为connect TOKEN_INCORRECT
 */

public class RCProvider implements IMProvider {

    private static final String TAG = "imAgent.RCProvider";

    public static final int ERRTYPE_FAILED = -1314;
    private static final int ERRTYPE_SUCCESS = 0;
    private static final int ERRCODE_TOKENINCORRECT = 5;
    private static final int ERRCODE_LOGININ_EMPTY = 6;
    private static final int ERRCODE_LOGGING_IN = 7;
    private RongIMClient.ConnectionStatusListener.ConnectionStatus mCurrentConnectionStatus;
    private String mUserId;
    private String mCurrentTarget;
    private Map<String, Integer> mUnreadMessageMap = new ConcurrentHashMap<>();
    /**
     * 是否走融云单聊的标记，0为没有进行融云标签判断，仅初始化，1,2为分别是融云和自有通道
     */
    private int mProvider = 0;
    /**
     * 是否走融云群聊的标记，0为还没未走到这个分支，仅初始化，1,2为分别是融云和自有通道
     */
    private int mGroupProvider = 0;
    /**
     * 进入会话时，当前会话的convType
     */
    private IM5ConversationType mConvType;
    /**
     * 融云单双聊灰度初始化开关，1：融云，2：自有，3：双通道
     */
    private int mConfigInit;
    /**
     * 是否走sdk，根据融云控制层判断
     */
    private boolean isInit;
    /**
     * 是否由融云提供单聊/群聊服务，否则只做连接结果打点
     */
    private boolean isProvideServices;

    private List<IMConversation> buildIMConv(List<Conversation> list) {
        List<IMConversation> imConversationList = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return imConversationList;
        }
        long start = System.currentTimeMillis();
        for (Conversation conversation : list) {
            if (conversation == null) {
                continue;
            }
            if (Long.parseLong(conversation.getTargetId()) == 1597128209505L) {
                //过滤喜欢我的人账号，两个账号不在会话列表显示
                Logz.tag(TAG).i("buildIMConv 屏蔽喜欢我的人账号");
                continue;
            }
            if (Long.parseLong(conversation.getTargetId()) == 1597128209504L) {
                //过滤我喜欢的人账号，两个账号不在会话列表显示
                Logz.tag(TAG).i("buildIMConv 屏蔽我喜欢的人账号");
                continue;
            }

            IMConversation conv = new IMConversation();
            conv.setConversationTitle(conversation.getConversationTitle());
            if (conversation.getConversationType() != null) {
                conv.setConvType(IM5ConversationType.setValue(conversation.getConversationType().getValue()));
            }
            conv.setDraft(conversation.getDraft());
            conv.setLatestMessageId(conversation.getLatestMessageId());
            conv.setMentionedCount((conversation.getMentionedCount()));
            if (conversation.getNotificationStatus() != null) {
                conv.setNotificationStatus(IMConvNotifyStatus.setValue(conversation.getNotificationStatus().getValue()));
            }
            conv.setObjectName(conversation.getObjectName());
            conv.setPortraitUrl(conversation.getPortraitUrl());

            IMessage latestMessage = Utils.buildIM5Message(conversation);
            conv.setLatestMessage(latestMessage);

            if (conversation.getReceivedStatus() != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("receivedStatus", conversation.getReceivedStatus().getFlag());
                    latestMessage.setLocalExtra(jsonObject.toString()); //把最后一条消息的已读状态带给上层
                } catch (JSONException e) {
                    LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
                    LogzTagUtils.e(TAG + e.getMessage());
                }

            }
            conv.setReceivedTime(conversation.getReceivedTime());
            conv.setSenderUserId(conversation.getSenderUserId());
            conv.setSenderUserName(conversation.getSenderUserName());
            if (conversation.getSentStatus() != null) {
                if (conversation.getSentStatus() == Message.SentStatus.SENT) {
                    conv.setSentStatus(MessageStatus.SUCCESS);
                } else if (conversation.getSentStatus() == Message.SentStatus.SENDING) {
                    conv.setSentStatus(MessageStatus.SENDING);
                } else if (conversation.getSentStatus() == Message.SentStatus.FAILED) {
                    conv.setSentStatus(MessageStatus.FAILED);
                }
            }
            conv.setSentTime(conversation.getSentTime());
            conv.setTargetId(conversation.getTargetId());
            conv.setTop(conversation.isTop());
            conv.setUnreadMessageCount(conversation.getUnreadMessageCount());
            long end = System.currentTimeMillis();
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.i(TAG + "buildIMConv() cost times : " + (end - start));

            imConversationList.add(conv);
        }
        return imConversationList;
    }

    private IMRecallNotifyMessage buildIMRecallNotifyMsg(RecallNotificationMessage recallNtfMsg) {
        if (recallNtfMsg == null) {
            return null;
        }
        IMRecallNotifyMessage recallMsg = new IMRecallNotifyMessage();
        recallMsg.decode(new String(recallNtfMsg.encode()));
        return recallMsg;
    }

    /**
     * 上报融云连接结果打点
     */
    private void connectEvent(String accid, int result, int errorType, int errorCode) {
        Logz.tag(TAG).i("融云登陆打点,result=" + result + " errorType=" + errorType + " errorCode=" + errorCode);
        IMReflectUtils.onEvent("EVENT_CHAT_CHATROOM_CONNECT_RESULT",
                "passage", "rongyun",
                "result", result,
                "errorType", errorType,
                "errorCode", errorCode,
                "randomId", UUIDUtil.getUUIDAndCache(accid));
    }

    /**
     * 根据配置打开融云灰度
     */
    private void controlGate(String extra) {
        Logz.tag(TAG).i(" controlGate.config=" + extra);

        if (!TextUtils.isEmpty(extra)) {
            JSONObject ex = null;
            try {
                ex = new JSONObject(extra);

                mConfigInit = ex.optInt("init", 1);//灰度初始化
                mProvider = ex.optInt("provider", 2);//单聊开关
                mGroupProvider = ex.optInt("groupProvider", 2);//群聊开关

                if (mProvider == 1) {
                    if (ApplicationUtils.IS_DEBUG) {
                        Toast.makeText(ApplicationContext.getContext(), "当前单聊是融云", Toast.LENGTH_LONG).show();
                    }
                }
                if (mGroupProvider == 1) {
                    if (ApplicationUtils.IS_DEBUG) {
                        Toast.makeText(ApplicationContext.getContext(), "当前群聊是融云", Toast.LENGTH_LONG).show();
                    }
                }

                IMAgent.getInstance().setProvider(mProvider);
                IMAgent.getInstance().setGroupProvider(mGroupProvider);

                if (mConfigInit == 1 || mConfigInit == 3) {
                    isInit = true;
                }
                if (mProvider == 1 || mGroupProvider == 1) {
                    isProvideServices = true;
                    isInit = true;
                }

                Logz.tag(TAG).i(" 融云单聊mProvider=" + mProvider + " 群聊mGroupProvider=" + mGroupProvider);

            } catch (JSONException e) {
                LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
                LogzTagUtils.e(TAG + e.getMessage());
            }

        } else {//默认单双聊为融云通道
            mConfigInit = 1;
            isInit = true;
            isProvideServices = true;
        }

        if (!isInit) {//如果灰度没有全开或者单双聊没有一个走融云通道，那么不初始化SDK
            IMProviderFactory.removeProvider(this);
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "init(): isInit is false, cannot init RC");
        }

    }

    /**
     * @param json appKey配置
     * @return 拿到融云的appkey
     */
    private String getAppKey(String json) {
        String appKey = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                appKey = jsonObject.optString(IMAgent.AppKey.RC.toString(), "");
                LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
                LogzTagUtils.i(TAG + "appKey=" + appKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return appKey;
    }

    @Override
    public void addConversationsObserver(final IM5Observer<List<IConversation>> callback) {
        //不能支持
    }

    @Override
    public void clearCallback() {
        //不能支持
    }

    @Override
    public void cleanHistoryMessages(IM5ConversationType conversationType, String targetId, long dateTime, boolean clearRemote, final MsgDeletedCallback dataTimeCallback) {

        RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, dateTime, clearRemote, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (dataTimeCallback != null) {
                    if (clearRemote) {
                        dataTimeCallback.onRemoteResult(ERRTYPE_SUCCESS, 0, "");
                    } else {
                        dataTimeCallback.onLocalResult(true);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

                if (dataTimeCallback != null) {
                    if (clearRemote) {
                        dataTimeCallback.onRemoteResult(ERRTYPE_FAILED, 0, "");
                    } else {
                        dataTimeCallback.onLocalResult(false);
                    }
                }
            }

        });
    }

    @Override
    public void cleanRemoteHistoryMessages(IM5ConversationType conversationType, String targetId, long dateTime, final MsgDeletedCallback dataTimeCallback) {

        RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, dateTime, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

                if (dataTimeCallback != null) {
                    dataTimeCallback.onRemoteResult(ERRTYPE_SUCCESS, 0, "");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (dataTimeCallback != null) {
                    dataTimeCallback.onRemoteResult(ERRTYPE_FAILED, errorCode.getValue(), "");
                }
            }

        });
    }

    @Override
    public void clearMessagesUnreadStatus(IM5ConversationType conversationType, String targetId, final IM5Observer<Boolean> callback) {

        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

                if (callback != null) {
                    callback.onEvent(aBoolean);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(ERRTYPE_FAILED, e.getValue(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void connect(IM5LoginInfo loginInfo, final AuthCallback authCallback) {
        if (loginInfo == null) {
            if (authCallback != null) {
                authCallback.onFail(ERRTYPE_FAILED, ERRCODE_LOGININ_EMPTY, "login info is empty");
            }
            return;
        }
        mUserId = loginInfo.getAccid();
        Logz.tag(TAG).i("开始登陆融云");
        if (mCurrentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            Logz.tag(TAG).i("融云正在登陆中，当做成功");
            if (authCallback != null) {
                authCallback.onSuccess();
            }
            connectEvent(loginInfo.getAccid(), 1, ERRTYPE_SUCCESS, ERRTYPE_SUCCESS);
            return;
        }
        String encryedIM = loginInfo.getToken();
        IMReflectUtils.onEvent("EVENT_CHAT_CHATROOM_INITIATE_CONNECT_RESULT",
                "passage", "rongyun",
                "randomId", UUIDUtil.getUUIDAndCache(loginInfo.getAccid()));
        mCurrentConnectionStatus = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING;
        RongIMClient.connect(encryedIM, new RongIMClient.ConnectCallback() {

            @Override
            public void onSuccess(String s) {
                mCurrentConnectionStatus = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
                Logz.tag(TAG).i("融云登陆成功");
                if (isProvideServices) {
                    if (authCallback != null) {
                        authCallback.onSuccess();
                    }
                } else {//非服务提供方，只用于打点
                    LogzTagUtils.setTag("com/zentezo/im5/agent/provider/RCProvider$17");
                    LogzTagUtils.i(TAG + "onSuccess() 上报融云的connect结果打点");
                }
                connectEvent(loginInfo.getAccid(), 1, ERRTYPE_SUCCESS, ERRTYPE_SUCCESS);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                Logz.tag(TAG).i("登陆失败，connectionErrorCode=" + connectionErrorCode + ",isProvideServices=" + isProvideServices);
                if (connectionErrorCode == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) {
                    mCurrentConnectionStatus = RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                    if (authCallback != null && isProvideServices) {
                        authCallback.onFail(ERRTYPE_FAILED, ERRCODE_TOKENINCORRECT, "token incorrect");
                    }
                    connectEvent(loginInfo.getAccid(), ERRTYPE_SUCCESS, ERRTYPE_FAILED, ERRCODE_TOKENINCORRECT);
                } else {
                    mCurrentConnectionStatus = RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
                    if (authCallback != null && isProvideServices) {
                        authCallback.onFail(ERRTYPE_FAILED, connectionErrorCode.getValue(), "connect onError");
                    }
                    connectEvent(loginInfo.getAccid(), ERRTYPE_SUCCESS, ERRTYPE_FAILED, connectionErrorCode.getValue());
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                Logz.tag(TAG).i("融云数据库已经打开了");
            }

        });
    }

    @Override
    public void deleteMessages(IM5ConversationType conversationType, String targetId, final MsgDeletedCallback iDeletedListener) {

        RongIMClient.getInstance().deleteMessages(Conversation.ConversationType.setValue(conversationType.getValue()),
                targetId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (iDeletedListener != null) {
                            iDeletedListener.onRemoteResult(ERRTYPE_SUCCESS, 0, "");
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                        if (iDeletedListener != null) {
                            iDeletedListener.onRemoteResult(ERRTYPE_FAILED, e.getValue(), "");
                        }
                    }
                });
    }

    @Override
    public void deleteMessages(IM5ConversationType conversationType, String targetId, long[] messageIds, final MsgDeletedCallback iDeletedListener) {
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).d("当前单聊不支持融云");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).d("当前群聊不支持融云");
            return;
        }
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "deleteMessages(): provider is false, cannot deleteMessages");
            return;
        }

        int[] mids = new int[messageIds.length];
        for (int i = 0; i < messageIds.length; ++i) {
            mids[i] = (int) messageIds[i];
        }

        RongIMClient.getInstance().deleteMessages(mids, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (iDeletedListener != null) {
                    iDeletedListener.onLocalResult(aBoolean);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (iDeletedListener != null) {
                    iDeletedListener.onLocalResult(false);
                }
            }
        });

    }

    @Override
    public void disconnect() {

        RongIMClient.getInstance().disconnect();
    }

    @Override
    public void enterConversation(final IM5ConversationType conversationType, final String targetId) {
        mConvType = conversationType;
        mCurrentTarget = targetId;
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                EventBus.getDefault().post(new ClearRongYunEvent(targetId, conversationType.getValue()));
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    @Override
    public void getConversationList(final IMResultCallback<List<IMConversation>> imResultCallback) {

        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "getConversationList(): provider is false, cannot getConversationList");
            return;
        }
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversationList) {

                if (imResultCallback != null) {
                    //单聊群聊都开融云，则两个都走融云通道
                    if (mGroupProvider == 1 && mProvider == 1) {
                        imResultCallback.onSuccess(buildIMConv(conversationList));
                    } else if (mGroupProvider == 1) { //单聊开自己的
                        if (conversationList != null && conversationList.size() > 0) {
                            List<Conversation> imConversations = new ArrayList<>();
                            for (Conversation conversation : conversationList) {
                                if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                                    imConversations.add(conversation);
                                }
                            }
                            if (imConversations.size() > 0) {
                                Logz.tag("xiaowen").i("融云 的群聊会话个数为:" + imConversations.size());
                                imResultCallback.onSuccess(buildIMConv(imConversations));
                            }

                        } else {
                            imResultCallback.onSuccess(buildIMConv(conversationList));
                        }
                    } else if (mProvider == 1) {//群聊开自己的
                        if (conversationList != null && conversationList.size() > 0) {
                            List<Conversation> imConversations = new ArrayList<>();
                            for (Conversation conversation : conversationList) {
                                if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                    imConversations.add(conversation);
                                }
                            }
                            //集合至少有一条单聊或者群聊
                            if (imConversations.size() > 0) {
                                Logz.tag("xiaowen").i("融云 的单聊会话个数为:" + imConversations.size());
                                imResultCallback.onSuccess(buildIMConv(imConversations));
                            }

                        } else {
                            imResultCallback.onSuccess(buildIMConv(conversationList));
                        }
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (imResultCallback != null) {
                    imResultCallback.onError(ERRTYPE_FAILED, e.getValue(), e.getMessage());
                }
            }
        });
    }

    @Override
    public OnConnectStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "getCurrentConnectionStatus(): provider is false, cannot getCurrentConnectionStatus");
            return null;
        }

        RongIMClient.ConnectionStatusListener.ConnectionStatus connectStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
        OnConnectStatusListener.ConnectionStatus currentConnectionStatus = OnConnectStatusListener.ConnectionStatus.setValue(connectStatus.getValue());
        return currentConnectionStatus;
    }

    @Override
    public void getHistoryMessages(IM5ConversationType conversationType, String targetId, long oldestMessageId, int count, final IM5Observer<List<IMessage>> callback) {
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).d("当前单聊不支持融云");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).d("当前群聊不支持融云");
            return;
        }
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "getHistoryMessages(): provider is false, cannot getHistoryMessages");
            return;
        }

        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, (int) oldestMessageId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                String originStr = TAG + "getHistoryMessages() Messages:\n" + new Gson().toJson(messages);
                LogzTagUtils.setTag("com/zentezo/im5/agent/provider/RCProvider$22");
                LogzTagUtils.i(originStr);
                if (callback != null) {
                    List<IMessage> imList = Utils.buildIMessages(messages);
                    String imStr = TAG + "getHistoryMessages() IMessages:\n" + new Gson().toJson(imList);
                    LogzTagUtils.setTag("com/zentezo/im5/agent/provider/RCProvider$22");
                    LogzTagUtils.i(imStr);
                    callback.onEvent(imList);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(ERRTYPE_FAILED, e.getValue(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void getLatestMessages(final IM5ConversationType conversationType, final String targetId, int count, final IM5Observer<List<IMessage>> callback) {

        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "getLatestMessages(): provider is false, cannot getLatestMessages");
            return;
        }
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).d("当前单聊不支持融云");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).d("当前群聊不支持融云");
            return;
        }
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (callback != null) {
                    List<IMessage> imList = Utils.buildIMessages(messages);
                    callback.onEvent(imList);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(ERRTYPE_FAILED, e.getValue(), e.getMessage());
                }
            }
        });
    }

    @Override
    public int getPassage() {
        return isProvideServices ? 1 : 2;
    }

    @Override
    public void getRemoteHistoryMessages(IM5ConversationType conversationType, String targetId, long dateTime, long oldestMessageId, int count, final IM5Observer<List<IMessage>> callback) {
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).d("当前单聊不支持融云");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).d("当前群聊不支持融云");
            return;
        }
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "getRemoteHistoryMessages(): provider is false, cannot getRemoteHistoryMessages");
            return;
        }
        RongIMClient.getInstance().getRemoteHistoryMessages(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, dateTime, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                Logz.tag(TAG).d("群聊当前线程为:" + Thread.currentThread().getName());
                if (callback != null) {
                    List<IMessage> imList = Utils.buildIMessages(messages);
                    callback.onEvent(imList);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(ERRTYPE_FAILED, e.getValue(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void getUnreadCount(IM5ConversationType conversationType, String targetId, final IM5Observer<Integer> callback) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "getUnreadCount(): provider is false, cannot getUnreadCount");
            return;
        }
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).d("当前单聊不支持融云");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).d("当前群聊不支持融云");
            return;
        }

        RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (callback != null) {
                    callback.onEvent(integer);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(ERRTYPE_FAILED, e.getValue(), e.getMessage());
                }
            }
        });
    }

    @Override
    public int getUnreadCount(IM5ConversationType conversationType, final String targetId) {
        int unReadCount = 0;
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "getUnreadCount(): provider is false, cannot recallMessage");
            return 0;
        }
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).d("当前单聊不支持融云");
            return 0;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).d("当前群聊不支持融云");
            return 0;
        }

        //异步结果转同步，最多等待2秒
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                mUnreadMessageMap.put(targetId, integer);
                countDownLatch.countDown();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mUnreadMessageMap.containsKey(targetId)) {
            unReadCount = mUnreadMessageMap.get(targetId);
        }
        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
        LogzTagUtils.i(TAG + "getUnreadCount() 融云同步方法得到得结果 unReadCount=" + unReadCount);
        return unReadCount;
    }

    @Override
    public void init(Context context, IM5LoginInfo loginInfo, IM5Configure config) {
        controlGate(config.getExtra());
        if (!isInit) {
            return;
        }
        //融云获取的app key
        if (TextUtils.isEmpty(config.getAppKey())) {
            RongIMClient.init(context);
        } else {
            String appKey = getAppKey(config.getAppKey());
            RongIMClient.init(context, appKey);
        }

    }

    @Override
    public void insertIncomingMessage(IM5ConversationType conversationType, String targetId, String senderUserId, String receivedStatus, IM5MsgContent content, long sentTime, UserInfo userInfo, final IM5Observer<IMessage> resultCallback) {
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, senderUserId, new Message.ReceivedStatus(Utils.getReceiveStatus(receivedStatus)), Utils.buildRCMsgContent(userInfo, content), sentTime, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                if (resultCallback != null) {
                    IMessage p2PMessage = Utils.buildIMessage(message, null, null);
                    resultCallback.onEvent(p2PMessage);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (resultCallback != null) {
                    resultCallback.onError(ERRTYPE_FAILED, e.getValue(), e.getMessage());
                }

            }
        });
    }

    @Override
    public void insertOutgoingMessage(IM5ConversationType conversationType, String targetId, MessageStatus sentStatus, IM5MsgContent content, long sentTime, UserInfo userInfo, final IM5Observer<IMessage> resultCallback) {
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).d("当前单聊不支持融云");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).d("当前群聊不支持融云");
            return;
        }

        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, Utils.getSentStatus(sentStatus), Utils.buildRCMsgContent(userInfo, content), sentTime, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message p2PMessage) {
                if (resultCallback != null) {
                    IMessage message = Utils.buildIMessage(p2PMessage, null, null);
                    resultCallback.onEvent(message);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (resultCallback != null) {
                    resultCallback.onError(ERRTYPE_FAILED, e.getValue(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void insertTiyaTeamMessage(String teamId, IM5ConversationType conversationType, String targetId, String senderUserId, String receivedStatus, IM5MsgContent content, long sentTime, UserInfo userInfo, final IM5Observer<IMessage> resultCallback) {
        //按接收消息写入
        insertIncomingMessage(conversationType, targetId, senderUserId, receivedStatus, content, sentTime, userInfo, resultCallback);
    }

    @Override
    public void leaveConversation(final IM5ConversationType conversationType, final String targetId) {
        mCurrentTarget = null;
        if (mConvType != null) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.setValue(mConvType.getValue()), targetId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    EventBus.getDefault().post(new ClearRongYunEvent(targetId, conversationType.getValue()));
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }
    }

    @Override
    public void loadHistoryMessages(IM5ConversationType conversationType, String targetId, boolean needFork, long dateTime, int maxHistoryNum, HistoryObserver<List<IMessage>> maxHistoryNumCallback) {
        //不能支持
    }

    @Override
    public void loadMiniHistoryMessages(IM5ConversationType conversationType, String targetId, boolean needFork, long dateTime, int maxHistoryNum, HistoryObserver<List<IMessage>> maxHistoryNumCallback) {
        //不能支持
    }

    @Override
    public void logout(AuthCallback authCallback) {
        RongIMClient.getInstance().logout();
    }

    @Override
    public void recallMessage(final IM5ConversationType conversationType, final IMessage message, String pushContent, final IMResultCallback<IMRecallNotifyMessage> resultCallback) {
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).d("当前单聊不支持融云");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).d("当前群聊不支持融云");
            return;
        }
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "recallMessage(): provider is false, cannot recallMessage");
            return;
        }
        RongIMClient.getInstance().recallMessage(Utils.buildRCMessage(message), pushContent, new RongIMClient.ResultCallback<RecallNotificationMessage>() {
            @Override
            public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(buildIMRecallNotifyMsg(recallNotificationMessage));
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (resultCallback != null) {
                    resultCallback.onError(ERRTYPE_FAILED, e.getValue(), e.getMessage());
                }
            }
        });

    }

    @Override
    public void registerMessageType(Class<? extends IM5MsgContent> clazz) {
        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
        LogzTagUtils.d(TAG + "registerMessageType :" + clazz.getName());
        try {
            IM5MsgContent msgContent = clazz.newInstance();
            int msgType = Utils.getMsgType(msgContent);
            if (mConfigInit == 1) {//如果是1那么全开走融云，没有分别挡住融云
                Utils.registerIM5ContentClass(msgType, clazz);
            }
            switch (msgType) {
                case 10001:
                    RongIMClient.registerMessageType(RCApplicationPushReport.class);
                    break;
                case 10002:
                    RongIMClient.registerMessageType(RCShowUserSignatureMessage.class);
                    break;
                case 10003:
                    RongIMClient.registerMessageType(RCSystemGeneralMessage.class);
                    break;
                case 10004:
                    RongIMClient.registerMessageType(RCMagicVoiceMediaMessageContent.class);
                    break;
                case 10005:
                    RongIMClient.registerMessageType(RCPartyInvitationMessage.class);
                    break;
                case 10006:
                    RongIMClient.registerMessageType(RCSystemTipsMessage.class);
                    break;
                case 10007:
                    RongIMClient.registerMessageType(RCVoiceInvitationMessage.class);
                    break;
                case 10008:
                    RongIMClient.registerMessageType(RCApplicationPushNews.class);
                    break;
                case 10010:
                    RongIMClient.registerMessageType(RCVoiceBottleMessage.class);
                    break;
                case 10011:
                    RongIMClient.registerMessageType(RCVoiceMediaMessageContent.class);
                    break;
                case 10012:
                    RongIMClient.registerMessageType(RCZYEmoticonContent.class);
                    break;
                case 10017:
                    RongIMClient.registerMessageType(RCShareGroupMsg.class);
                    break;
                case 10018:
                    RongIMClient.registerMessageType(RCGroupNoticeMessage.class);
                    break;
                case 10019:
                    RongIMClient.registerMessageType(RCGeneralCommandMessage.class);
                    break;
                case 10020:
                    RongIMClient.registerMessageType(RCShareRandomRoomMsg.class);
                    break;
                case 10021:
                    RongIMClient.registerMessageType(RCUserStateReplyMsg.class);
                case 10022:
                    RongIMClient.registerMessageType(RCCountedSystemTipsMsg.class);
                case 10023:
                    RongIMClient.registerMessageType(RCGifImgMsg.class);
                default:
                    break;
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.e(TAG + e.getMessage());
        }
    }

    @Override
    public void registerMessageType(Class<? extends IM5MsgContent> clazz, Class<? extends MessageContent> messageContent) {
        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
        LogzTagUtils.d(TAG + "registerMessageType :" + clazz.getName());
        try {
            IM5MsgContent msgContent = clazz.newInstance();
            int msgType = Utils.getMsgType(msgContent);
            if (mConfigInit == 1) {//如果是1那么全开走融云，没有分别挡住融云
                Utils.registerIM5ContentClass(msgType, clazz);
            }
            RongIMClient.registerMessageType(messageContent);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.e(TAG + e.getMessage());
        }
    }

    @Override
    public void removeConversation(IM5ConversationType conversationType, String targetId, final IM5Observer<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

                if (callback != null) {
                    callback.onEvent(aBoolean);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

                if (callback != null) {
                    callback.onError(ERRTYPE_FAILED, e.getValue(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void resendMessages(IM5ConversationType conversationType, final IMessage im5Message, final String pushContent, String pushData, final MediaMessageCallback messageCallback) {
        //不能支持
    }

    @Override
    public void sendImageMessage(IM5ConversationType conversationType, String targetId, IM5MsgContent content, final String pushContent, final String pushData, final MediaMessageCallback messageCallback) {
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).i("当前单聊不支持融云");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).i("当前群聊不支持融云");
            return;
        }
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "sendImageMessage(): provider is false, cannot sendImageMessage");
            return;
        }
        RongIMClient.getInstance().sendImageMessage(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, Utils.buildRCMsgContent(getUserInfo(), content), pushContent, pushData, new RongIMClient.SendImageMessageCallback() {

            @Override
            public void onAttached(Message message) {
                if (messageCallback != null) {
                    messageCallback.onAttached(Utils.buildIMessage(message, pushContent, pushData));
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (messageCallback != null) {
                    messageCallback.onSuccess(Utils.buildIMessage(message, pushContent, pushData));
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (messageCallback != null) {
                    messageCallback.onError(Utils.buildIMessage(message, pushContent, pushData), ERRTYPE_FAILED, e.getValue(), "");
                }
            }

            @Override
            public void onProgress(Message message, int progress) {
                if (messageCallback != null) {
                    messageCallback.onProgress(Utils.buildIMessage(message, pushContent, pushData), 100, progress);
                }
            }

        });
    }

    @Override
    public void sendImageMessage(IM5ConversationType conversationType, final IMessage im5Message, final String pushContent, final String pushData, final MediaMessageCallback messageCallback) {
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).d("当前单聊不支持融云");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).d("当前群聊不支持融云");
            return;
        }
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "sendImageMessage(): provider is false, cannot sendImageMessage");
            return;
        }
        RongIMClient.getInstance().sendImageMessage(Utils.buildRCMessage(im5Message), pushContent, pushData, new RongIMClient.SendImageMessageCallback() {

            @Override
            public void onAttached(Message message) {
                if (messageCallback != null) {
                    messageCallback.onAttached(Utils.buildIMessage(message, pushContent, pushData));
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (messageCallback != null) {
                    messageCallback.onSuccess(Utils.buildIMessage(message, pushContent, pushData));
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (messageCallback != null) {
                    messageCallback.onError(Utils.buildIMessage(message, pushContent, pushData), 0, e.getValue(), "");
                }
            }

            @Override
            public void onProgress(Message message, int progress) {
                if (messageCallback != null) {
                    messageCallback.onProgress(Utils.buildIMessage(message, pushContent, pushData), 100, progress);
                }
            }

        });
    }

    @Override
    public void sendMediaMessage(IM5ConversationType conversationType, final IMessage im5Message, final String pushContent, String pushData, final MediaMessageCallback messageCallback) {
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).d("当前单聊不支持融云");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).d("当前群聊不支持融云");
            return;
        }
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "sendMediaMessage(): provider is false, cannot sendMediaMessage");
            return;
        }
        RongIMClient.getInstance().sendMediaMessage(Utils.buildRCMessage(im5Message), pushContent, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int progress) {
                if (messageCallback != null) {
                    messageCallback.onProgress(Utils.buildIMessage(message, pushContent, pushData), 100, progress);
                }
            }

            @Override
            public void onCanceled(Message message) {
                if (messageCallback != null) {
                    messageCallback.onCanceled(Utils.buildIMessage(message, pushContent, pushData));
                }
            }

            @Override
            public void onAttached(Message message) {
                if (messageCallback != null) {
                    messageCallback.onAttached(Utils.buildIMessage(message, pushContent, pushData));
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (messageCallback != null) {
                    messageCallback.onSuccess(Utils.buildIMessage(message, pushContent, pushData));
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (messageCallback != null) {
                    messageCallback.onError(Utils.buildIMessage(message, pushContent, pushData), 0, e.getValue(), "");
                }
            }
        });
    }

    @Override
    public void sendMessage(IM5ConversationType conversationType, String targetId, IM5MsgContent content, final String pushContent, final String pushData, final MessageCallback messageCallback) {
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).d("当前单聊不支持融云");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).d("当前群聊不支持融云");
            return;
        }
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "sendMessage(): provider is false, cannot sendMessage");
            return;
        }
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.setValue(conversationType.getValue()), targetId, Utils.buildRCMsgContent(null, content), pushContent, pushData, new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(Message message) {
                if (messageCallback != null) {
                    messageCallback.onAttached(Utils.buildIMessage(message, pushContent, pushData));
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (messageCallback != null) {
                    messageCallback.onSuccess(Utils.buildIMessage(message, pushContent, pushData));
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (messageCallback != null) {
                    messageCallback.onError(Utils.buildIMessage(message, pushContent, pushData), ERRTYPE_FAILED, e.getValue(), "");
                }
            }
        });
    }

    @Override
    public void sendMessage(IM5ConversationType conversationType, final IMessage message, final String pushContent, String pushData, final MessageCallback messageCallback) {
        //按单聊/群聊开关过滤
        if (conversationType == IM5ConversationType.PRIVATE && mProvider != 1) {
            Logz.tag(TAG).i("当前单聊不支持融云");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP && mGroupProvider != 1) {
            Logz.tag(TAG).i("当前群聊不支持融云");
            return;
        }
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "sendMessage(): provider is false, cannot sendMessage");
            return;
        }
        RongIMClient.getInstance().sendMessage(Utils.buildRCMessage(message), pushContent, pushData, new IRongCallback.ISendMessageCallback() {


            @Override
            public void onAttached(Message message) {
                if (messageCallback != null) {
                    messageCallback.onAttached(Utils.buildIMessage(message, pushContent, pushData));
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (messageCallback != null) {
                    messageCallback.onSuccess(Utils.buildIMessage(message, pushContent, pushData));
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (messageCallback != null) {
                    messageCallback.onError(Utils.buildIMessage(message, pushContent, pushData), ERRTYPE_FAILED, e.getValue(), "");
                }
            }
        });
    }

    @Override
    public void setConnectionStatusListener(final OnConnectStatusListener onConnectStatusListener) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "setConnectionStatusListener(): provider is false, cannot setConnectionStatusListener");
            return;
        }
        if (onConnectStatusListener == null) {
            return;
        }
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {


            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
                OnConnectStatusListener.ConnectionStatus connectionStatus = OnConnectStatusListener.ConnectionStatus.UNCONNECTED;
                if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    connectionStatus = OnConnectStatusListener.ConnectionStatus.CONNECTED;
                } else if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
                    connectionStatus = OnConnectStatusListener.ConnectionStatus.CONNECTING;
                } else if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED) {
                    connectionStatus = OnConnectStatusListener.ConnectionStatus.UNCONNECTED;
                } else if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    connectionStatus = OnConnectStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
                } else if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
                    connectionStatus = OnConnectStatusListener.ConnectionStatus.CONNECTION_ERROR;
                } else if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT) {
                    connectionStatus = OnConnectStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                } else if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONN_USER_BLOCKED) {
                    connectionStatus = OnConnectStatusListener.ConnectionStatus.USER_BLOCKED;
                }
                Logz.tag(TAG).w("setConnectionStatusListener(): status:" + status);
                onConnectStatusListener.onChanged(connectionStatus);

            }
        });
    }

    @Override
    public void setLocalExtra(IM5ConversationType conversationType, long messageId, String localExtra) {

        if (TextUtils.isEmpty(localExtra)) {
            return;
        }
        JSONObject jsonLocalextra = null;
        try {
            jsonLocalextra = new JSONObject(localExtra);
            if (jsonLocalextra.has("receivedStatus")) {
                int receivedStatus = jsonLocalextra.optInt("receivedStatus");
                RongIMClient.getInstance().setMessageReceivedStatus((int) messageId, new Message.ReceivedStatus(receivedStatus), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogzTagUtils.setTag("com/zentezo/im5/agent/provider/RCProvider$26");
                        LogzTagUtils.d(TAG + "setLocalExtra success = " + aBoolean);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        LogzTagUtils.setTag("com/zentezo/im5/agent/provider/RCProvider$26");
                        LogzTagUtils.d(TAG + "setLocalExtra onError errorCode= " + e.getValue() + ",errMsg = " + e.getMessage());
                    }
                });
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.e(TAG + e.getMessage());
        }

    }

    @Override
    public void setOnRecallMessageListener(final OnRecallMsgListener onRecallMsgListener) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "setOnRecallMessageListener(): provider is false, cannot setOnRecallMessageListener");
            return;
        }
        if (onRecallMsgListener != null) {
            RongIMClient.setOnRecallMessageListener(new RongIMClient.OnRecallMessageListener() {


                @Override
                public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
                    onRecallMsgListener.onMessageRecalled(Utils.buildIM5Message(message), buildIMRecallNotifyMsg(recallNotificationMessage));
                    return false;
                }
            });
        }
    }

    @Override
    public void setOnReceiveMessageListener(final IM5Observer2<List<IMessage>> listener) {
        if (!isProvideServices) {
            Logz.tag(TAG).w("setOnReceiveMessageListener(): provider is false, cannot setOnReceiveMessageListener");
            return;
        }
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                if (message != null) {
                    if (listener != null) {
                        if (isProvideServices) {
                            if (message.getConversationType() == Conversation.ConversationType.PRIVATE && mProvider != 1) {
                                Logz.tag(TAG).i("单聊不支持");
                                return false;
                            }
                            if (message.getConversationType() == Conversation.ConversationType.GROUP && mGroupProvider != 1) {
                                Logz.tag(TAG).i("群聊不支持");
                                return false;
                            }
                            final List<IMessage> imessageList = new ArrayList<>();
                            imessageList.add(Utils.buildIMessage(message, null, null));
                            listener.onEvent(imessageList, i);

                        } else {
                            if (TextUtils.equals(message.getSenderUserId(), mCurrentTarget)) {
                                //当前会话对象发来的消息直接标记为已读
                                message.setReceivedStatus(new Message.ReceivedStatus(1));
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void setPushContentShowStatus(boolean status, final IM5Observer<Boolean> callback) {
        RongIMClient.getInstance().setPushContentShowStatus(status, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onEvent(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(ERRTYPE_FAILED, e.getValue(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void setPushContentShowStatus(boolean status, IMResultCallback<Boolean> callback) {
        //没有该方法，不支持
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "setPushContentShowStatus(): provider is false, cannot setPushContentShowStatus");
        }
    }

    @Override
    public void setReadReceiptListener(final OnReadReceiptListener onReadReceiptListener) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/RCProvider");
            LogzTagUtils.w(TAG + "setReadReceiptListener(): provider is false, cannot setReadReceiptListener");
            return;
        }
        RongIMClient.setReadReceiptListener(new RongIMClient.ReadReceiptListener() {
            @Override
            public void onMessageReceiptRequest(Conversation.ConversationType conversationType, String targetId, String messageUId) {
                if (onReadReceiptListener != null) {
                    onReadReceiptListener.onMsgReceiptRequest(IM5ConversationType.setValue(conversationType.getValue()), targetId, messageUId);
                }
            }

            @Override
            public void onMessageReceiptResponse(Conversation.ConversationType conversationType, String targetId, String messageUId, HashMap<String, Long> receiptResponseMap) {
                if (onReadReceiptListener != null) {
                    onReadReceiptListener.onMsgReceiptResponse(IM5ConversationType.setValue(conversationType.getValue()), targetId, messageUId, receiptResponseMap);
                }
            }

            @Override
            public void onReadReceiptReceived(Message message) {
                if (onReadReceiptListener != null) {
                    onReadReceiptListener.onReadReceiptReceived(Utils.buildIM5Message(message));
                }
            }
        });
    }

    @Override
    public void setServerInfo(String navServer, String backupServer) {
        RongIMClient.setServerInfo(navServer, backupServer);
    }

    @Override
    public void isForeground(boolean foreground) {
        //不支持
    }

    private UserInfo getUserInfo() {
        // TODO: 需要补充用户资料，1.name 2.头像 3.备注 4.yourname
        return null;
    }
}
