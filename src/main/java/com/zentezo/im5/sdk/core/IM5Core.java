/*
 * Acts as the SDK's central coordinator, wiring the network proxy, the databases, the timers and
 * the app-facing observers together. init configures IM5ServiceProxy with a push handler and a
 * service callback, opens the common database, applies DNS host, port and backup-IP settings, and
 * registers the message types. login must follow init: on the db scheduler it marks the state as
 * logining, clears caches and opens the per-account database, then decides on the io scheduler
 * whether a stored session is enough or AuthService must log in. EventBus2 events reach
 * handleEvent, which fans them out to the observer lists and feeds auth results into
 * handleAuthResult. handleAuthResult drives connecting, timers and cleanup.
 */
package com.zentezo.im5.sdk.core;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zentezo.im5.db.WCDB;
import com.zentezo.im5.db.support.Log;
import com.zentezo.im5.executor.Consumer;
import com.zentezo.im5.executor.Publishable;
import com.zentezo.im5.executor.Publisher;
import com.zentezo.im5.executor.schedule.IM5Schedulers;
import com.zentezo.im5.fileduallane.FileTransferClient;
import com.zentezo.im5.fileduallane.base.Configure;
import com.zentezo.im5.fileduallane.bean.HeadInfo;
import com.zentezo.im5.gson.Gson;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.base.IM5ServiceProxy;
import com.zentezo.im5.netadapter.base.IM5TaskQueue;
import com.zentezo.im5.netadapter.base.ServerEnv;
import com.zentezo.im5.netadapter.remote.ConnectProfile;
import com.zentezo.im5.netadapter.remote.IdentifyData;
import com.zentezo.im5.netadapter.remote.PushMessage;
import com.zentezo.im5.netadapter.remote.PushMessageHandler;
import com.zentezo.im5.netadapter.remote.ServiceCallback;
import com.zentezo.im5.proto.AuthReqResp;
import com.zentezo.im5.proto.Common;
import com.zentezo.im5.proto.MessageReqResp;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zentezo.im5.sdk.appdns.DnsService;
import com.zentezo.im5.sdk.auth.AuthCallback;
import com.zentezo.im5.sdk.auth.AuthManager;
import com.zentezo.im5.sdk.auth.AuthResult;
import com.zentezo.im5.sdk.auth.AuthService;
import com.zentezo.im5.sdk.auth.AuthStatus;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.zentezo.im5.sdk.base.ApiConfig;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.chatroom.ChatRoomService;
import com.zentezo.im5.sdk.conversation.ConversationCache;
import com.zentezo.im5.sdk.conversation.ConversationStore;
import com.zentezo.im5.sdk.conversation.IConversation;
import com.zentezo.im5.sdk.conversation.IM5ConversationService;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.db.BaseDbStorage;
import com.zentezo.im5.sdk.db.dao.ContactTable;
import com.zentezo.im5.sdk.db.dao.ConversationDao2;
import com.zentezo.im5.sdk.db.dao.CookieStorageKey;
import com.zentezo.im5.sdk.db.dao.DbManager2;
import com.zentezo.im5.sdk.db.dao.DbProvider;
import com.zentezo.im5.sdk.db.dao.GroupMsgStorage;
import com.zentezo.im5.sdk.db.dao.MessageDao;
import com.zentezo.im5.sdk.db.dao.ReceiptTable;
import com.zentezo.im5.sdk.db.dao.UserInfoTable;
import com.zentezo.im5.sdk.db.dao.common.CommDbManager;
import com.zentezo.im5.sdk.db.dao.common.CommDbTables;
import com.zentezo.im5.sdk.db.entity.UserInfo2;
import com.zentezo.im5.sdk.dns.bean.LinkInfo;
import com.zentezo.im5.sdk.event.ConversationChangeEvent;
import com.zentezo.im5.sdk.eventBus.EventBus2;
import com.zentezo.im5.sdk.eventBus.IM5Subscribe;
import com.zentezo.im5.sdk.eventBus.ThreadType;
import com.zentezo.im5.sdk.group.GroupMsgService;
import com.zentezo.im5.sdk.group.GroupSyncService;
import com.zentezo.im5.sdk.identify.IdentifyService;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.MessageService;
import com.zentezo.im5.sdk.message.MessageTimer;
import com.zentezo.im5.sdk.message.MessageTypeRegistry;
import com.zentezo.im5.sdk.message.model.GroupClearUnread;
import com.zentezo.im5.sdk.message.model.IM5ClearUnread;
import com.zentezo.im5.sdk.message.model.IM5DeleteConversation;
import com.zentezo.im5.sdk.message.model.IM5EditContentMessage;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5InputStatusMessage;
import com.zentezo.im5.sdk.message.model.IM5ReadReceiptMessage;
import com.zentezo.im5.sdk.message.model.IM5RecallMessage;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.zentezo.im5.sdk.message.model.IM5TransformRecallMessage;
import com.zentezo.im5.sdk.message.model.IM5UnknownMessage;
import com.zentezo.im5.sdk.message.model.IM5UpdateConversationMessage;
import com.zentezo.im5.sdk.message.model.IM5VoiceMessage;
import com.zentezo.im5.sdk.profile.ProfileCleaner;
import com.zentezo.im5.sdk.profile.UserProfile;
import com.zentezo.im5.sdk.report.EventReporter;
import com.zentezo.im5.sdk.roma.RomaAdapterImpl;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.utils.AppUtils;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;
import com.zentezo.im5.sdk.utils.TransactionIdUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IM5Core {

    /**
     * Used by every log call except isNotNeedLogin, which repeats the same literal in a local
     * variable.
     */
    private final String TAG = "im5.IM5Core";

    /**
     * setStatus delivers each AuthResult that passes through handleAuthResult to these observers
     * in registration order; addAuthStatusObserver does not check for duplicates.
     */
    private List<IM5Observer<AuthResult>> authResultObserver = new ArrayList<IM5Observer<AuthResult>>();
    /**
     * Keyed by conversation target id, with one observer per id, because put replaces an earlier
     * observer for the same id. Each observer gets only the messages of a new batch whose
     * conversation target id equals its key.
     */
    private Map<String, IM5Observer<ArrayList<IMessage>>> pushMsgObserverMap = new HashMap<String, IM5Observer<ArrayList<IMessage>>>();
    /**
     * Notified on attach, on send result and on media progress events; addSendMsgObserver skips a
     * callback that is already present.
     */
    private List<MessageCallback> sendMsgCallback = new ArrayList<MessageCallback>();
    /**
     * Each of these observers receives every non-empty new-message batch in full, before the
     * per-target routing in notifyTargetObserver runs.
     */
    private List<IM5Observer<List<IMessage>>> pushMsgObserverList = new ArrayList<IM5Observer<List<IMessage>>>();
    /**
     * Filled only through addObserver with Boolean.class; each observer receives true for every
     * new-message notify push that parses.
     */
    private ArrayList<IM5Observer<Boolean>> notifyObservers = new ArrayList<IM5Observer<Boolean>>();

    /**
     * Receives conversation changes from notifyConvChange, always as a list, even when the event
     * carries a single conversation.
     */
    private List<IM5Observer<List<IConversation>>> convObserverList = new ArrayList<IM5Observer<List<IConversation>>>();
    /**
     * Unlike most other lists, this one accepts duplicates, and neither clearMessageObserver nor
     * removeAllObserver empties it.
     */
    private List<IM5Observer<IMessage>> recallMsgListeners = new ArrayList<IM5Observer<IMessage>>();
    /**
     * Receives each non-empty batch of edited messages from EVENT_EDIT_MSG.
     */
    private List<IM5Observer<List<IMessage>>> editMsgListeners = new ArrayList<IM5Observer<List<IMessage>>>();

    /**
     * Holds the last value from IdentifyService.handleIdentifyResp; onIdentifyResp treats 2 as
     * success and release sets it back to 0.
     */
    private int identifyStatus = 0;
    /**
     * Changed only by setForeground. resetTimer reads it to choose between the foreground and
     * background intervals below.
     */
    private boolean isForeground = true;   // 默认是前台
    /**
     * The intervals are in milliseconds: 120000 in the background and 30000 in the foreground for
     * the single-chat MessageTimer. The group values work out to 110000 and 25000, so the group
     * timer runs 10 s or 5 s shorter than the single-chat timer.
     */
    private int backgroundTime = 2 * 60 * 1000;
    private int foregroundTime = 30 * 1000;
    private int groupBackgroundTime = 2 * 60 * 1000 - 10000;
    private int groupForegroundTime = 30 * 1000 - 5000;
    /**
     * Holds a single slot, so a later setOnNetworkChangeObserver replaces the earlier observer.
     * removeAllObserver nulls it, but removeObserver leaves it alone.
     */
    private IM5Observer<Boolean> networkChangeObserver;

    static {
        // Runs once when the class loads. It passes AppUtils.context as it stands at that moment,
        // then routes the database library's log output into Logs by Android log level.
        WCDB.loadLib(AppUtils.context);
        Log.setLogger((level, tag, msg) -> {
            switch (level) {
                case android.util.Log.VERBOSE:
                    Logs.v(tag, msg);
                    break;
                case android.util.Log.DEBUG:
                    Logs.d(tag, msg);
                    break;
                case android.util.Log.INFO:
                    Logs.i(tag, msg);
                    break;
                case android.util.Log.WARN:
                    Logs.w(tag, msg);
                    break;
                case android.util.Log.ERROR:
                    Logs.e(tag, msg);
                    break;
                // Any level outside the five handled above, such as Log.ASSERT, is logged at info
                // level.
                default:
                    Logs.i(tag, msg);
                    break;
            }
        });
    }

    public IM5Core() {
        Logs.i(TAG, "init core in pid=" + android.os.Process.myPid());
        // Registering with EventBus2 is what delivers events to handleEvent; every new instance
        // registers on its own.
        EventBus2.getInstance().register(this);
    }

    /**
     * 设置离线推送信息
     */
    public void setPushConfig(String pushKey, int pushType, int deviceType, final IM5Observer<Boolean> iM5Observer) {
        // Passes straight through to PushService; the observer receives whatever PushService
        // reports.
        IM5ServiceProvider.getService(PushService.class).setPushConfig(pushKey, pushType, deviceType, iM5Observer);
    }

    /**
     * 处理网络层下发的推送
     */
    class PushHandler implements PushMessageHandler {
        /**
         * Pushes are handled on a fresh thread from IM5Schedulers.newThread, so the network
         * layer's callback thread returns at once; observers reached from here run on that new
         * thread. The return value of the publisher is not used.
         */
        @Override
        public void process(PushMessage message) {
            Publishable.create(new Publisher<Object>() {
                @Override
                public Object publish() {
                    Logs.i(TAG, "PushMsgHandler receive message cmdId= " + message.cmdId + ", data size=" + (message.buffer == null ? 0 : message.buffer.length));
                    // The switch has no default, so command ids not listed are only logged. Ids 66
                    // and 74 go to the same MessageService handler, while 65 carries no messages
                    // itself: it only adjusts the sync delay and notifies notifyObservers.
                    switch (message.cmdId) {
                        case 1879048448:
                            Logs.i(TAG, "PUSH_GOODBYE");
                            handleGoodBye(message.buffer);
                            break;
                        case 65:
                            Logs.i(TAG, "RECEIVE_NOTIFY_MESSAGE");
                            handleNewMsgNotify(message.buffer);
                            break;
                        case 66:
                            Logs.i(TAG, "RECEIVE_MESSAGE");
                            IM5ServiceProvider.getService(MessageService.class).handlePushMsg(message.buffer);
                            break;
                        case 74:
                            IM5ServiceProvider.getService(MessageService.class).handlePushMsg(message.buffer);
                            break;
                        case 73:
                            IM5ServiceProvider.getService(ChatRoomService.class).handlePushMsg2(message.buffer);
                            break;
                        case 228:
                            IM5ServiceProvider.getService(GroupMsgService.class).handlePushMsg3(message.buffer);
                            break;
                    }
                    return null;
                }
            }).publishOn(IM5Schedulers.newThread())
                    .exePublisher();
        }

        /**
         * Turns a session-ending push into an auth result. If the buffer fails to parse, the error
         * is only logged and the auth state stays as it was.
         */
        private void handleGoodBye(byte[] data) {
            try {
                AuthReqResp.PushGoodBye pushGoodBye = AuthReqResp.PushGoodBye.parseFrom(data);
                AuthStatus authStatus = AuthStatus.KICKOUT;

                // Maps rcode 1 to MAINTENANCING and 3 to FROZEN; any other rcode, 0 and 2
                // included, stays KICKOUT. For example, rcode 3 gives FROZEN, and handleAuthResult
                // then marks the state logouted, runs handleLogouted, cancels the timers and
                // notifies the auth observers.
                switch (pushGoodBye.getRet().getRcode()) {
                    case 1:
                        authStatus = AuthStatus.MAINTENANCING;
                        break;
                    case 3:
                        authStatus = AuthStatus.FROZEN;
                        break;
                    case 4:
                        // For rcode 4 the method returns before handleAuthResult, so nothing
                        // changes and no auth observer hears of the push.
                        return;
                }

                // The AuthResult carries error type 4, the server rcode as its error code and the
                // server's message text.
                handleAuthResult(new AuthResult(authStatus, 4, pushGoodBye.getRet().getRcode(), pushGoodBye.getRet().getErrMsg().getMsg()));

            } catch (InvalidProtocolBufferException e) {
                Logs.e(TAG, e.getMessage());
            }
        }

        /**
         * Parses a new-message notify. A parse failure is logged and no observer is called, so no
         * delay is set.
         */
        private void handleNewMsgNotify(byte[] data) {
            try {
                MessageReqResp.PushNewMsgNotify pushNewMsgNotify = MessageReqResp.PushNewMsgNotify.parseFrom(data);
                if (pushNewMsgNotify.hasTask()) {
                    Common.NextTask nextTask = pushNewMsgNotify.getTask();
                    // The task delay is in seconds and MessageTimer.setDelay takes milliseconds; a
                    // delay of 5 becomes 5000. Without a task, the timer delay is left unchanged.
                    setDelayDisposable(nextTask.getDelay() * 1000);
                    Logs.d(TAG, "handleNotify getMsg. delay=" + nextTask.getDelay());
                }

                // These observers run on the push thread started in process.
                for (IM5Observer<Boolean> observer : notifyObservers) {
                    observer.onEvent(true);
                }

            } catch (InvalidProtocolBufferException e) {
                Logs.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Callbacks the network layer calls for identification, DNS resolution and connection
     * reporting; init installs this instance with setServiceCallback.
     */
    private ServiceCallback serviceCallBackImpl = new ServiceCallback() {
        @Override
        public boolean isLogoned() {

            return false;
        }

        @Override
        public int getIdentifyBuffer(IdentifyData identifyData) {
            Logs.i(TAG, "getIdentifyBuffer()~");
            // Returns 0 and fills identifyData only when AuthManager says logged in, the session
            // is non-empty and the uin is non-zero. Otherwise it returns 1 and leaves identifyData
            // untouched.
            if (AuthManager.isLogined() && !TextUtils.isEmpty(UserProfile.getSession()) && UserProfile.getUin() != 0L) {
                int[] reqRespCmdIds = new int[]{1879048193};
                IdentifyService identifyService = IM5ServiceProvider.getService(IdentifyService.class);
                identifyData.setIdentifyBuf(identifyService.getIdentifyBuffer());
                identifyData.setHashBuf(identifyService.getIdentifyBuffer());
                identifyData.setReqRespCmdID(reqRespCmdIds);
                EventReporter.report("EVENT_IM5_IDENTIFY",
                        "transactionId", TransactionIdUtil.getTransactionId());
                return 0;
            }

            return 1;
        }

        @Override
        public boolean makesureAuthed() {
            Logs.d(TAG, "makesureAuthed():" + AuthManager.isLogined());
            return AuthManager.isLogined();
        }

        @Override
        public boolean onIdentifyResp(byte[] identifyBuf, byte[] hashBuf) {
            Logs.i(TAG, "onIdentifyResp()~");
            IdentifyService identifyService = IM5ServiceProvider.getService(IdentifyService.class);
            // The status is stored in the field as well as tested, and it stays there until
            // release resets it. Only 2 returns true.
            identifyStatus = identifyService.handleIdentifyResp(identifyBuf, hashBuf);
            if (identifyStatus == 2) {
                Logs.i(TAG, "identifyStatus=" + identifyStatus);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void requestDoSync() {
        }

        // Resolves through DnsService's HTTP DNS and reports the result under the host's existing
        // transaction id. Arrays.toString prints "null" if the resolver returns null.
        @Override
        public String[] onHttpDns(final String host) {
            DnsService httpDns = IM5ServiceProvider.getService(DnsService.class);
            String[] ips = httpDns.resolveByHttpDns(host);
            Logs.i(TAG, "qqqq onHttpDns() host = " + host + ", ips = " + Arrays.toString(ips));
            EventReporter.report("EVENT_IM5_ONHTTPDNS",
                    "transactionId", TransactionIdUtil.getTransactionIdForHost(host),
                    "host", host, "ips", Arrays.toString(ips));
            return ips;
        }

        // Passes true to resolveNewDns and reports under TransactionIdUtil.newTransactionId(host).
        // onHttpDns and the connect and local-DNS reports use getTransactionIdForHost instead.
        @Override
        public String[] onNewDns(final String host) {
            DnsService httpDns = IM5ServiceProvider.getService(DnsService.class);
            String[] ips = httpDns.resolveNewDns(host, true);
            Logs.i(TAG, "onNewDns() host = " + host + ", ips = " + Arrays.toString(ips));
            EventReporter.report("EVENT_IM5_ONNEWDNS",
                    "transactionId", TransactionIdUtil.newTransactionId(host),
                    "host", host, "ips", Arrays.toString(ips));
            return ips;
        }

        @Override
        public String[] requestNetCheckShortLinkHosts() {
            return new String[0];
        }

        // Picks the shortlink event name only when linkType equals IM5ChanneType.SHORT_LINK's
        // value; any other value is reported as a long link. connTime is sent as endTime.
        @Override
        public void reportConnectInfo(int linkType, ConnectProfile connectProfile) {

            EventReporter.report(linkType == IM5ChanneType.SHORT_LINK.getValue() ? "EVENT_IM5_SHORTLINK" :
                            "EVENT_IM5_LONGLINK",
                    "transactionId", TransactionIdUtil.getTransactionIdForHost(connectProfile.getHost()),
                    "startTime", connectProfile.getStartTime(),
                    "endTime", connectProfile.getConnTime(),
                    "host", connectProfile.getHost(),
                    "ip", connectProfile.getIp(),
                    "port", connectProfile.getPort(),
                    "connectErrorCode", connectProfile.getConnErrcode(),
                    "disconnectTime", connectProfile.getDisconnTime(),
                    "disconnectErrorType", connectProfile.getDisconnErrtype(),
                    "disconnectErrorCode", connectProfile.getDisconnErrcode(),
                    "status", connectProfile.getConnStatus(),
                    "cgi", connectProfile.getCgi());
            Logs.i(TAG, "channel=" + linkType + " profile=" + new Gson().toJson(connectProfile));
        }

        // The first argument is the host and the second the resolved IPs as one string; both go
        // into the report unchanged.
        @Override
        public void reportLocalDNSResolved(String s, String s1) {

            EventReporter.report("EVENT_IM5_ONLOCALDNS",
                    "transactionId", TransactionIdUtil.getTransactionIdForHost(s),
                    "host", s,
                    "ips", s1);
            Logs.d(TAG, "onLocalDns: host=" + s + " ips=" + s1);
        }

        // Uses the plain getTransactionId, not a per-host id, because no host is passed in.
        @Override
        public void reportLongLinkTlsHandshake(long startTime, long endTime, int status) {
            EventReporter.report("EVENT_IM5_TLS",
                    "transactionId", TransactionIdUtil.getTransactionId(),
                    "startTime", startTime,
                    "endTime", endTime,
                    "status", status);
            Logs.d(TAG, "startTime=" + startTime + " endTime=" + endTime + " status=" + status);
        }
    };

    /**
     * The steps run in this order: the proxy is initialised before the push handler, service
     * callback, app key and SDK version are set on it. DnsService.init runs before
     * initHostAndPort, which reads the long-link, short-link and backup-IP settings from that same
     * DnsService. The task agent is set last.
     */
    public void init(Context context, IM5Configure configure) {
        Logs.d(TAG, "init() 2.2.2/3");
        Logs.i(TAG, "im5 sdk init(), appKey=" + configure.getAppKey() + ", serverEnv=" + configure.getServerEnv());

        UserProfile.setAppKey(configure.getAppKey());
        IM5ServiceProxy.instance().init(context, "", configure);
        IM5ServiceProxy.instance().setOnPushMessageListener(new PushHandler());
        IM5ServiceProxy.instance().setServiceCallback(serviceCallBackImpl);
        IM5ServiceProxy.instance().setAppKey(configure.getAppKey());
        IM5ServiceProxy.instance().setSDKVersion(ClientInfo.userAgent);

        initCommDB();
        initAppDNS(configure);
        initHostAndPort();
        registerMsgType();

        IM5TaskQueue.instance().setTaskAgent(RomaAdapterImpl.getInstance());
    }

    /**
     * Registers thirteen message classes in one chained call; IM5UnknownMessage is among them.
     */
    private void registerMsgType() {
        IM5ServiceProvider.getService(MessageTypeRegistry.class)
                .register(IM5TextMessage.class)
                .register(IM5ImageMessage.class)
                .register(IM5VoiceMessage.class)
                .register(IM5UnknownMessage.class)
                .register(IM5ClearUnread.class)
                .register(IM5DeleteConversation.class)
                .register(IM5RecallMessage.class)
                .register(IM5InputStatusMessage.class)
                .register(IM5ReadReceiptMessage.class)
                .register(IM5UpdateConversationMessage.class)
                .register(IM5EditContentMessage.class)
                .register(GroupClearUnread.class)
                .register(IM5TransformRecallMessage.class);
    }


    /**
     * Applies whatever DnsService holds right now. It also runs on EVENT_BUILTIN_APPDNS_SUCCESS,
     * where, unlike EVENT_GET_APPDNS_SUCCESS, it neither disconnects nor reconnects the long link.
     */
    private void initHostAndPort() {
        String longLink = IM5ServiceProvider.getService(DnsService.class).getLongLinkConfig();
        String shortLink = IM5ServiceProvider.getService(DnsService.class).getShortLinkConfig();
        String backupIps = IM5ServiceProvider.getService(DnsService.class).getBackupIps();
        setHostAndPort(longLink, shortLink);
        setBackupIps(backupIps);
    }

    private void initAppDNS(IM5Configure configure) {
        // AppDns
        IM5ServiceProvider.getService(DnsService.class).init(configure);
    }

    /**
     * CommDbTables is registered before CommDbManager.init opens the common database. This
     * database is separate from the per-account DbManager2 database that initDB opens.
     */
    private void initCommDB() {
        List<BaseDbStorage> dbBaseDaoList = new ArrayList<>();
        dbBaseDaoList.add(CommDbTables.getInstance());
        CommDbManager.registerTables(dbBaseDaoList);
        CommDbManager.init(AppUtils.context);
    }


    /**
     * If IM5ConversationService is missing, the observer gets onError(3, -9997, ""); a null
     * observer is skipped.
     */
    public void updateConversationInfo(IM5ConversationType convType, String targetId, long covId, String covName, IM5Observer<IConversation> observer) {
        IM5ConversationService convService = IM5ServiceProvider.getService(IM5ConversationService.class);
        if (convService != null) {
            convService.updateConversationInfo(convType, targetId, covId, covName, observer);
        } else if (observer != null) {
            observer.onError(3, -9997, "");
        }
    }

    /**
     * A null type, a chatroom type (compared by getValue) or an empty targetId throws
     * NullPointerException. If the service is missing, the call does nothing; otherwise it passes
     * a null callback.
     */
    public void enterConversation(IM5ConversationType convType, String targetId, boolean needSendMessage) {
        if (convType == null)
            throw new NullPointerException("convType = null");
        if (convType.getValue() == IM5ConversationType.CHATROOM.getValue())
            throw new NullPointerException("convType not support chatroom");
        if (TextUtils.isEmpty(targetId))
            throw new NullPointerException("targetId = null");
        IM5ConversationService conversationService = IM5ServiceProvider.getService(IM5ConversationService.class);
        if (conversationService != null)
            conversationService.enterConversation(convType, targetId, needSendMessage, null);
    }

    /**
     * Validates its arguments the same way as enterConversation and also passes a null callback.
     */
    public void leaveConversation(IM5ConversationType convType, String targetId, boolean needSendMessage) {
        if (convType == null)
            throw new NullPointerException("convType = null");
        if (convType.getValue() == IM5ConversationType.CHATROOM.getValue())
            throw new NullPointerException("convType not support chatroom");
        if (TextUtils.isEmpty(targetId))
            throw new NullPointerException("targetId = null");
        IM5ConversationService conversationService = IM5ServiceProvider.getService(IM5ConversationService.class);
        if (conversationService != null)
            conversationService.leaveConversation(convType, targetId, needSendMessage, null);
    }

    /**
     * Unlike updateConversationInfo, this does not check for a missing service before calling it.
     */
    @Deprecated
    public void getConversations(long timeStamp, int limit, IM5Observer<List<IConversation>> iconvObserver, IM5ConversationType... iconvTypes) {
        IM5ServiceProvider.getService(IM5ConversationService.class).getConversations(timeStamp, limit, iconvObserver, iconvTypes);
    }


    public void clearConversation(final IM5Observer<Boolean> observer) {
        IM5ServiceProvider.getService(IM5ConversationService.class).clearConversation(observer);
    }

    /**
     * This method and the unread-count methods below delegate to IM5ConversationService without
     * any checks; the observer receives the count.
     */
    public void getTotalUnreadCount(IM5Observer<Integer> iM5Observer) {
        IM5ServiceProvider.getService(IM5ConversationService.class).getTotalUnreadCount(iM5Observer);
    }

    /**
     * 根据groupId计算群聊未读数量
     *
     * @param groupId
     * @param iM5Observer
     */
    public void getTotalUnreadCountByGroupId(long groupId, IM5Observer<Integer> iM5Observer) {
        IM5ServiceProvider.getService(IM5ConversationService.class).getTotalUnreadCountByGroupId(groupId, iM5Observer);
    }

    /**
     * 获取未读消息数
     *
     * @param targetIds        targetId的集合
     * @param countIM5Observer
     */
    public void getUnreadCount(String[] targetIds, IM5Observer<Integer> countIM5Observer) {
        IM5ServiceProvider.getService(IM5ConversationService.class).getUnreadCount(targetIds, countIM5Observer);
    }

    public void setOnNetworkChangeObserver(IM5Observer<Boolean> iM5Observer) {
        networkChangeObserver = iM5Observer;
    }

    /**
     * ThreadType.POSTING means every observer called from here runs on the thread that posted the
     * event. The meaning of each args slot depends on event.type, as the cases below unpack them.
     */
    @IM5Subscribe(threadType = ThreadType.POSTING)
    public void handleEvent(ConversationChangeEvent event) {
        if (event == null) {
            Logs.e(TAG, "event object is null");
            return;
        }

        Logs.d(TAG, "handleEvent() eventId=" + event.type);

        // Events with a type not listed fall to default and are ignored.
        switch (event.type) {
            case EVENT_CONVERSATION_CHANGE:
                notifyConvChange(event.args);
                break;
            // The session is marked as timed out before autoLogin, so AuthManager already shows
            // the timeout when the new login starts.
            case EVENT_SESSION_TIMEOUT:
                Logs.w(TAG, "handle session timeout (do autoLogin)");
                AuthManager.markSessionTimeout();
                IM5ServiceProvider.getService(AuthService.class).autoLogin();
                break;
            // syncMessage and resetTimer both do nothing unless the state is logged in, but the
            // network observer is told either way.
            case EVENT_NETWORK_AVAILABLE:
                syncMessage();
                resetTimer();
                if (networkChangeObserver != null) {
                    networkChangeObserver.onEvent(true);
                }
                break;
            case EVENT_NETWORK_LOST:
                if (networkChangeObserver != null) {
                    networkChangeObserver.onEvent(false);
                }
                break;
            // args[0] is the message being sent; a null message reaches no callback.
            case EVENT_SEND_MSG_ATTACH:
                IMessage attachMsg = (IMessage) event.args[0];
                if (attachMsg != null) {
                    for (int i = 0; i < sendMsgCallback.size(); i++) {
                        sendMsgCallback.get(i).onAttached(attachMsg);
                    }
                }
                break;
            // args hold the message, errType, errCode and errMsg, in that order. Only errCode
            // decides the branch: errCode 0 calls onSuccess whatever errType is, while errCode -1
            // calls onError(message, errType, -1, errMsg).
            case EVENT_SEND_MSG_RESULT:
                IMessage iMessage = (IMessage) event.args[0];
                int errType = (int) event.args[1];
                int errCode = (int) event.args[2];
                String errMsg = (String) event.args[3];
                Logs.d(TAG, "errType=" + errType + " errCode=" + errCode + " errMsg=" + errMsg);
                for (int i = 0; i < sendMsgCallback.size(); i++) {
                    MessageCallback callback = sendMsgCallback.get(i);
                    if (errCode == 0)
                        callback.onSuccess(iMessage);
                    else
                        callback.onError(iMessage, errType, errCode, errMsg);
                }
                break;
            // args hold the media message id, the progress (both long) and the message. An id of 0
            // drops the event, and only callbacks that are MediaMessageCallback receive progress.
            case EVENT_SEND_MEDIA_PROGRESS:
                long mediaMessageId = (long) event.args[0];
                long progress = (long) event.args[1];
                IMessage message = (IMessage) event.args[2];
                if (mediaMessageId != 0) {
                    for (int i = 0; i < sendMsgCallback.size(); i++) {
                        if (sendMsgCallback.get(i) instanceof MediaMessageCallback) {
                            ((MediaMessageCallback) sendMsgCallback.get(i)).onProgress(message, mediaMessageId, progress);
                        }
                    }
                }

                break;
            // A null or empty batch is dropped. Otherwise each list observer gets the whole batch
            // first, then notifyTargetObserver sends each per-target observer its share.
            case EVENT_HAS_NEW_MSG:
                List<IMessage> iMessages = (List<IMessage>) event.args[0];
                if (iMessages != null && iMessages.size() >= 1) {
                    for (IM5Observer<List<IMessage>> pushMsgObserver : pushMsgObserverList) {
                        pushMsgObserver.onEvent(iMessages);
                    }
                    notifyTargetObserver(iMessages);
                }
                break;
            // A null args[0] is ignored. setForeground also ignores a value equal to the current
            // one.
            case EVENT_IS_FOREGROUND:
                if (event.args[0] != null) {
                    Logs.d(TAG, "isForeground=" + event.args[0]);
                    setForeground((boolean) event.args[0]);
                }
                break;
            case EVENT_LOGIN_STATUS:
                handleAuthResult((AuthResult) event.args[0]);
                break;
            // Only marks the state as logined; it does not connect, sync or start timers the way
            // the LOGINED result does.
            case EVENT_AUTO_LOGIN_STATUS:
                AuthManager.markLogined();
                break;
            // args hold the long-link config, the short-link config and the backup IPs. The
            // connection is dropped first, the new hosts, ports and backup IPs are applied, and
            // then the long link reconnects, which longLinkConnect skips unless logged in.
            case EVENT_GET_APPDNS_SUCCESS:
                disConnect();
                String longLink = (String) event.args[0];
                String shortLink = (String) event.args[1];
                String backupIps = (String) event.args[2];
                setHostAndPort(longLink, shortLink);
                setBackupIps(backupIps);
                longLinkConnect();
                Logs.d(TAG, "observer onEvent() reset host and port, longLink = " + longLink + " shortLink=" + shortLink);
                break;
            case EVENT_BUILTIN_APPDNS_SUCCESS:
                initHostAndPort();
                break;
            // The long value goes straight to MessageTimer.setDelay without the
            // seconds-to-milliseconds conversion that the notify push applies.
            case EVENT_SET_DELAYTIME_DISPOSABLE:
                if (event.args[0] != null) {
                    setDelayDisposable((long) event.args[0]);
                }
                break;
            // The args check sits inside the loop, so with no listeners nothing is read, and an
            // empty args array sends nothing.
            case EVENT_RECALL_MSG:
                for (IM5Observer<IMessage> recallListener : recallMsgListeners) {
                    if (event.args != null && event.args.length > 0) {
                        recallListener.onEvent((IMessage) event.args[0]);
                    }
                }
                break;
            case EVENT_EDIT_MSG:
                List<IMessage> editMessages = (List<IMessage>) event.args[0];
                if (editMessages != null && editMessages.size() >= 1) {
                    for (IM5Observer<List<IMessage>> listIM5Observer : editMsgListeners) {
                        listIM5Observer.onEvent(editMessages);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Works on a copy, so removing claimed messages never touches the caller's list. For example,
     * with the batch [A1, B1, A2] and observers keyed A and C, A gets [A1, A2], C is skipped
     * because its list is empty, and B1 reaches no per-target observer.
     */
    private void notifyTargetObserver(List<IMessage> iMessages) {
        List<IMessage> allMsgList = new ArrayList<>();
        allMsgList.addAll(iMessages);

        for (String targetId : pushMsgObserverMap.keySet()) {
            ArrayList<IMessage> targetMsgList = new ArrayList<>();
            Iterator<IMessage> iterTargetMsg = allMsgList.iterator();
            while (iterTargetMsg.hasNext()) {
                IMessage message = iterTargetMsg.next();
                if (targetId.equals(IM5MsgUtils.getConvTargetId(message))) {
                    targetMsgList.add(message);
                    // Removing a matched message means later keys never test it again, so each
                    // message goes to at most one target observer.
                    iterTargetMsg.remove();
                }
            }

            IM5Observer<ArrayList<IMessage>> observer = pushMsgObserverMap.get(targetId);
            if (observer != null && targetMsgList.size() > 0) {
                Logs.i(TAG, "notifyTargetObserver() targetId=" + targetId + ", targetMsgList.size()=" + targetMsgList.size());
                observer.onEvent(targetMsgList);
            }
        }

        Logs.d(TAG, "notifyTargetObserver() iMessages.size()=" + iMessages.size());
    }

    /**
     * Wipes the per-session state: identify status, timers, group sync state, conversation caches
     * and the conversation store, plus UserProfile. It runs at the start of every login and inside
     * handleLogouted.
     */
    private void release() {
        identifyStatus = 0;
        cancelTimer();
        IM5ServiceProvider.getService(GroupSyncService.class).resetSyncState();
        ConversationCache.clear();
        UserProfile.clear();
        IM5ServiceProvider.getService(ConversationStore.class).clear();
        Logs.d(TAG, "release() clean cache ~");
    }

    /**
     * AuthManager is updated and connection, timers and data are handled before setStatus notifies
     * the observers, so any observer that reads AuthManager sees the new state.
     */
    private void handleAuthResult(AuthResult authResult) {
        AuthStatus authStatus = authResult.getAuthStatus();
        Logs.i(TAG, "handleAuthResult()  authStatus = " + authStatus);
        switch (authStatus) {
            case LOGINED:
                // The proxy gets the uin and account name from UserProfile before connect starts
                // the long link.
                IM5ServiceProxy.instance().setAccountInfo(UserProfile.getUin(), UserProfile.getAccountName());
                connect();
                break;
            case LOGINING:
                AuthManager.markLogining();
                cancelTimer();
                break;
            case SESSION_INVALID:
                AuthManager.markSessionInvalid();
                handleLogouted();
                cancelTimer();
                break;
            case TOKEN_INVALID:
                AuthManager.markTokenInvalid();
                handleLogouted();
                cancelTimer();
                break;
            // The four server-ended or user-ended states all mark logouted and do a full cleanup;
            // SESSION_INVALID and TOKEN_INVALID above do the same cleanup under their own marks.
            case KICKOUT:
            case MAINTENANCING:
            case FROZEN:
            case LOGOUTED:
                AuthManager.markLogouted();
                handleLogouted();
                cancelTimer();
                break;
            // A logout error cancels the timers but keeps caches, database and connection.
            case LOGOUT_ERROR:
                AuthManager.markLogoutError();
                cancelTimer();
                break;
            // Any other status, including the UNLOGIN that login reports without a context, marks
            // the login as failed.
            default:
                AuthManager.markLoginFailed();
                cancelTimer();
                break;
        }
        setStatus(authResult);
    }

    /**
     * Cleanup order: caches first, then profile data, then the connection, and the account
     * database is closed last.
     */
    private void handleLogouted() {
        Logs.i(TAG, "handleLogouted()");
        release();
        IM5ServiceProvider.getService(ProfileCleaner.class).clean();
        disConnect();
        closeDB();
    }

    /**
     * Observers run in registration order on the caller's thread.
     */
    private void setStatus(AuthResult authResult) {
        for (IM5Observer<AuthResult> observer : authResultObserver) {
            observer.onEvent(authResult);
        }
    }

    public void addAuthStatusObserver(IM5Observer<AuthResult> imAuthStatusObserver) {
        authResultObserver.add(imAuthStatusObserver);
    }

    /**
     * Duplicates are skipped, so the same callback is never called twice for one event.
     */
    public void addSendMsgObserver(MessageCallback sendMsgObserver) {
        if (!sendMsgCallback.contains(sendMsgObserver)) {
            sendMsgCallback.add(sendMsgObserver);
        }
    }

    public void addPushMsgObserver(IM5Observer<List<IMessage>> msgObserver) {
        if (!pushMsgObserverList.contains(msgObserver)) {
            pushMsgObserverList.add(msgObserver);
        }
    }

    /**
     * A second observer for the same targetId replaces the first.
     */
    public void addPushMsgObserver(String targetId, IM5Observer<ArrayList<IMessage>> observer) {
        pushMsgObserverMap.put(targetId, observer);
    }

    /**
     * Only observers registered with Boolean.class are kept, in notifyObservers; any other type is
     * silently ignored.
     */
    public <T> void addObserver(IM5Observer<T> observer, Class<T> type) {
        if (type == Boolean.class) {
            if (!notifyObservers.contains(observer)) {
                notifyObservers.add((IM5Observer<Boolean>) observer);
            }
        }
    }

    public void addConversationsObserver(IM5Observer<List<IConversation>> convObserver) {
        if (!convObserverList.contains(convObserver)) {
            convObserverList.add(convObserver);
        }
    }

    /**
     * Duplicates are skipped.
     */
    public void addEditMessageListener(IM5Observer<List<IMessage>> editMsgListener) {
        if (!editMsgListeners.contains(editMsgListener)) {
            editMsgListeners.add(editMsgListener);
        }
    }

    /**
     * Clears only the push-message observers and the edit listeners; send callbacks, recall
     * listeners, auth, notify and conversation observers stay.
     */
    public void clearMessageObserver() {
        pushMsgObserverList.clear();
        pushMsgObserverMap.clear();
        editMsgListeners.clear();
    }

    /**
     * 移除所有监听回调
     */
    public void removeAllObserver() {
        // Neither sendMsgCallback nor recallMsgListeners is cleared here; they have their own
        // remove methods.
        pushMsgObserverList.clear();
        pushMsgObserverMap.clear();
        authResultObserver.clear();
        notifyObservers.clear();
        convObserverList.clear();
        editMsgListeners.clear();
        networkChangeObserver = null;
    }

    /**
     * Removes the observer for that target id; removeObserver does not reach this map.
     */
    public void removeMessageObserver(String targetId) {
        pushMsgObserverMap.remove(targetId);
    }

    /**
     * The observer is removed from each list that holds it, and lists that lack it are left
     * unchanged. sendMsgCallback, recallMsgListeners, the per-target map and networkChangeObserver
     * are not touched.
     */
    public <T> void removeObserver(IM5Observer<T> observer) {
        notifyObservers.remove(observer);
        pushMsgObserverList.remove(observer);
        authResultObserver.remove(observer);
        convObserverList.remove(observer);
        pushMsgObserverList.remove(observer);
        editMsgListeners.remove(observer);
    }

    public void removeMessageCallback(MessageCallback sendMsgObserver) {
        sendMsgCallback.remove(sendMsgObserver);
    }


    /**
     * Without AppUtils.context, login fails at once: handleAuthResult gets UNLOGIN with (3,
     * -9000), which marks the login as failed and notifies the auth observers, and the callback's
     * onFail receives the same codes.
     */
    public void login(final IM5LoginInfo info, final AuthCallback callback) {
        Logs.i(TAG, "im5core login() accid=" + info.getAccid());
        if (AppUtils.context == null) {
            handleAuthResult(AuthResult.obtain(AuthStatus.UNLOGIN,
                    3, -9000, ""));
            if (callback != null) {
                callback.onFail(3, -9000, "context is null");
            }
            Logs.w(TAG, "context is null,can not login , maybe not initialized yet");
            return;
        }

        Publishable.create(new Publisher<Boolean>() {
            @Override
            public Boolean publish() {
                // LOGINING is reported first, which cancels the timers, before release wipes the
                // caches and UserProfile.
                IM5Core.this.handleAuthResult(AuthResult.obtain(AuthStatus.LOGINING, 4, 0, ""));
                // initDB must run before isNotNeedLogin, which reads the stored user row from the
                // database that initDB opens or keeps open.
                IM5Core.this.release();
                //init database
                IM5Core.this.initDB(info);
                boolean isNotNeedLogin = IM5Core.this.isNotNeedLogin(info);
                return isNotNeedLogin;
            }
        }).publishOn(IM5Schedulers.db())
                .consumeOn(IM5Schedulers.io())
                .publish(new Consumer<Boolean>() {
                    @Override
                    public void consume(Boolean isNotNeedLogin) {
                        // On the stored-session path, AuthService is never called: the local
                        // LOGINED result makes handleAuthResult set the account info and connect,
                        // then the callback's onSuccess runs.
                        if (isNotNeedLogin) {
                            IM5Core.this.handleAuthResult(AuthResult.obtain(AuthStatus.LOGINED, 4, 0, ""));
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            // Otherwise AuthService performs the network login and reports to the
                            // callback itself.
                            IM5ServiceProvider.getService(AuthService.class).login(info, callback);
                        }
                    }
                });
    }

    public void logout(final AuthCallback callback) {
        Logs.d(TAG, "im5core logout()");
        // When not logged in, nothing runs and the callback is never called.
        if (AuthManager.isLogined()) {
            // Runs on a non-main scheduler; the timers are cancelled right after
            // AuthService.logout returns.
            Publishable.create(new Publisher<Boolean>() {
                @Override
                public Boolean publish() {
                    IM5ServiceProvider.getService(AuthService.class).logout(callback);
                    IM5Core.this.cancelTimer();
                    return true;
                }
            }).publishOn(IM5Schedulers.nonMain())
                    .exePublisher();
        }
    }

    private void closeDB() {
        Logs.i(TAG, "im5core closeDB()");
        DbManager2.getDatabase().close();
    }

    /**
     * markLogined comes first because longLinkConnect, syncMessage and resetTimer each return
     * early unless AuthManager reports a logged-in state.
     */
    private void connect() {
        Logs.i(TAG, "im5 sdk connect()");
        AuthManager.markLogined();
        longLinkConnect();
        syncMessage();
        resetTimer();
        // Runs on every connect, so the file-transfer header picks up the current uin and session
        // after each login.
        initFileUpload();
    }

    private String getDBPath(String accId) {
        String appKey = UserProfile.getAppKey();
        if (TextUtils.isEmpty(accId)) {
            if (AppUtils.context != null) {
                String packageName = AppUtils.context.getPackageName();
                String[] split = packageName.split(".");
                appKey = split[split.length - 1];
            }
        }
        // The path is appKey/accId; for example, appKey "k" and accid "u1" give "k/u1" with
        // Android's "/" separator.
        String path = appKey + File.separator + accId;
        IM5Configure configure = AppUtils.configure;
        // For the DOCKER server environment, the path gets ServerEnv.DOCKER's string form as an
        // extra leading folder.
        if (configure != null) {
            ServerEnv serverEnv = configure.getServerEnv();
            if (serverEnv == ServerEnv.DOCKER) {
                path = ServerEnv.DOCKER + File.separator + path;
            }
        }
        return path;
    }


    /**
     * Requires a non-empty accid and token; otherwise it only logs and leaves whatever database is
     * open as it is.
     */
    private void initDB(IM5LoginInfo loginInfo) {
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getAccid()) && !TextUtils.isEmpty(loginInfo.getToken())) {

            Logs.i(TAG, "initDB() accId = " + loginInfo.getAccid());
            // 首先先判断是否要关闭数据库
            boolean isNeedClose = isNeedClose(loginInfo);
            // An open database belonging to another account or token is closed, so the check below
            // reopens it at the new account's path.
            if (isNeedClose) {
                closeDB();
            }
            // Seven tables are registered before opening. When the same account's database is
            // already open, this whole block is skipped.
            if (!DbManager2.isOpen()) {
                DbManager2.registerTable(UserInfoTable.class);
                DbManager2.registerTable(CookieStorageKey.class);
                DbManager2.registerTable(ContactTable.class);
                DbManager2.registerTable(ConversationDao2.class);
                DbManager2.registerTable(ReceiptTable.class);
                DbManager2.registerTable(MessageDao.class);
                DbManager2.registerTable(GroupMsgStorage.class);
                DbManager2.open(AppUtils.context, getDBPath(loginInfo.getAccid()));
                // Runs only when the database was opened in this call, so a re-login that keeps
                // the database open does not touch messages that are still sending.
                makeStatusSending2Failed();
            }
        } else {
            Logs.e(TAG, "initDB(): loginInfo is null");
        }

    }

    /**
     * Returns true only when the stored user row matches both accid and token, has a non-empty
     * session, and has not expired.
     */
    private boolean isNotNeedLogin(IM5LoginInfo loginInfo) {

        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getAccid()) || TextUtils.isEmpty(loginInfo.getToken())) {
            AuthManager.markLoginFailed();
            return false;
        }
        String content = "im5.IM5Core";
        // Reads from the per-account database, which initDB opens or keeps open earlier in the
        // same login run.
        UserInfo2 userInfo = DbProvider.get(UserInfoTable.class).getUserInfo();
        if (userInfo == null) {
            Logs.i(content, "userInfo is null");
            return false;
        }
        if (!loginInfo.getAccid().equals(userInfo.accid) || !loginInfo.getToken().equals(userInfo.token)) {
            Logs.i(content, "inconsistent accid or token");
            return false;
        }
        // expireTime is compared with System.currentTimeMillis, so it is epoch milliseconds. If
        // now minus expireTime is 0 the session still counts; at 1 or more it has expired.
        if (TextUtils.isEmpty(userInfo.session) || System.currentTimeMillis() - userInfo.expireTime > 0) {
            Logs.i(content, "session is null or expired");
            return false;
        }
        Logs.i(content, "session already exist, not need login. accid=" + loginInfo.getAccid()
                + ", uin=" + userInfo.uin);
        return true;
    }

    private boolean isNeedClose(IM5LoginInfo loginInfo) {
        boolean result;
        String content;
        if (DbManager2.isOpen()) {
            // A missing user row or any mismatch in accid or token means closing, so a changed
            // token alone reopens the database even for the same account.
            UserInfo2 userInfo = DbProvider.get(UserInfoTable.class).getUserInfo();
            if (userInfo == null) {
                content = "userInf is null, need to close db";
                result = true;
            } else if (!loginInfo.getAccid().equals(userInfo.accid) || !loginInfo.getToken().equals(userInfo.token)) {
                content = "need to close db: local accid=" + userInfo.accid
                        + ", new accid=" + loginInfo.getAccid();
                result = true;
            } else {
                content = "same account, no need to close";
                result = false;
            }
        } else {
            content = "DB not yet open, no need to close";
            result = false;
        }

        Logs.i(TAG, content);
        return result;
    }

    /**
     * 已登录时同步单聊与群聊消息
     */
    private void syncMessage() {
        // Single-chat sync and group sync both start only in the logged-in state.
        if (AuthManager.isLogined()) {
            IM5ServiceProvider.getService(MessageTimer.class).sync();
            IM5ServiceProvider.getService(GroupSyncService.class).postSyncTask();
        }
    }

    private void longLinkConnect() {
        // 登录才能进行连接，否则不做其他操作
        if (!AuthManager.isLogined()) {
            Logs.w(TAG, "longLinkConnect() not login yet, can not make longLink connect");
            return;
        }

        // Reached only after the login check above, so the proxy never gets a long-link connect
        // request while the state is not logged in.
        IM5ServiceProxy.instance().longLinkConnect();
    }

    /**
     * Unlike connecting, disconnecting does not check the login state.
     */
    public void disConnect() {
        IM5ServiceProxy.instance().disConnect();
    }

    /**
     * 进入或者退出前后台
     *
     * @param foreground true表示进入前台，false表示进入后台
     */
    private void setForeground(boolean foreground) {
        // Repeated events with the same value do nothing, so the timers are not restarted
        // needlessly.
        if (isForeground != foreground) {
            isForeground = foreground;

            // Entering the foreground switches to the shorter intervals and syncs at once. The
            // proxy is told only in the logged-in state, and only on this transition; a move to
            // the background never tells it.
            if (isForeground) {
                Logs.d(TAG, "isForeground=" + foreground + ". cancel timer and syncMessage now");
                resetTimer();
                syncMessage();
                if (AuthManager.isLogined())
                    IM5ServiceProxy.instance().setForeground(foreground);
            } else {
                Logs.d(TAG, "isForeground=" + foreground + ". cancel timer and reStart");
                resetTimer();
            }
        }
    }

    public boolean isForeground() {
        return isForeground;
    }

    /**
     * Does nothing unless logged in. In the foreground the group timer gets 25000 ms and the
     * message timer 30000 ms; in the background they get 110000 ms and 120000 ms.
     */
    public void resetTimer() {
        if (!AuthManager.isLogined()) {
            Logs.w(TAG, "unLogin, can not start Timer");
            return;
        }

        Logs.i(TAG, "resetTimer");
        IM5ServiceProvider.getService(GroupSyncService.class).resetTimer(isForeground ? groupForegroundTime : groupBackgroundTime);
        IM5ServiceProvider.getService(MessageTimer.class).startTimer(isForeground ? foregroundTime : backgroundTime);
    }

    /**
     * Cancels both timers without checking the login state, so it can also run during logout and
     * login failure.
     */
    public void cancelTimer() {
        IM5ServiceProvider.getService(MessageTimer.class).cancelTimer();
        IM5ServiceProvider.getService(GroupSyncService.class).cancelTimer();
    }

    /**
     * The delay goes to MessageTimer unchanged; the notify push has already converted it to
     * milliseconds.
     */
    private void setDelayDisposable(long delay) {
        Logs.i(TAG, "setDelayDisposable");
        IM5ServiceProvider.getService(MessageTimer.class).setDelay(delay);
    }


    public void notificationReceipt(String receipt) {
        IM5ServiceProvider.getService(PushService.class).notificationReceipt(receipt);
    }

    /**
     * A null listener is ignored; the same listener can be added more than once.
     */
    public void addRecallMessageListener(IM5Observer<IMessage> recallListener) {
        if (recallListener != null) {
            recallMsgListeners.add(recallListener);
        }
    }

    /**
     * List.remove drops only the first occurrence, so a listener added twice must be removed
     * twice.
     */
    public void removeRecallMessageListener(IM5Observer<IMessage> recallListener) {
        if (recallListener != null) {
            recallMsgListeners.remove(recallListener);
        }
    }

    /**
     * Turns AuthManager's integer status into an AuthStatus.
     */
    public AuthStatus getCurrentAuthStatus() {
        AuthStatus authStatus;
        switch (AuthManager.getStatus()) {
            case 1:
                authStatus = AuthStatus.LOGINING;
                break;
            case 2:
                authStatus = AuthStatus.LOGINED;
                break;
            case 3:
                authStatus = AuthStatus.LOGOUTED;
                break;
            case 4:
                authStatus = AuthStatus.LOGIN_ERROR;
                break;
            // Code 5 and any value outside 1 to 7 both give UNLOGIN.
            case 5:
            default:
                authStatus = AuthStatus.UNLOGIN;
                break;
            case 6:
                authStatus = AuthStatus.TOKEN_INVALID;
                break;
            case 7:
                authStatus = AuthStatus.SESSION_INVALID;
                break;
        }

        Logs.d(TAG, "getCurrentAuthStatus() authStatus=" + authStatus);
        return authStatus;
    }

    /**
     * The file-transfer header is built from ClientInfo, UserProfile and UniqIdProvider, then
     * given to FileTransferClient together with the short-link host from ApiConfig.
     */
    private void initFileUpload() {
        Configure configure = Configure.getInstance();
        HeadInfo headInfo = new HeadInfo();
        headInfo.setClientVersion(ClientInfo.sdkVersion);
        headInfo.setDeviceId(ClientInfo.deviceId);
        headInfo.setDeviceType(ClientInfo.deviceType);
        headInfo.setAppKey(UserProfile.getAppKey());
        headInfo.setUniqId(UniqIdProvider.getUniqId());
        headInfo.setUin(UserProfile.getUin());
        // The session is set only when non-empty; otherwise HeadInfo keeps its own default.
        if (!TextUtils.isEmpty(UserProfile.getSession())) {
            headInfo.setSession(UserProfile.getSession());
        }
        configure.setHeadInfo(headInfo);
        configure.setShortLinkHost(ApiConfig.getShortLinkHost());
        FileTransferClient.init(AppUtils.context, configure);
    }

    private void setHostAndPort(String longLink, String shortLink) {

        try {
            Logs.i(TAG, "setHostAndPort() longLink=" + longLink + " ,shortLink=" + shortLink);
            // When both strings are empty, nothing is changed and the earlier addresses remain.
            if (TextUtils.isEmpty(longLink) && TextUtils.isEmpty(shortLink)) {
                return;
            }
            Gson gson = new Gson();
            // Gson maps the JSON onto LinkInfo's host and port string arrays.
            LinkInfo longInfo = gson.fromJson(longLink, LinkInfo.class);
            if (longInfo != null) {
                // Every port string is parsed, but only the first host is used; for example, hosts
                // ["h1","h2"] with ports ["8080","443"] give setLonglinkSvrAddr("h1", [8080,
                // 443]).
                int[] ports = new int[longInfo.port.length];
                for (int i = 0; i < longInfo.port.length; i++) {
                    ports[i] = Integer.parseInt(longInfo.port[i]);
                }
                Logs.i(TAG, "setHostAndPort() setLonglinkSvrAddr: host=" + Arrays.toString(longInfo.host) + " ports=" + ports);
                IM5ServiceProxy.instance().setLonglinkSvrAddr(longInfo.host[0], ports);
            }

            // For the short link, only the first port is applied; its host array is not passed on.
            LinkInfo shortInfo = gson.fromJson(shortLink, LinkInfo.class);
            if (shortInfo != null && shortInfo.port != null && shortInfo.port.length > 0) {
                Logs.i(TAG, "setHostAndPort() setShortlinkSvrAddr: port=" + shortInfo.port[0]);
                // Only RemoteException is caught, so a parse error in a port or in the JSON goes
                // up to the caller.
                IM5ServiceProxy.instance().setShortlinkSvrAddr(Integer.parseInt(shortInfo.port[0]));
            }
        } catch (RemoteException e) {
            Logs.e(TAG, e.getMessage());
        }
    }


    /**
     * 备份IP解析接口
     *
     * @param backupIps
     */
    private void setBackupIps(String backupIps) {
        Logs.d(TAG, "setBackupIps: backupIps=" + backupIps);
        if (TextUtils.isEmpty(backupIps)) {
            return;
        }
        try {
            // The JSON maps each host name to an array of objects whose "host" field holds one IP;
            // for example, {"h1":[{"host":"ipA"},{"host":"ipB"}]} gives setBackupIPs("h1",
            // ["ipA","ipB"]).
            JSONObject jsonObject = new JSONObject(backupIps);
            Iterator iterator = jsonObject.keys();
            String key = "";
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                JSONArray value = jsonObject.optJSONArray(key);
                // Keys whose value is not a JSON array are skipped.
                if (value == null) {
                    continue;
                }
                String[] ips = new String[value.length()];
                for (int i = 0; i < value.length(); i++) {
                    // An element without "host" gives an empty string. An element that is not an
                    // object throws and is caught below.
                    ips[i] = ((JSONObject) value.get(i)).optString("host");
                }
                // An empty array sets nothing for that key.
                if (ips.length > 0) {
                    Logs.d(TAG, "setBackupIps: host=" + key + " ips=" + Arrays.toString(ips));
                    IM5ServiceProxy.instance().setBackupIPs(key, ips);
                }
            }
        } catch (JSONException e) {
            Logs.e(TAG, "setBackupIps() JSONException:" + e.getMessage());
        } catch (RemoteException e) {
            Logs.e(TAG, "setBackupIps() RemoteException:" + e.getMessage());
        } catch (Exception e) {
            Logs.e(TAG, "setBackupIps() Exception:" + e.getMessage());
        }


    }

    /**
     * 将发送中的消息状态改为发送失败，需在数据库打开以后调用。
     */
    private void makeStatusSending2Failed() {
        // 单聊
        MessageDao dao = DbProvider.get(MessageDao.class);
        // Single-chat messages go through MessageDao and group messages through GroupMsgService.
        // Both need the per-account database to be open.
        dao.markSendingAsFailed();
        // 群聊
        IM5ServiceProvider.getService(GroupMsgService.class).clearLocalMessages();
    }

    /**
     * args[0] may be a single conversation, which is wrapped in a one-element list, or a list,
     * which is passed on as it is; any other type is ignored.
     */
    private void notifyConvChange(Object[] args) {
        if (args[0] instanceof IConversation) {
            IConversation conv = (IConversation) args[0];
            Logs.d(TAG, "notifyConvChange() targetId=" + conv.getTargetId());
            List<IConversation> list = new ArrayList<>();
            list.add(conv);
            if (list.size() > 0) {
                for (IM5Observer<List<IConversation>> observer : convObserverList) {
                    observer.onEvent(list);
                }
            }
        } else if (args[0] instanceof List) {
            List<IConversation> conversations = (List<IConversation>) args[0];
            Logs.d(TAG, "notifyConvChange() conv size=" + conversations.size());
            for (IM5Observer<List<IConversation>> observer : convObserverList) {
                // An empty list is not delivered to any observer.
                if (conversations != null && conversations.size() > 0) {
                    observer.onEvent(conversations);
                }
            }
        }
    }
}
