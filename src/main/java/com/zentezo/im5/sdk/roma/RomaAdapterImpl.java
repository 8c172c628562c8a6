/*
 * Sends network tasks over the Roma short link when the cloud config enables their operation code.
 * doSendByAgent checks its arguments and asks VoderXConfigManager whether the op is enabled, then
 * dispatchRequest picks the service client method for that op and passes it the request bytes and
 * a ResponseCallback. The returned Future is kept in pendingFutures under the task, until
 * cancelTask takes it out or the callback removes it on success or error. All clients share one
 * IHeader, whose extra map carries the user agent. Server URLs are pushed to ITClient at
 * construction and again on every config change.
 */
package com.zentezo.im5.sdk.roma;

import com.zentezo.im5.executor.Publishable;
import com.zentezo.im5.executor.schedule.IM5Schedulers;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.base.ITaskAgent;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.sdk.core.ClientInfo;
import com.zentezo.im5.sdk.roma.config.ConfigListener;
import com.zentezo.im5.sdk.roma.config.VoderXConfigManager;
import com.zentezo.quasafen.lthrift.ITClient;
import com.zentezo.quasafen.lthrift.service.Future;
import com.zentezo.quasafen.lthrift.service.IHeader;
import com.zentezo.quasafen.lthrift.service.ITException;
import com.zentezo.quasafen.lthrift.service.ITResponse;
import com.zentezo.quasafen.lthrift.service.MethodCallback;
import com.garnedex.service.ChatRoomServiceClient;
import com.garnedex.service.ChatServiceClient;
import com.garnedex.service.ConversationServiceClient;
import com.garnedex.service.FileUploadServiceClient;
import com.garnedex.service.NotificationServiceClient;
import com.garnedex.service.UserBlackListServiceClient;
import com.garnedex.service.UserLoginServiceClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RomaAdapterImpl implements ITaskAgent {

    private static String logTag = "im5.RomaAdapterImpl";
    /**
     * Created lazily by getInstance; ResponseCallback.finish reaches pendingFutures through this
     * instance.
     */
    private static RomaAdapterImpl instance;
    /**
     * Serves both as the header app id and as the key passed to ITClient.setURls, so the URLs and
     * the request header refer to the same app.
     */
    private static final String appId = "YOUR_APP_ID";
    private static final String userAgentKey = "user-agent";
    private FileUploadServiceClient fileUploadClient;
    private UserLoginServiceClient userLoginClient;
    private ConversationServiceClient conversationClient;
    private ChatRoomServiceClient chatRoomClient;
    private ChatServiceClient chatClient;
    private UserBlackListServiceClient blackListClient;
    private NotificationServiceClient notificationClient;
    private VoderXConfigManager configManager;
    /**
     * Holds one entry per dispatched task, keyed by the task wrapper through its equals and
     * hashCode; entries leave through cancelTask or ResponseCallback.finish.
     */
    private HashMap<AbstractTaskWrapper, Future> pendingFutures = new HashMap<>();
    /**
     * getExtra returns this map itself rather than a copy, so a later put would be seen by every
     * client sharing the header.
     */
    private HashMap<String, String> extraHeaders = new HashMap<>();

    /**
     * Turns an RPC result for one task back into task handling: response bytes on success, an end
     * report on error, and removal of the pending Future in both cases.
     */
    private static class ResponseCallback implements MethodCallback<ITResponse<byte[]>> {

        private AbstractTaskWrapper task;
        private OnTaskEnd taskEnd;

        public ResponseCallback(AbstractTaskWrapper task, OnTaskEnd onTaskEnd) {
            this.task = task;
            // The channel is marked here, when dispatchRequest builds the callback as an argument,
            // so it is set before the client call is made.
            this.task.channeSelect(IM5ChanneType.ROMA_SHORT_LINK);
            this.taskEnd = onTaskEnd;
        }

        @Override
        public void onSuccess(final ITResponse<byte[]> response) {
            // The success work is moved to a new thread through Publishable; this path does not
            // call taskEnd itself, it only hands the raw bytes to the task.
            Publishable.create(() -> {
                task.handleQuasaFenData(response.data);
                // The op is logged in hex, so op 64 appears as "0x40".
                Logs.i(RomaAdapterImpl.logTag, "roma send success,op: 0x" + Integer.toHexString(task.getOP()));
                finish();
                return null;
            }).publishOn(IM5Schedulers.newThread()).exePublisher();
        }

        private void finish() {
            RomaAdapterImpl.getInstance().removeTask(task);
        }

        @Override
        public void onError(Exception e) {
            // Unlike onSuccess, the error path runs directly on whichever thread invokes onError.
            Logs.i(RomaAdapterImpl.logTag, "roma send error:" + e.getMessage() + " op:0x" + Integer.toHexString(task.getOP()));
            // An ITException supplies its own code as the third argument; any other exception
            // reports 0 there, and the second argument is the same in both branches.
            if (e instanceof ITException) {
                taskEnd.end(task.getTaskId(),
                        11,
                        ((ITException) e).getCode(),
                        e.getMessage(),
                        task);
            } else {
                taskEnd.end(task.getTaskId(),
                        11,
                        0,
                        e.getMessage(),
                        task);
            }

            // The entry is removed only after taskEnd has been told, so cancelTask can still find
            // the Future while the end report is running.
            finish();
        }
    }

    private void removeTask(AbstractTaskWrapper task) {
        pendingFutures.remove(task);
    }

    private boolean isOpEnabled(int op) {
        return this.configManager.isRomaEnabled(op);
    }

    /**
     * Sets the end handler on the task, then sends through the client that matches the op. If the
     * op has no case, or the client call returns no Future, nothing is stored and the result is
     * false.
     */
    private boolean dispatchRequest(AbstractTaskWrapper task, OnTaskEnd onTaskEnd) {
        task.setOnTaskEnd(onTaskEnd);
        Future future = null;
        // Each case sends getReqBuf to one client method with a new ResponseCallback. Ops are not
        // grouped by client: 76 and 78 go to chatClient, while their neighbours 72, 75 and 77 go
        // to chatRoomClient.
        switch (task.getOP()) {
            case 5:
                future = userLoginClient.login(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 4:
                future = userLoginClient.logout(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 128:
                future = conversationClient.getConversations(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 129:
                future = conversationClient.deleteConversation(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 130:
                future = conversationClient.clearConversationUnread(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 131:
                future = conversationClient.enterConversation(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 132:
                future = conversationClient.leaveConversation(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 133:
                future = conversationClient.setConversationNotifyStatus(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 134:
                future = conversationClient.setAllConversationNotifyStatus(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 135:
                future = conversationClient.getConversationNotifyStatus(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 139:
                future = conversationClient.updateConversationGroupAndExtra(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 140:
                future = conversationClient.getAssignConversations(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;

            case 1610612736:
                future = notificationClient.updateToken(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 64:
                future = chatClient.sendMsg(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 67:
                future = chatClient.getMsgs(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 68:
                future = chatClient.getHistoryMsgs(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 69:
                future = chatClient.deleteMessage(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 70:
                future = chatClient.clearMessage(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 71:
                future = chatClient.recallMessage(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;

            case 192:
                future = blackListClient.add(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 193:
                future = blackListClient.remove(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 194:
                future = blackListClient.query(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 195:
                future = blackListClient.getStatus(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;

            case 65536:
                future = fileUploadClient.requestupload(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 65537:
                future = fileUploadClient.uploadComplete(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 65538:
                future = fileUploadClient.multiPartUpload(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;

            case 137:
                future = chatRoomClient.joinChatRoom(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 138:
                future = chatRoomClient.quitChatRoom(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 72:
                future = chatRoomClient.getChatroomMsgs(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 75:
                future = chatRoomClient.getChatroomHistoryMsgs(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 76:
                future = chatClient.editMsgContent(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 77:
                future = chatRoomClient.getChatroomRangeHistory(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 78:
                future = chatClient.getRangeHistory(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 224:
                future = chatClient.syncGroupTimeline(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 225:
                future = conversationClient.syncGroupConversations(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 226:
                future = chatClient.getGroupHistory(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            case 227:
                future = conversationClient.clearGroupConversationUnread(task.getReqBuf(), new ResponseCallback(task, onTaskEnd));
                break;
            default:
                break;
        }
        // Only a send that returned a Future is recorded. Dispatching the same task key again
        // replaces the earlier Future in the map.
        if (future != null) {
            pendingFutures.put(task, future);
            return true;
        }

        return false;
    }

    /**
     * Uses double-checked locking, so the class monitor is taken only while no instance exists
     * yet.
     */
    public static RomaAdapterImpl getInstance() {
        if (instance == null) {
            synchronized (RomaAdapterImpl.class) {
                if (instance == null) {
                    instance = new RomaAdapterImpl();
                }
            }
        }
        return instance;
    }

    public RomaAdapterImpl() {
        initialize();
    }

    /**
     * The config manager is built first, and it reads the cloud config in its constructor, so
     * applyServerUrls has data before any client exists.
     */
    private void initialize() {
        configManager = new VoderXConfigManager(new ConfigListener() {
            @Override
            public void onConfigChanged() {
                // Reapplies the server URLs whenever a pushed cloud config update has been parsed.
                applyServerUrls();
            }
        });

        applyServerUrls();

        // The user agent is read from ClientInfo once, here; the device id, by contrast, is read
        // on every getDeviceId call.
        extraHeaders.put(userAgentKey, ClientInfo.userAgent);
        // Supplies a fixed app id, the current device id and the extra map. The session key,
        // channel and lang are empty, and the uid and stage are zero.
        IHeader header = new IHeader() {
            @Override
            public String getAppId() {
                return appId;
            }

            @Override
            public String getSessionKey() {
                return "";
            }

            @Override
            public long getUid() {
                return 0;
            }

            @Override
            public int getStage() {
                return 0;
            }

            @Override
            public String getDeviceId() {
                return ClientInfo.deviceId;
            }

            @Override
            public String getChannel() {
                return "";
            }

            @Override
            public String getLang() {
                return "";
            }

            @Override
            public Map<String, String> getExtra() {
                return extraHeaders;
            }
        };
        // Each client gets the same header instance, so all of them send identical header values.
        fileUploadClient = new FileUploadServiceClient();
        fileUploadClient.headerProvider(header);
        userLoginClient = new UserLoginServiceClient();
        userLoginClient.headerProvider(header);
        conversationClient = new ConversationServiceClient();
        conversationClient.headerProvider(header);
        chatRoomClient = new ChatRoomServiceClient();
        chatRoomClient.headerProvider(header);
        chatClient = new ChatServiceClient();
        chatClient.headerProvider(header);
        blackListClient = new UserBlackListServiceClient();
        blackListClient.headerProvider(header);

        notificationClient = new NotificationServiceClient();
        notificationClient.headerProvider(header);
    }

    /**
     * A null or empty list leaves the URLs already set in ITClient unchanged. For example, an
     * unrecognised environment yields null, and the global environment with no configured hosts
     * yields an empty list; neither call is made.
     */
    private void applyServerUrls() {
        // This guard covers any call made before the configManager field is assigned.
        if (configManager == null) {
            return;
        }
        List<String> urls = configManager.getServerUrls();
        if (urls != null && urls.size() > 0) {
            ITClient.setURls(appId, urls);
        }
    }

    @Override
    public boolean cancelTask(AbstractTaskWrapper task) {
        if (task == null) {
            return false;
        }
        Future future = pendingFutures.remove(task);
        if (future != null) {
            future.cancel();
            return true;
        }

        return false;
    }

    @Override
    public boolean doSendByAgent(AbstractTaskWrapper task, OnTaskEnd onTaskEnd) {
        if (task == null || onTaskEnd == null) {
            return false;
        }
        if (!isOpEnabled(task.getOP())) {
            return false;
        }
        return dispatchRequest(task, onTaskEnd);
    }
}
