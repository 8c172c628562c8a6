package com.zentezo.im5.agent.provider;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.IMPushAgent;
import com.zentezo.im5.agent.auth.OnConnectStatusListener;
import com.zentezo.im5.agent.common.IMResultCallback;
import com.zentezo.im5.agent.common.UUIDUtil;
import com.zentezo.im5.agent.conversation.IMConversation;
import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.agent.message.OnReadReceiptListener;
import com.zentezo.im5.agent.message.OnRecallMsgListener;
import com.zentezo.im5.sdk.IM5Client;
import com.zentezo.im5.sdk.auth.AuthCallback;
import com.zentezo.im5.sdk.auth.AuthResult;
import com.zentezo.im5.sdk.auth.AuthStatus;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.zentezo.im5.sdk.base.HistoryObserver;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IConversation;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.core.IM5Configure;
import com.zentezo.im5.sdk.message.IM5Message;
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
import com.dorvinia.squeak.base.base.proxy.TiyaIOThreadExecutor;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.rong.imlib.model.MessageContent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class IM5Provider implements IMProvider {

    public final static String TAG = "imAgent.IM5Provider";

    private static final int ERRTYPE_CLIENT = 3;
    private static final int ERRCODE_LOGININFO_EMPTY = -1;
    private static final int ERRCODE_LOGGING_IN = -2;

    private HistoryObserver<List<IMessage>> mCallback;
    private HistoryObserver<List<IMessage>> mMiniCallback;
    private IM5Observer<List<IMessage>> mRemoteCallback;

    private OnConnectStatusListener mListener;
    private String mUserId;
    private String mAccid;
    private boolean isInit;
    private boolean isProvideServices;

    private Map<String, Integer> mUnreadMessageMap = new ConcurrentHashMap<>();

    private int mProvider = 0;
    private int mGroupProvider = 0;

    private List<IMConversation> buildIMConv(List<IConversation> conversationList) {
        List<IMConversation> mIMConversationList = new ArrayList<>();
        if (null != conversationList && conversationList.size() >= 1) {
            long beginTime = System.currentTimeMillis();
            for (IConversation mConversation : conversationList) {
                if (null != mConversation) {
                    try {
                        if (Long.parseLong(mConversation.getTargetId()) == 1597128209505l) {
                            Logz.tag(TAG).d("IM5 buildIMConv 屏蔽喜欢我的人账号");
                            continue;
                        } else if (Long.parseLong(mConversation.getTargetId()) == 1597128209504l) {
                            Logz.tag(TAG).d("IM5 buildIMConv 屏蔽我喜欢的人账号");
                            continue;
                        }
                    } catch (Throwable e) {
                    }
                    if (mConversation.getConvType() == IM5ConversationType.GROUP.getValue()) {

                        IMessage imMessage = mConversation.getLastMessage();
                        if (imMessage == null) {
                            continue;
                        }

                        IM5MsgContent im5MsgContent = imMessage.getContent();

                        if (im5MsgContent != null) {

                            // Dismissed groups are recognised by the tips text of their last message
                            try {
                                Class content = im5MsgContent.getClass();
                                Method method = content.getDeclaredMethod("getTipsContent");
                                method.setAccessible(true);
                                String result = (String) method.invoke(im5MsgContent);
                                if (result != null && result.contains("The group has been dismissed")) {
                                    continue;
                                }
                            } catch (Throwable e) {

                            }

                        }
                    }


                    IMConversation mIMConversation = new IMConversation();
                    IMessage mLatestMessage = mConversation.getLastMessage();

                    mIMConversation.setConvType(IM5ConversationType.setValue(mConversation.getConvType()));
                    mIMConversation.setUnreadMessageCount(mConversation.getUnreadCount());
                    mIMConversation.setTargetId(mConversation.getTargetId());
                    if (mLatestMessage != null) {
                        UserInfo mUserInfo = mLatestMessage.getUserInfo();
                        if (mUserInfo != null) {
                            mIMConversation.setConversationTitle(mUserInfo.getNickName());
                            mIMConversation.setPortraitUrl(mUserInfo.getPortraitURL());
                            mIMConversation.setSenderUserName(mUserInfo.getNickName());
                        }
                        mIMConversation.setLatestMessage(mLatestMessage);
                        mIMConversation.setSentTime(mLatestMessage.getCreateTime());
                        mIMConversation.setSentStatus(mLatestMessage.getStatus());
                        mIMConversation.setLatestMessageId((int) mLatestMessage.getMsgId());
                        mIMConversation.setSenderUserId(mLatestMessage.getFromId());
                        mIMConversation.setReceivedTime(mLatestMessage.getCreateTime());
                        mIMConversation.setObjectName(Utils.getObjectName(mLatestMessage.getMsgType()));
                    }
                    mIMConversationList.add(mIMConversation);
                }
            }
        }
        return mIMConversationList;
    }

    private void registerMessageType() {
        IM5Client.getInstance().registerMsgType(IMRecallNotifyMessage.class);
    }


    @Override
    public void addConversationsObserver(final IM5Observer<List<IConversation>> callback) {

        IM5Client.getInstance().addConversationsObserver(new IM5Observer<List<IConversation>>() {
            @Override
            public void onEvent(List<IConversation> conversations) {
                if (conversations != null && conversations.size() > 0) {
                    callback.onEvent(conversations);
                }
            }

            @Override
            public void onError(int i, int i1, String s) {

            }
        });
    }


    @Override
    public void cleanHistoryMessages(IM5ConversationType conversationType, String targetId, long time,
                                     boolean isClearRemote, MsgDeletedCallback callback) {

        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do cleanHistoryMessages");
            return;
        }

        IM5Client.getInstance().clearMessages(conversationType, targetId, time, false,
                callback);
    }

    @Override
    public void cleanRemoteHistoryMessages(IM5ConversationType conversationType, String targetId,
                                           long time, MsgDeletedCallback callback) {

        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do cleanRemoteHistoryMessages");
            return;
        }

        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }

        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }
    }

    @Override
    public void clearCallback() {

        if (mCallback != null) {
            mCallback = null;
        }

        if (mMiniCallback != null) {

            mMiniCallback = null;
        }

        if (mRemoteCallback != null) {

            mRemoteCallback = null;
        }
    }

    @Override
    public void clearMessagesUnreadStatus(IM5ConversationType conversationType, String targetId,
                                          IM5Observer<Boolean> cb) {
        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do clearMessagesUnreadStatus");
            return;
        }
        IM5Client.getInstance().clearMsgUnreadStatus(targetId, cb);
    }

    @Override
    public void connect(final IM5LoginInfo info, final AuthCallback callback) {
        if (!isInit) {
            Logz.tag(TAG).d("Im5开关没有开启，不能初始化");
            return;
        }

        Logz.tag(TAG).d("IM5 connect()");

        if (info == null) {
            if (callback != null) {
                callback.onFail(ERRTYPE_CLIENT, ERRCODE_LOGININFO_EMPTY, "login info is empty");
            }
            return;
        }
        this.mUserId = info.getAccid();

        if (IM5Client.getInstance().getCurrentAuthStatus() == AuthStatus.LOGINING) {
            if (callback != null) {
                callback.onSuccess();
            }
            Logz.tag(TAG).d("IM5在登陆中，上报成功打点");
            connectEvent(1, 0, 0);
            return;
        } else if (IM5Client.getInstance().getCurrentAuthStatus() == AuthStatus.LOGINED) {

            Logz.tag(TAG).d("Im 已经登陆成功了，就不需要再次重新登陆了");

            return;
        }

        this.mAccid = info.getAccid();

        IMReflectUtils.onEvent("EVENT_CHAT_CHATROOM_INITIATE_CONNECT_RESULT", "passage",
                "self_study", "randomId", UUIDUtil.getUUIDfromCache(info.getAccid()));

        IM5Client.getInstance().login(info, new AuthCallback() {
            @Override
            public void onSuccess() {
                Logz.tag(TAG).d(
                        "IM token getAccid()=" + info.getAccid());
                if (ApplicationUtils.IS_DEBUG) {
                    ApplicationUtils.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ApplicationContext.getContext(), "IM5登陆成功",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
                Logz.tag(TAG).d("IM 登陆成功 connect onSuccess");
                if (isProvideServices) {
                    callback.onSuccess();
                } else {
                    Logz.tag(TAG).d("onSuccess() 上报IM5的connect结果打点");
                }
                connectEvent(1, 0, 0);

                IMPushAgent.getInstance().start();
            }

            @Override
            public void onFail(int errType, int errCode, String errMsg) {
                Logz.tag(TAG).d("IM5 connect fail, errorCode=" + errCode + ",isProvideServices="
                        + isProvideServices);
                callback.onFail(errType, errCode, errMsg);
                if (isProvideServices) {
                    if (ApplicationUtils.IS_DEBUG) {
                        Toast.makeText(ApplicationContext.getContext(), "IM5登陆失败",
                                Toast.LENGTH_LONG).show();
                    }
                    connectEvent(0, errType, errCode);
                } else {
                    connectEvent(0, errType, errCode);
                    Logz.tag(TAG).d("onFail() 上报IM5的connect结果打点");
                }
            }

        });
        Logz.tag(TAG)
                .d("connect(): accid=" + info.getAccid());
    }

    @Override
    public void deleteMessages(IM5ConversationType conversationType, String targetId,
                               MsgDeletedCallback callback) {
        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do deleteMessages");
            return;
        }

        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }

        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }

        try {
            IM5Client.getInstance().clearMessages(conversationType, targetId, System.currentTimeMillis(),
                    false, callback);
        } catch (Throwable e) {

        }

    }

    @Override
    public void disconnect() {
        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do disconnect");
            return;
        }
        IM5Client.getInstance().disConnect();
    }

    @Override
    public void enterConversation(IM5ConversationType conversationType, String targetId) {
        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do enterConversation");
            return;
        }
        IM5Client.getInstance().enterConversation(conversationType, targetId);
    }

    @Override
    public void getConversationList(final IMResultCallback<List<IMConversation>> callback) {

        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "getConversationList(): isProvideServices is false, cannot getConversationList");
            return;
        }

        if (IM5Client.getInstance().getCurrentAuthStatus() != AuthStatus.LOGINED) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "current status is not uthStatus.LOGINED");
            return;
        }

        if (mGroupProvider == 2) {
            IM5Client.getInstance().getConversationList(System.currentTimeMillis(), 20,
                    IM5ConversationType.GROUP, new IM5Observer<List<IConversation>>() {
                        @Override
                        public void onEvent(List<IConversation> conversationList) {
                            if (callback != null) {
                                callback.onSuccess(IM5Provider.this.buildIMConv(conversationList));
                            }
                        }

                        @Override
                        public void onError(int i, int i1, String s) {
                            if (callback != null) {
                                callback.onError(i, i1, s);
                            }

                        }
                    });
        }


        if (mProvider == 2) {

            IM5Client.getInstance().getConversationList(System.currentTimeMillis(), 20,
                    IM5ConversationType.PRIVATE, new IM5Observer<List<IConversation>>() {
                        @Override
                        public void onEvent(List<IConversation> conversationList) {
                            if (callback != null) {
                                if (conversationList != null) {
                                    Logz.tag("dalin").d("Im5的原始单聊会话个数为:" + conversationList.size());
                                }
                                List<IMConversation> listData =
                                        new ArrayList<>(IM5Provider.this.buildIMConv(conversationList));
                                if (listData.size() > 0) {
                                    Logz.tag("dalin").d("Im5的最终单聊会话个数为:" + listData.size());
                                }
                                callback.onSuccess(listData);
                            }

                        }

                        @Override
                        public void onError(int i, int i1, String s) {
                            if (callback != null) {
                                callback.onError(i, i1, s);
                            }

                        }
                    });
        }
    }


    @Override
    public OnConnectStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return getConnectionStatus(IM5Client.getInstance().getCurrentAuthStatus());
    }

    @Override
    public void getHistoryMessages(IM5ConversationType conversationType, String targetId,
                                   long beginTime, int limit, final IM5Observer<List<IMessage>> callback) {

        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "getHistoryMessages(): isProvideServices is false, cannot getHistoryMessages");
            return;
        }

        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }

        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }

        IM5Client.getInstance().getLocalHistoryMessages(conversationType, targetId, beginTime,
                limit, new IM5Observer<List<IMessage>>() {
                    @Override
                    public void onEvent(List<IMessage> messageList) {
                        if (callback != null) {

                            Logz.tag(TAG).d("线程名字为:" + Thread.currentThread().getName());

                            Collections.reverse(messageList);
                            callback.onEvent(messageList);
                        }
                    }

                    @Override
                    public void onError(int i, int i1, String s) {
                        if (callback != null) {
                            callback.onError(i, i1, s);
                        }

                    }
                });
    }

    @Override
    public void getLatestMessages(IM5ConversationType conversationType, String targetId, int limit,
                                  final IM5Observer<List<IMessage>> callback) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "getLatestMessages(): isProvideServices is false, cannot getLatestMessages");
            return;
        }

        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }

        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }
        IM5Client.getInstance().getRemoteHistoryMessages(conversationType, targetId, 0, limit,
                callback);
    }

    @Override
    public int getPassage() {
        if (isProvideServices) {
            return 2;
        }
        return 1;
    }

    @Override
    public void getRemoteHistoryMessages(IM5ConversationType conversationType, String targetId,
                                         long beginTime, long oldestMsgId, int limit, final IM5Observer<List<IMessage>> callback) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "getRemoteHistoryMessages(): isProvideServices is false, cannot getRemoteHistoryMessages");
            return;
        }

        if (conversationType == IM5ConversationType.GROUP) {
            Logz.tag(TAG).d("IM5的群聊消息换了API了");
            return;
        }

        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }

        this.mRemoteCallback = callback;

        IM5Client.getInstance().getRemoteHistoryMessages(conversationType, targetId, oldestMsgId,
                limit,
                new IM5Observer<List<IMessage>>() {
                    @Override
                    public void onEvent(List<IMessage> messageList) {
                        if (mRemoteCallback != null) {
                            Collections.reverse(messageList);
                            mRemoteCallback.onEvent(messageList);
                        }
                    }

                    @Override
                    public void onError(int i, int i1, String s) {
                        if (mRemoteCallback != null) {
                            mRemoteCallback.onError(i, i1, s);
                        }
                    }
                });
    }

    @Override
    public void getUnreadCount(IM5ConversationType conversationType, String targetId,
                               IM5Observer<Integer> callback) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "getUnreadCount(): isProvideServices is false, cannot getUnreadCount");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP) {
            Logz.tag(TAG).d("IM5在群聊中不可用");
            return;
        }

        IM5Client.getInstance().getUnreadCount(new String[]{targetId}, callback);
    }

    private void controlGate(String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject jsonObj = new JSONObject(info);
                int init = jsonObj.optInt("init", 3);
                int provider = jsonObj.optInt("provider", 2);
                int groupProvider = jsonObj.optInt("groupProvider", 2);
                mProvider = provider;
                mGroupProvider = groupProvider;

                if (provider == 2) {
                    if (ApplicationUtils.IS_DEBUG) {
                        ApplicationUtils.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ApplicationContext.getContext(), "当前单聊是Im5", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

                if (groupProvider == 2) {
                    if (ApplicationUtils.IS_DEBUG) {
                        ApplicationUtils.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ApplicationContext.getContext(), "当前群聊是Im5", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

                if (init == 2 || init == 3) {
                    this.isInit = true;
                }

                if (provider == 2 || groupProvider == 2) {
                    this.isProvideServices = true;
                    this.isInit = true;
                }

                IMAgent.getInstance().setProvider(mProvider);
                IMAgent.getInstance().setGroupProvider(mGroupProvider);
                Logz.tag(TAG).i("IM5单聊m" + "Provider" + "=" + mProvider + " 群聊m" + "GroupProvider" + "=" + mGroupProvider);
            } catch (JSONException e) {
                LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
                LogzTagUtils.e(TAG, e.getMessage());
            }
        }

        if (!this.isInit) {
            IMProviderFactory.removeProvider(this);
            clearMessageObserver();
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.i(TAG + "init(): isInit is false, cannot init IM5");
        }
    }

    @Override
    public void init(Context context, IM5LoginInfo loginInfo, IM5Configure cfg) {

        if (context == null) {
            throw new NullPointerException("IM5Provider init context is Null");
        }

        controlGate(cfg.getExtra());

        if (!this.isInit) {
            return;
        }

        IM5Client.getInstance().clearMessageObserver();

        IM5Configure.Builder build = new IM5Configure.Builder();
        build.setLogPath(cfg.getLogPath());
        build.setServerEnv(cfg.getServerEnv());
        build.setAppKey(getAppKey(cfg.getAppKey()));
        build.setExtra(cfg.getExtra());
        IM5Client.init(context, build.build());
        IM5Client.getInstance().setOnNetworkChangeObserver(this.mNetworkChangeObserver);
        registerMessageType();
    }

    @Override
    public void insertIncomingMessage(IM5ConversationType conversationType, String targetId, String userId,
                                      String messageStatus, IM5MsgContent content, long time, UserInfo userInfo,
                                      IM5Observer<IMessage> callback) {
        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do insertIncomingMessage");
            return;
        }

        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }

        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }

        IM5Message im5Message = IM5Message.obtain(targetId, getConvType(conversationType), content);
        im5Message.setLocalExtra(messageStatus);
        im5Message.setUserInfo(userInfo);
        IM5Client.getInstance().insertLocalMessage(content, userId, targetId, conversationType,
                time, callback);
    }


    @Override
    public void insertOutgoingMessage(IM5ConversationType conversationType, String targetId, MessageStatus messageStatus,
                                      IM5MsgContent content, long time, UserInfo userInfo, IM5Observer<IMessage> callback) {
        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do insertOutgoingMessage");
            return;
        }
        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }

        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }

        IM5Message message = IM5Message.obtain(targetId, getConvType(conversationType), content);
        message.setUserInfo(userInfo);

        IM5Client.getInstance().insertLocalMessage(content, String.valueOf(userInfo.getUserId()),
                targetId, conversationType, time, callback);
    }

    @Override
    public void insertTiyaTeamMessage(String targetId, IM5ConversationType conversationType, String objectName,
                                      String tipsMessage, String userId, IM5MsgContent content, long time, UserInfo userInfo,
                                      IM5Observer<IMessage> callback) {
        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do insertIncomingMessage");
            return;
        }

        IM5Message im5Message = IM5Message.obtain(targetId, getConvType(conversationType), content);
        im5Message.setLocalExtra(userId);
        im5Message.setUserInfo(userInfo);
        IM5Client.getInstance().insertLocalMessage(content, "12345", targetId, conversationType,
                time, callback);
    }

    @Override
    public void isForeground(boolean isForeground) {

    }

    @Override
    public void leaveConversation(IM5ConversationType conversationType, String targetId) {
        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do leaveConversation");
            return;
        }
        TiyaIOThreadExecutor.getThreadPool().execute(() -> IM5Client.getInstance()
                .leaveConversation(conversationType, targetId));
    }

    @Override
    public void loadHistoryMessages(final IM5ConversationType conversationType, final String targetId,
                                    final boolean isNewest, final long oldestMessageId, final int count,
                                    final HistoryObserver<List<IMessage>> historyCallback) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "getRemoteHistoryMessages(): isProvideServices is false, cannot getRemoteHistoryMessages");
            return;
        }

        mCallback = historyCallback;

        IM5Client.getInstance().loadHistory(conversationType, targetId, isNewest, oldestMessageId,
                count, new HistoryObserver<List<IMessage>>() {
                    @Override
                    public void onEvent(List<IMessage> messageList, int code, int errorCode, String errorMsg) {

                        if (oldestMessageId != 0L) {

                            Logz.tag(TAG).i("加载更多不需要这个接口");

                            return;
                        } else {

                            if (messageList == null) {
                                return;
                            }

                            if (messageList.size() == 0) {
                                return;
                            }

                            LogzTagUtils.setTag("com/zentezo/im5/agent/provider/IM5Provider$9");
                            LogzTagUtils.d("滑动加载状态:回调数据成功，LoadHistoryMessageCallback");

                            if (messageList != null) {
                                Logz.tag(TAG).i("旧的历史数据大小为:" + messageList.size());
                            }
                            Collections.reverse(messageList);
                            List iMessageExtraList = new ArrayList<>();

                            for (IMessage iMessage : messageList) {


                                Object summaryMsgExtra = Utils.buildIMessageExtra(iMessage);

                                iMessageExtraList.add(summaryMsgExtra);

                            }
                            if (mCallback != null) {
                                mCallback.onEvent(iMessageExtraList, code, errorCode,
                                        errorMsg);
                            }


                        }
                    }
                }, new HistoryObserver<List<IMessage>>() {
                    @Override
                    public void onEvent(List<IMessage> messageList, int code, int errorCode, String errorMsg) {
                        if (messageList == null) {
                            return;
                        }

                        if (messageList.size() == 0) {
                            return;
                        }

                        LogzTagUtils.setTag("com/zentezo/im5/agent/provider/IM5Provider$10");
                        LogzTagUtils.d("滑动加载状态:回调数据成功，LoadHistoryMessageCallback2,数据大小为:" + messageList.size());

                        if (messageList != null) {
                            Logz.tag(TAG).i("数据大小为:" + messageList.size());
                        }
                        Collections.reverse(messageList);
                        List iMessageExtraList = new ArrayList<>();

                        for (IMessage iMessage : messageList) {

                            Object summaryMsgExtra = Utils.buildIMessageExtra(iMessage);

                            iMessageExtraList.add(summaryMsgExtra);

                        }
                        if (mCallback != null) {
                            mCallback.onEvent(iMessageExtraList, code, errorCode,
                                    errorMsg);
                        }
                    }
                });
    }

    @Override
    public void loadMiniHistoryMessages(final IM5ConversationType conversationType, final String targetId,
                                        final boolean isNewest, final long oldestMessageId, final int count,
                                        final HistoryObserver<List<IMessage>> miniCallback) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "getRemoteHistoryMessages(): isProvideServices is false, cannot getRemoteHistoryMessages");
            return;
        }

        mMiniCallback = miniCallback;

        IM5Client.getInstance().loadHistory(conversationType, targetId, isNewest, oldestMessageId,
                count, new HistoryObserver<List<IMessage>>() {
                    @Override
                    public void onEvent(List<IMessage> messageList, int code, int errorCode, String errorMsg) {
                    }
                }, new HistoryObserver<List<IMessage>>() {
                    @Override
                    public void onEvent(List<IMessage> messageList, int code, int errorCode, String errorMsg) {
                        if (messageList == null) {
                            return;
                        }

                        if (messageList.size() == 0) {
                            return;
                        }

                        LogzTagUtils.setTag("com/zentezo/im5/agent/provider/IM5Provider$12");
                        LogzTagUtils.d("滑动加载状态:回调数据成功，LoadHistoryMessageCallback2,数据大小为:" + messageList.size());

                        if (messageList != null) {
                            Logz.tag(TAG).i("数据大小为:" + messageList.size());
                        }
                        Collections.reverse(messageList);
                        List iMessageExtraList = new ArrayList<>();

                        for (IMessage iMessage : messageList) {

                            Object summaryMsgExtra = Utils.buildIMessageExtra(iMessage);

                            iMessageExtraList.add(summaryMsgExtra);

                        }
                        if (mMiniCallback != null) {
                            mMiniCallback.onEvent(iMessageExtraList, code, errorCode, errorMsg);
                        }
                    }
                });
    }

    @Override
    public void logout(AuthCallback callback) {
        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do logout");
            return;
        }
        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
        LogzTagUtils.i(TAG + "logout()");
        IM5Client.getInstance().logout(callback);
    }

    @Override
    public void recallMessage(IM5ConversationType conversationType, IMessage iMessage, final String pushContent,
                              final IMResultCallback<IMRecallNotifyMessage> callback) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "recallMessage(): isProvideServices is false, cannot recallMessage");
            return;
        }

    }

    @Override
    public void removeConversation(IM5ConversationType conversationType, String targetId, IM5Observer<Boolean> observer) {
        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do removeConversation");
            return;
        }

        IM5Client.getInstance().deleteConversation(conversationType, targetId, observer);
    }


    @Override
    public void resendMessages(IM5ConversationType conversationType, IMessage iMessage, String pushContent, String pushPayload, MediaMessageCallback callback) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "sendImageMessage(): isProvideServices is false, cannot sendImageMessage");
            return;
        }

        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }
        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }

        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
        LogzTagUtils.i(TAG + "resendMessages(): targetId=" + iMessage.getTargetId());

        iMessage.setPushContent(pushContent);
        iMessage.setPushPayLoad(pushPayload);
        try {
            IM5Client.getInstance().resendMessage(conversationType, iMessage.getMsgId(), callback);
        } catch (Throwable e) {
            if (ApplicationUtils.IS_DEBUG) {
                Toast.makeText(ApplicationContext.getContext(), "IM重发图片内部异常，为了不崩溃，暂时保护处理",
                        Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void sendImageMessage(IM5ConversationType conversationType, String targetId, IM5MsgContent content,
                                 String pushContent, String pushPayload, MediaMessageCallback callback) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "sendImageMessage(): isProvideServices is false, cannot sendImageMessage");
            return;
        }

        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }
        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }

        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
        LogzTagUtils.i(TAG + "sendImageMessage(): targetId=" + targetId);
        IMessage iMessage = IM5Message.obtain(targetId, getConvType(conversationType), content);

        IM5Client.getInstance().sendMediaMessage(iMessage, callback);
    }

    @Override
    public void sendMediaMessage(IM5ConversationType conversationType, IMessage iMessage, String pushContent, String pushPayload, MediaMessageCallback callback) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "sendMediaMessage(): isProvideServices is false, cannot sendMediaMessage");
            return;
        }

        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }
        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }

        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
        LogzTagUtils.i(TAG + "sendMediaMessage(): targetId=" + iMessage.getTargetId());

        iMessage.setPushContent(pushContent);
        iMessage.setPushPayLoad(pushPayload);

        IM5Client.getInstance().sendMediaMessage(iMessage, callback);
    }

    @Override
    public void sendMessage(IM5ConversationType conversationType, IMessage iMessage, final String pushContent,
                            final String pushPayload, final MessageCallback callback) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "sendMessage(): isProvideServices is false, cannot sendMessage");
            return;
        }

        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }
        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }

        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
        LogzTagUtils.i(TAG + "sendMessage(): targetId=" + iMessage.getTargetId());
        iMessage.setPushContent(pushContent);
        iMessage.setPushPayLoad(pushPayload);

        IM5Client.getInstance().sendMessage(iMessage, 0, callback);
    }

    @Override
    public void sendMessage(IM5ConversationType conversationType, String targetId, IM5MsgContent content,
                            final String pushContent, final String pushPayload, final MessageCallback callback) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "sendMessage(): isProvideServices is false, cannot sendMessage");
            return;
        }

        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }
        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }

        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
        LogzTagUtils.i(TAG + "sendMessage(): targetId=" + targetId);
        IMessage iMessage = IM5Message.obtain(targetId, getConvType(conversationType), content);

        iMessage.setPushContent(pushContent);
        iMessage.setPushPayLoad(pushPayload);

        IM5Client.getInstance().sendMessage(iMessage, 0, callback);
    }

    @Override
    public void setConnectionStatusListener(final OnConnectStatusListener listener) {
        this.mListener = listener;
        Logz.tag(TAG).d("setConnectionStatusListener : listener=" + listener);
        IM5Client.getInstance().addAuthStatusObserver(new IM5Observer<AuthResult>() {
            @Override
            public void onEvent(AuthResult authResult) {
                if (authResult == null || listener == null) {
                    return;
                }
                Logz.tag(TAG).w("addAuthStatusObserver : authStatus=" + authResult
                        .getAuthStatus() + ",errType=" + authResult
                        .getErrType() + ",errCode=" + authResult.getErrCode() + ",errMsg=" + authResult
                        .getErrMsg());

                listener.onChanged(getConnectionStatus(authResult.getAuthStatus()));
            }

            @Override
            public void onError(int errType, int errCode, String s1) {
                if (listener == null) {
                    return;
                }
                Logz.tag(TAG).w("addAuthStatusObserver : errCode=" + errCode);
                listener.onChanged(OnConnectStatusListener.ConnectionStatus.UNKNOWN_ERR);

            }
        });

    }

    @Override
    public void setLocalExtra(final IM5ConversationType conversationType, final long msgId,
                              String localExtra) {
        if (!this.isInit) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "Not initialized yet, can not do setLocalExtra");
            return;
        }

        IM5Client.getInstance().setLocalExtra(conversationType, msgId, localExtra);
    }

    @Override
    public void setOnRecallMessageListener(OnRecallMsgListener listener) {

        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "setOnRecallMessageListener(): provider is false, cannot setOnRecallMessageListener");
            return;
        }

    }

    @Override
    public void setOnReceiveMessageListener(final IM5Observer2<List<IMessage>> listener) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.d(TAG + "setOnReceiveMessageListener(): provider is false, cannot setOnReceiveMessageListener");
            return;
        }

        IM5Client.getInstance().addPushMsgObserver(new IM5Observer<List<IMessage>>() {
            @Override
            public void onError(int i, int err, String s) {
                if (ApplicationUtils.IS_DEBUG) {
                    Toast.makeText(ApplicationContext.getContext(), "im5接收消息错误", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onEvent(List<IMessage> messageList) {
                if (messageList != null) {
                    if (listener != null) {
                        if (!isProvideServices) {
                            if (ApplicationUtils.IS_DEBUG) {
                                Toast.makeText(ApplicationContext.getContext(), "没有开启服务", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {

                            // The whole batch is delivered once the first supported message is found
                            for (IMessage iMessage : messageList) {


                                if (iMessage.getConversationType() == IM5ConversationType.PRIVATE && mProvider != 2) {
                                    Logz.tag(TAG).d("单聊不支持");
                                    continue;
                                }
                                if (iMessage.getConversationType() == IM5ConversationType.GROUP && mGroupProvider != 2) {
                                    Logz.tag(TAG).d("群聊不支持");
                                    continue;
                                }
                                List iMessageExtraList = new ArrayList<>();

                                for (IMessage item : messageList) {

                                    Object summaryMsgExtra = Utils.buildIMessageExtra(iMessage);

                                    iMessageExtraList.add(summaryMsgExtra);


                                }

                                listener.onEvent(messageList);
                                return;
                            }
                        }
                    }
                }
            }
        });
        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
        LogzTagUtils.i(TAG + "setOnReceiveMessageListener()");
    }

    @Override
    public void setPushContentShowStatus(boolean showContent, final IM5Observer<Boolean> cb) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "setPushContentShowStatus(): isProvideServices is false, cannot setPushContentShowStatus");
            return;
        }

    }

    @Override
    public void setReadReceiptListener(OnReadReceiptListener listener) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "setReadReceiptListener(): provider is false, cannot setReadReceiptListener");
            return;
        }

    }

    @Override
    public void setServerInfo(String serverUrl, String busiUrl) {

    }

    @Override
    public void registerMessageType(Class<? extends IM5MsgContent> messageContent) {
        String className = messageContent.getName();

        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
        LogzTagUtils.d(TAG + "registerMessageType :" + className);
        IM5Client.getInstance().registerMsgType(messageContent);


        try {
            Utils.registerIM5ContentClass(Utils.getMsgType(messageContent.newInstance()), messageContent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

    }

    private IM5ConversationType getConvType(IM5ConversationType conversationType) {

        return IM5ConversationType.setValue(conversationType.getValue());
    }

    private String getAppKey(String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject jsonObj = new JSONObject(info);
                LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
                LogzTagUtils.i(TAG + "appKey=" + jsonObj.optString(IMAgent.AppKey.IM5.toString(), ""));
                return jsonObj.optString(IMAgent.AppKey.IM5.toString(), "");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private IM5Observer<Boolean> mNetworkChangeObserver = new IM5Observer<Boolean>() {

        @Override
        public void onError(int i, int errCode, String s) {
            if (mListener != null) {
                mListener.onChanged(OnConnectStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            }
        }

        @Override
        public void onEvent(Boolean isNetworkAvailable) {
            if (mListener != null) {
                if (isNetworkAvailable) {
                    mListener.onChanged(getCurrentConnectionStatus());
                } else {
                    mListener.onChanged(OnConnectStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                }
            }
        }

    };

    private void clearMessageObserver() {

        IM5Client.getInstance().removeAllObserver();
    }


    private OnConnectStatusListener.ConnectionStatus getConnectionStatus(AuthStatus authStatus) {
        OnConnectStatusListener.ConnectionStatus connectionStatus;
        if (authStatus == AuthStatus.LOGINED) {
            connectionStatus = OnConnectStatusListener.ConnectionStatus.CONNECTED;
        } else if (authStatus == AuthStatus.LOGINING) {
            connectionStatus = OnConnectStatusListener.ConnectionStatus.CONNECTING;
        } else if (authStatus == AuthStatus.UNLOGIN) {
            connectionStatus = OnConnectStatusListener.ConnectionStatus.UNCONNECTED;
        } else if (authStatus == AuthStatus.KICKOUT) {
            connectionStatus = OnConnectStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
        } else if (authStatus == AuthStatus.LOGIN_ERROR) {
            connectionStatus = OnConnectStatusListener.ConnectionStatus.CONNECTION_ERROR;
        } else if (authStatus == AuthStatus.TOKEN_INVALID) {
            connectionStatus = OnConnectStatusListener.ConnectionStatus.TOKEN_INCORRECT;
        }
 else if (authStatus == AuthStatus.FROZEN) {
            connectionStatus = OnConnectStatusListener.ConnectionStatus.USER_BLOCKED;
        } else if (authStatus == AuthStatus.MAINTENANCING) {
            connectionStatus = OnConnectStatusListener.ConnectionStatus.IM5_SYSTEM_UPDATE;
        }
 else if (authStatus == AuthStatus.SESSION_INVALID) {
            connectionStatus = OnConnectStatusListener.ConnectionStatus.IM5_SESSION_INVALID;
        } else {
            connectionStatus = OnConnectStatusListener.ConnectionStatus.UNKNOWN_ERR;
        }
        return connectionStatus;
    }

    private void connectEvent(int result, int errType, int errCode) {
        Logz.tag(TAG).i("IM5登陆打点,result=" + result + " errorType=" + errType + " errorCode=" + errCode);
        IMReflectUtils.onEvent("EVENT_CHAT_CHATROOM_CONNECT_RESULT", "passage", "self_study",
                "result", result, "errorType", errType, "errorCode", errCode,
                "randomId", UUIDUtil.getUUIDAndCache(mAccid));
    }

    @Override
    public void setPushContentShowStatus(boolean showContent, final IMResultCallback<Boolean> cb) {
        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "setPushContentShowStatus(): isProvideServices is false, cannot setPushContentShowStatus");
            return;
        }
    }

    public void setGroupLocalExtra(long msgId, String localExtra) {

    }

    @Override
    public int getUnreadCount(IM5ConversationType conversationType, String targetId) {

        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "getUnreadCount(): isProvideServices is false, cannot getUnreadCount");
            return 0;
        }

        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return 0;
            }
        }

        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return 0;
            }
        }

        // Wait up to one second for the asynchronous count
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        IM5Client.getInstance().getUnreadCount(new String[]{targetId},
                new IM5Observer<Integer>() {
                    @Override
                    public void onEvent(Integer integer) {

                        mUnreadMessageMap.put(targetId, integer);

                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(int i, int i1, String s) {

                        countDownLatch.countDown();
                    }
                });

        try {
            countDownLatch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mUnreadMessageMap.containsKey(targetId)) {
            return mUnreadMessageMap.get(targetId);
        }
        return 0;
    }

    @Override
    public void registerMessageType(Class<? extends IM5MsgContent> contentClass, Class<? extends MessageContent> messageContent) {

        registerMessageType(contentClass);
    }

    @Override
    public void deleteMessages(IM5ConversationType conversationType, String targetId,
                               long[] msgIds, MsgDeletedCallback callback) {

        if (conversationType == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }

        if (conversationType == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }
        IM5Client.getInstance().deleteMessages(conversationType, targetId,
                msgIds, false, callback);
    }

    @Override
    public void sendImageMessage(IM5ConversationType type, IMessage msg, String pushContent, String pushPayload,
                                 MediaMessageCallback callback) {

        if (!isProvideServices) {
            LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
            LogzTagUtils.w(TAG + "sendImageMessage(): isProvideServices is false, cannot sendImageMessage");
            return;
        }

        if (type == IM5ConversationType.GROUP) {
            if (mGroupProvider != 2) {
                Logz.tag(TAG).d("IM5在群聊中不可用");
                return;
            }
        }
        if (type == IM5ConversationType.PRIVATE) {
            if (mProvider != 2) {
                Logz.tag(TAG).d("IM5在单聊中不可用");
                return;
            }
        }

        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/IM5Provider");
        LogzTagUtils.i(TAG + "sendImageMessage(): targetId=" + msg.getTargetId());
        msg.setPushContent(pushContent);
        msg.setPushPayLoad(pushPayload);
        try {
            IM5Client.getInstance().sendMediaMessage(msg, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
