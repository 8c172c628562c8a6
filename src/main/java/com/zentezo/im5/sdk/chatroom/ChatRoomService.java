/*
 * Runs one client's session in a chat room. Joining or entering clears all session state and, on
 * success, starts polling the server for room messages, and each poll's reply schedules the next
 * poll through a single reusable timer. Polled, pushed and history packs all pass through one
 * pipeline. It drops packs already seen (by serial number), strips echoes of messages this client
 * sent, and splits out edit messages, which are posted as their own event. startNum and the sorted
 * serialNums list record what has arrived. They, the timer and the in-flight task queue are
 * cleared by resetState before each join and on release. Many per-message operations of the
 * message-service interface are refused through an error callback.
 */
package com.zentezo.im5.sdk.chatroom;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zentezo.im5.executor.Consumer;
import com.zentezo.im5.executor.Publishable;
import com.zentezo.im5.executor.Publisher;
import com.zentezo.im5.executor.schedule.IM5Schedulers;
import com.zentezo.im5.gson.Gson;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.netadapter.utils.timer.TimerTask;
import com.zentezo.im5.proto.Common;
import com.zentezo.im5.proto.ConversationReqResp;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.proto.MessageReqResp;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zentezo.im5.sdk.base.ApiConfig;
import com.zentezo.im5.sdk.base.CommCallback;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IM5ConversationService;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.core.Header;
import com.zentezo.im5.sdk.event.ConversationChangeEvent;
import com.zentezo.im5.sdk.event.EventType;
import com.zentezo.im5.sdk.eventBus.EventBus2;
import com.zentezo.im5.sdk.report.ConversationReporter;
import com.zentezo.im5.sdk.task.RequestTask;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.IMessageService;
import com.zentezo.im5.sdk.message.InputStatus;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.MessageCommonService;
import com.zentezo.im5.sdk.message.MessageHistoryLoader;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDeletedCallback;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.service.BaseService;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;
import com.zentezo.im5.sdk.utils.TaskRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Chat-room implementation of the message service and history loader, keeping no local message
 * store.
 */
public class ChatRoomService extends BaseService implements IMessageService, MessageHistoryLoader {
    private static String TAG = "im5.IM5ChatRoomService";
    /**
     * Only join and sync tasks are queued here. removeTask2 drops a task when its reply ends, and
     * cancelAllTasks cancels whatever is still queued when state is reset.
     */
    private ConcurrentLinkedQueue<RequestTask> tasks = new ConcurrentLinkedQueue<>();// 进行中的请求任务

    /**
     * Set by join or enter, and set to "" by resetState. scheduleSync will not start a timer while
     * it is empty, and pushes naming another room are dropped by comparing against it.
     */
    private String chatRoomId;
    /**
     * A single timer per session. scheduleSync creates it or changes its delay, and resetState
     * cancels it and sets it to null, so the next scheduleSync builds a new one.
     */
    private TimerTask timer;

    /**
     * Cap on remembered local ids. Because rememberLocalMsg polls once the size reaches 500, at
     * most 499 ids are kept.
     */
    private final int maxLocalMsgCount = 500;
    /**
     * Local ids of messages this client sent, oldest first. handleMsgs drops incoming messages
     * whose local id is in here.
     */
    private ConcurrentLinkedQueue<String> localMsgIds = new ConcurrentLinkedQueue<>();

    /**
     * Serial numbers of received packs above startNum, kept in ascending order after each
     * filterOverdue. A copy-on-write list lets removeUselessSerials remove items while iterating
     * over a snapshot.
     */
    private CopyOnWriteArrayList<Long> serialNums = new CopyOnWriteArrayList<>();
    /**
     * When this many serials are held, the smallest is evicted and becomes the new startNum.
     */
    private final int maxSerialCount = 200;
    /**
     * Pull start point. A value of -1 means no pull has succeeded yet. Live packs at or below it
     * are treated as already received.
     */
    private long startNum;

    /**
     * Poll delay in milliseconds used after a failure or when the server sends no next-task hint.
     */
    private final long defaultDelay = 10 * 1000;
    private final int unsetValue = -1;
    /**
     * Sent only with the first pull of a session, while startNum is still -1.
     */
    private int historyCount = unsetValue;
    /**
     * Delay of the currently armed timer. scheduleSync compares against it to skip a reschedule
     * that changes nothing.
     */
    private long lastDelay = unsetValue;

    public ChatRoomService() {
        startNum = unsetValue;
    }

    private RequestTask buildJoinRoomTask(String chatRoomId){
        // Builds a join request (op 137) over the short link with a 60-second timeout, carrying
        // the session header and room id.
        RequestTask<ConversationReqResp.RequestJoinChatroom.Builder, ConversationReqResp.ResponseJoinChatroom.Builder> task = new RequestTask(ConversationReqResp.RequestJoinChatroom.newBuilder(), ConversationReqResp.ResponseJoinChatroom.newBuilder());
        task.setOP(137).setCgiURI(ApiConfig.URI_JOIN_CHATROOM).channeSelect(IM5ChanneType.SHORT_LINK)
                .setTimeout(60000).setHttpRequest(ApiConfig.getHttpHost(), ApiConfig.URI_JOIN_CHATROOM);
        task.getRequestBuilder().setHead(Header.getHead()).setRoomId(chatRoomId);
        // Queued so that a later resetState can cancel a join that is still pending.
        tasks.add(task);
        return task;
    }

    /**
     * 获取离开聊天室的任务
     *
     * @param chatRoomId 聊天室id
     * @return 任务
     */
    private RequestTask buildQuitRoomTask(String chatRoomId){
        // Same shape as the join task but with op 138. It is not added to tasks, so cancelAllTasks
        // never touches a quit request.
        RequestTask<ConversationReqResp.RequestQuitChatroom.Builder, ConversationReqResp.ResponseQuitChatroom.Builder> task = new RequestTask(ConversationReqResp.RequestQuitChatroom.newBuilder(), ConversationReqResp.ResponseQuitChatroom.newBuilder());
        task.setOP(138).setCgiURI(ApiConfig.URI_QUIT_CHATROOM).channeSelect(IM5ChanneType.SHORT_LINK)
                .setTimeout(60000).setHttpRequest(ApiConfig.getHttpHost(), ApiConfig.URI_QUIT_CHATROOM);
        task.getRequestBuilder().setHead(Header.getHead()).setRoomId(chatRoomId);
        return task;
    }

    /**
     * 获取拉取聊天室消息的任务
     *
     * @return 任务
     */
    private RequestTask buildSyncTask(){
        // The recorded serial numbers are merged into ranges by the common message service, so a
        // later pull can name the packs it already holds.
        List<Common.Range> ranges = IM5ServiceProvider.getService(MessageCommonService.class).mergeSeq2(serialNums);
        Logs.i(TAG, "buildSyncMsgTask() chatRoomId=" + chatRoomId + ", startNum=" + startNum + ", historyCount=" + historyCount + ", range=" + new Gson().toJson(ranges));
        RequestTask<MessageReqResp.RequestPullChatroomMessage.Builder, MessageReqResp.ResponsePullChatroomMessage.Builder> task = new RequestTask<>(MessageReqResp.RequestPullChatroomMessage.newBuilder(), MessageReqResp.ResponsePullChatroomMessage.newBuilder());
        task.setOP(72).setCgiURI(ApiConfig.URI_PULL_CHATROOM_MSG).channeSelect(IM5ChanneType.SHORT_LINK)
                .setTimeout(60000).setHttpRequest(ApiConfig.getHttpHost(), ApiConfig.URI_PULL_CHATROOM_MSG);

        // 第一次拉取时，需要带上历史消息数量参考值
        if (startNum < 0){
            task.getRequestBuilder().setHead(Header.getHead()).setRoomId(chatRoomId).setHistoryCount(historyCount);
        }
        else {
            // Later pulls send the start point plus the held ranges instead of a history count.
            task.getRequestBuilder().setHead(Header.getHead()).setRoomId(chatRoomId).setRangeStart(startNum).addAllRanges(ranges);
        }

        // Queued so that resetState can cancel an in-flight poll.
        tasks.add(task);
        return task;
    }

    /**
     * 获取历史消息的任务
     *
     * @param chatRoomId 聊天室id
     * @param packNum 参照的消息包序号
     * @param count 拉取历史消息的数量
     * @return 任务
     */
    private RequestTask buildHistoryTask(String chatRoomId, long packNum, int count) {
        RequestTask<MessageReqResp.RequestChatRoomHistoryMsg.Builder, MessageReqResp.ResponseChatRoomHistoryMsg.Builder> task =
                new RequestTask<>(MessageReqResp.RequestChatRoomHistoryMsg.newBuilder(), MessageReqResp.ResponseChatRoomHistoryMsg.newBuilder());
        task.setOP(75).setCgiURI(ApiConfig.URI_CHATROOM_HISTORY_MSG).channeSelect(IM5ChanneType.SHORT_LINK)
                .setTimeout(60000).setHttpRequest(ApiConfig.getHttpHost(), ApiConfig.URI_CHATROOM_HISTORY_MSG);
        // The server counts back from seq packNum. getChatRoomHistory2 passes Long.MAX_VALUE when
        // no reference message is given.
        task.getRequestBuilder().setHead(Header.getHead()).setRoomId(chatRoomId).setHistoryCount(count).setSeq(packNum);
        return task;
    }

    /**
     * 获取指定消息ID的前n条消息与后n条消息的任务
     *
     * @param chatRoomId 聊天室id
     * @param svrMsgId 参照消息的msgId
     * @param beforeCount 前N条
     * @param afterCount 后N条
     * @return 任务
     */
    private RequestTask buildRangeHistoryTask(String chatRoomId, long svrMsgId, int beforeCount, int afterCount) {
        RequestTask<MessageReqResp.RequestChatRoomRangeHistoryMsg.Builder, MessageReqResp.ResponseChatRoomRangeHistoryMsg.Builder> task =
                new RequestTask<>(MessageReqResp.RequestChatRoomRangeHistoryMsg.newBuilder(), MessageReqResp.ResponseChatRoomRangeHistoryMsg.newBuilder());
        task.setOP(77).setCgiURI(ApiConfig.URI_CHATROOM_RANGE_HISTORY_MSG).channeSelect(IM5ChanneType.SHORT_LINK)
                .setTimeout(60000).setHttpRequest(ApiConfig.getHttpHost(), ApiConfig.URI_CHATROOM_RANGE_HISTORY_MSG);
        // The reference is a server message id, and the counts ask for messages before and after
        // it.
        task.getRequestBuilder().setHead(Header.getHead()).setRoomId(chatRoomId).setMsgId(svrMsgId).setBeforeCount(beforeCount).setAfterCount(afterCount);
        return task;
    }

    /**
     * 转换消息
     */
    private List<IMessage> toMessages(List<Message.PackedMsgs> packedMsgs){
        // Pushed packs are live data, so isHistory is false and packs at or below startNum are
        // dropped.
        return processPacks(packedMsgs, false);
    }

    /**
     * 数据处理：
     * 1.如果是拉取历史，跳过这一步
     * 2.如果是拉取最新，比较包序号与startNum，丢弃已经收到过的数据
     * 3.serialNum最多缓存200条，做了一个防护
     * */
    private List<Message.PackedMsgs> filterOverdue(List<Message.PackedMsgs> packedMsgList, boolean isHistory) {
        // For example, with startNum 100 a live pack with serial 100 is dropped, while serial 105
        // is kept and recorded. A history pack with serial 90 is kept but not recorded.
        List<Message.PackedMsgs> realList = new ArrayList<>();
        for (Message.PackedMsgs packedMsgs : packedMsgList) {
            long mNum = packedMsgs.getSerialNumber();

            // 过滤已经收到过的数据
            if (!isHistory && mNum <= startNum) {
                Logs.w(TAG, "the serialNum is overdue");
                continue;
            }

            // History packs below startNum pass the filter above but are not recorded, so they
            // never enter serialNums.
            if (mNum > startNum) {
                // 切割serialNums
                if (serialNums.size() >= maxSerialCount) {
                    // Index 0 is the smallest serial because the list was sorted at the end of the
                    // previous call. For example, with 200 serials 101..300 and startNum 100, a
                    // new 301 evicts 101, startNum becomes 101, and 301 is added, leaving 200
                    // entries.
                    startNum = serialNums.remove(0);
                    Logs.d(TAG, "over the limit size, remove item=" + startNum);
                }

                // 记录serialNum
                serialNums.addIfAbsent(mNum);
            }

            // Every pack that passes the filter is returned, including duplicates within the same
            // batch.
            realList.add(packedMsgs);
        }

        // Re-sorting keeps the list ascending, which the eviction at index 0 and the early break
        // in removeUselessSerials rely on.
        List list = Arrays.asList(serialNums.toArray());
        Collections.sort(list);
        serialNums.clear();
        serialNums.addAll(list);
        return realList;
    }

    // 移除请求成功后的任务
    private void removeTask2(int taskId) {
        // Linear search by task id that removes the first match. If resetState has already cleared
        // the queue, nothing is found and nothing happens.
        for (RequestTask task : tasks) {
            if (task.getTaskId() == taskId) {
                boolean remove = tasks.remove(task);
                Logs.d(TAG, "removeTask() task remove " + remove + ", taskId=" + task.getTaskId());
                break;
            }
        }
    }


    /**
     * 调度拉消息
     */
    private void scheduleSync(long delayTime){
        // A reply that carries the same delay as the armed timer leaves that timer as it is.
        if (timer != null && delayTime == lastDelay) {
            Logs.w(TAG, "the delay time unchanged, does not need to be reset. time=" + delayTime);
            return;
        }

        // After resetState the room id is "", so a poll reply that arrives after leaving does not
        // restart polling.
        if (TextUtils.isEmpty(chatRoomId)) {
            Logs.w(TAG, "mChatRoomId is empty");
            return;
        }

        if (timer == null) {
            // The timer's callback runs the next sync. The timer is created once and afterwards
            // only has its delay changed.
            timer = new TimerTask(delayTime, true, new TimerTask.OnTimerBomb() {
                @Override
                public void explode() {
                    onTimerFire();
                }
            });
            timer.start();
            Logs.d(TAG, "create TimerBomb, delay=" + delayTime);
        }
        else {
            // Existing timer: only its delay is changed, and the same TimerTask instance is kept.
            timer.resetDelayedTime(delayTime);
            Logs.d(TAG, "reset delay, delay=" + delayTime);
        }

        // Recorded only after a timer was actually created or changed, so the early return above
        // compares against the real armed delay.
        lastDelay = delayTime;
    }

    /**
     * 拉取消息后，调度下一次拉取
     * */
    private void scheduleNextSync(MessageReqResp.ResponsePullChatroomMessage.Builder resp){
        // For example, no next task gives 10000 ms, a next task with delay 0 gives 500 ms, and a
        // next task with delay 3000 gives 3000 ms.
        long delayTime = defaultDelay;
        if (resp.hasNextTask()) {
            Common.NextTask nextTask = resp.getNextTask();
            delayTime = nextTask.getDelay() == 0 ? 500 : nextTask.getDelay();
            Logs.d(TAG, "has next task");
        }

        Logs.i(TAG, "syncMsg() doNextTask delay=" + delayTime);
        scheduleSync(delayTime);
    }

    /**
     * 常规回调
     */
    private void notifySuccess(final CommCallback callback) {
        // Callbacks are optional. When one is given, onSuccess is posted to the main scheduler
        // rather than called on the network thread.
        if (callback == null) {
            return;
        }
        Publishable.create(new Publisher<Boolean>() {
            @Override
            public Boolean publish() {
                callback.onSuccess();
                return null;
            }
        }).publishOn(IM5Schedulers.main()).exePublisher();
    }

    /**
     * Sends the edit of a sent message: an edit message (type 5004) naming the original's server
     * id and carrying the new content, with the edited message attached.
     */
    private void sendEditMessage(final IM5Message message, IM5MsgContent content, String pushContent, String pushPayLoad,
                        final IM5Observer<IMessage> observer) {
        // With no message there is no server id to edit, so the observer gets error type 3, code
        // -9002.
        if (message == null) {
            if (observer != null) {
                observer.onError(3, -9002, "message not exist");
            }
            return;
        }
        com.zentezo.im5.sdk.message.model.IM5EditContentMessage edit = new com.zentezo.im5.sdk.message.model.IM5EditContentMessage();
        // The edit names the original by its server id, parsed from the string form.
        edit.setOrgMsgId(IM5MsgUtils.stringToLong(message.getSerMsgId()));
        // The new content is sent encoded inside the edit. A null content is sent as null.
        edit.setOrgContent(content == null ? null : content.encode());
        edit.setExtra(pushPayLoad);
        IM5Message editMsg = IM5Message.obtain(message.getTargetId(), message.getConversationType(), edit);
        // Prepared as an ordinary outgoing message to the same target and conversation type as the
        // original.
        IM5ServiceProvider.getService(MessageCommonService.class).prepareOutgoingMessage(editMsg);
        editMsg.setPushContent(pushContent);
        editMsg.setPushPayLoad(pushPayLoad);
        // The original is updated before it is attached, so the message reported on success
        // already carries the new content.
        message.setContent(content);
        editMsg.setAttachMsg(message);
        // On success the observer receives the original, now edited, message rather than the edit
        // message that was sent.
        IM5ServiceProvider.getService(MessageCommonService.class).dispatchSend(editMsg, new MessageCallback() {
            @Override
            public void onAttached(IMessage sent) {
            }

            @Override
            public void onSuccess(IMessage sent) {
                
                if (observer != null) {
                    observer.onEvent(message);
                }
            }

            @Override
            public void onError(IMessage sent, int errType, int errCode, String errMsg) {
                if (observer != null) {
                    observer.onError(errType, errCode, errMsg);
                }
            }
        });
    }

    /**
     * Delegates to getRemoteHistoryMessages, which this service refuses, so the callback always
     * gets code -9996.
     */
    @Override
    public void loadMessagesByTime(IM5ConversationType type, String targetId, long time, int size,
                                   IM5Observer<List<IMessage>> callback) {
        getRemoteHistoryMessages(type, targetId, time, size, callback);
    }

    /**
     * Delegates to getLocalHistoryMessages, which is refused in the same way.
     */
    @Override
    public void loadMessagesByTimeOrdered(IM5ConversationType type, String targetId, long time, int size,
                                          boolean ordered, IM5Observer<List<IMessage>> callback) {
        getLocalHistoryMessages(type, targetId, time, size, ordered, callback);
    }

    /**
     * Delegates to getRangeHistoryMessages, which is refused. getChatRoomRangeHistory2 is the
     * working range query.
     */
    @Override
    public void loadMessagesFromId(IM5ConversationType type, String targetId, String baseMsgId, int beforeCount,
                                   int afterCount, IM5Observer<List<IMessage>> callback) {
        getRangeHistoryMessages(type, targetId, baseMsgId, beforeCount, afterCount, callback);
    }

    private void notifyObserver(IM5Observer<IMessage> observer, IMessage message, int errType, int errCode, String errMsg) {
        // Forwards to the inherited notifyCallback with the same arguments.
        notifyCallback(observer, message, errType, errCode, errMsg);
    }

    /**
     * 常规错误回调
     */
    private void notifyFail(final CommCallback callback, final int errType, final int errCode, final String desc) {
        // Mirror of notifySuccess: skipped when there is no callback, otherwise onFail is posted
        // to the main scheduler.
        if (callback == null) {
            return;
        }
        Publishable.create(new Publisher<Boolean>() {
            @Override
            public Boolean publish() {
                callback.onFail(errType, errCode, desc);
                return null;
            }
        }).publishOn(IM5Schedulers.main()).exePublisher();
    }

    /**
     * 记录本地消息
     */
    private void rememberLocalMsg(IMessage message) {
        // Only IM5Message carries a local id. For example, after the 500th id is added the size
        // reaches 500 and the oldest is polled, leaving 499.
        if (message != null && message instanceof IM5Message) {
            IM5Message msg = (IM5Message) message;
            localMsgIds.add(msg.getLocalMsgId());

            if (localMsgIds.size() >= maxLocalMsgCount) {
                localMsgIds.poll();
                Logs.w(TAG, "More than most capacity, poll");
            }
        }
    }

    /**
     * 历史消息回调
     */
    private void notifyHistory(final List<IMessage> messages, final int errType, final int rCode,
                               final String desc, final boolean isEnd, final ChatRoomCallback callback) {
        // Delivered on the main scheduler. Result codes 0 and 1 both count as success, and any
        // other code goes to onError with the given error type.
        Publishable.create(new Publisher<Boolean>() {
            @Override
            public Boolean publish() {
                if (rCode == 0 || rCode == 1) {
                    if (callback != null) {
                        callback.onEvent(messages, isEnd);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(errType, rCode, desc);
                    }
                }
                return null;
            }
        }).publishOn(IM5Schedulers.main()).exePublisher();
    }

    /**
     * 拆分消息，区分编辑消息与其他消息
     */
    private List<IMessage> handleMsgs(List<Message.PackedMsgs> packedMsgs, boolean isHistory){
        // Each pack may hold several messages. Message type 5004 marks an edit, and everything
        // else is treated as a chat message.
        if (packedMsgs == null) {
            return null;
        }

        Logs.d(TAG, "handleMsg() msgList.size()=" + packedMsgs.size());
        List<IMessage> editMessages = new ArrayList<>();
        List<IMessage> chatMessages = new ArrayList<>();
        for (Message.PackedMsgs packedMsg : packedMsgs) {
            for (Message.Msg msg : packedMsg.getMsgsList()) {
                // 编辑消息
                if (msg.getType() == 5004) {
                    // An edit is delivered as the edited message it carries, built with the edit's
                    // own msgSeq. An edit with no attached message is dropped.
                    if (msg.hasAttachMsg()){
                        editMessages.add(IM5MsgUtils.buildIMessage(msg.getAttachMsg(), msg.getMsgSeq()));
                    }

                    continue;
                }

                // 滤掉由本地发出去的消息
                if (msg != null && !TextUtils.isEmpty(msg.getLocalMsgId()) && localMsgIds.contains(msg.getLocalMsgId())) {
                    // Reached for messages whose local id this client recorded when sending,
                    // meaning the echo of its own message, which it already shows as attached.
                    Logs.w(TAG, "remove msg.content=" + new Gson().toJson(msg.getContent()));
                    continue;
                }

                // Ordinary messages take the pack's serial number, which getChatRoomHistory2 later
                // reads back as the package number.
                chatMessages.add(IM5MsgUtils.buildIMessage(msg, packedMsg.getSerialNumber()));
            }
        }

        Logs.i(TAG, "handleMsg() edit messages size=" + editMessages.size());
        // 分发编辑消息
        if (!isHistory) {
            // Edits found in history or range results are discarded, and only live edits are
            // posted.
            Logs.i(TAG, "handleMsg() notifyEditMsg");
            notifyEditMsgs(editMessages);
        }

        Logs.i(TAG, "handleMsg() messages size=" + chatMessages.size());
        return chatMessages;
    }

    /**
     * 派发编辑消息
     */
    private void notifyEditMsgs(final List<IMessage> messages) {
        // An empty list posts nothing, unlike notifyNewMsgs.
        if (messages == null || messages.size() == 0) {
            return;
        }
        Publishable.create(new Publisher<Boolean>() {
            @Override
            public Boolean publish() {
                EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_EDIT_MSG, messages));
                return true;
            }
        }).publishOn(IM5Schedulers.main()).exePublisher();
    }

    /**
     * 清理序列号列表，并过滤消息
     */
    private List<Message.PackedMsgs> cleanAndFilter(List<Message.PackedMsgs> packedMsgs, boolean isHistory) {
        // The order matters: serials at or below startNum are pruned first, so the size cap in
        // filterOverdue counts only serials still above the start point.
        if (packedMsgs == null) {
            return null;
        }

        removeUselessSerials(); // 清理保存的消息序列号
        return filterOverdue(packedMsgs, isHistory);
    }

    /**
     * 做一些数据前的处理，并返回各类消息对象列表
     */
    private List<IMessage> processPacks(List<Message.PackedMsgs> packedMsgs, boolean isHistory) {
        // Shared by polls, pushes and both history queries. A null pack list gives null, which
        // notifyNewMsgs then ignores.
        if (packedMsgs == null) {
            return null;
        }

        List<Message.PackedMsgs> packedList = cleanAndFilter(packedMsgs, isHistory);
        return handleMsgs(packedList, isHistory);
    }

    /**
     * 增加一个新消息通知
     */
    private void notifyNewMsgs(final List<IMessage> messages) {
        // Only null is skipped, so an empty list from a poll still posts a new-message event.
        if (messages == null) {
            return;
        }
        Publishable.create(new Publisher<Boolean>() {
            @Override
            public Boolean publish() {
                EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_HAS_NEW_MSG, messages));
                return true;
            }
        }).publishOn(IM5Schedulers.main()).exePublisher();
    }

    /**
     * 取消所有任务
     */
    private void cancelAllTasks(){
        // Cancels each queued task through the task runner and then clears the queue. A reply
        // already under way may still reach its end callback, where removeTask2 finds nothing.
        for (RequestTask task : tasks) {
            TaskRunner.cancel(task);
            Logs.d(TAG, "cancelAllTask() taskId=" + task.getTaskId());
        }
        tasks.clear();
    }

    /**
     * 取消timer
     */
    private void cancelTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
            Logs.i(TAG, "cancel timer");
        }
    }

    /**
     * 定时拉消息回调
     */
    private void onTimerFire(){
        // Timer callback. Each fire starts one pull, whose reply schedules the next one.
        syncChatRoomMsg2();
    }

    /**
     * 移除废弃的序列号
     */
    private void removeUselessSerials(){
        // Stops at the first serial above startNum, which relies on the list being sorted. Because
        // item is a Long, remove(Object) is chosen, not remove(int).
        for (Long item : serialNums) {
            if (item > startNum) {
                break;
            }
            serialNums.remove(item);
            Logs.d(TAG, "removeUselessNum() remove " + item + ", mStartNum=" + startNum);
        }
    }

    /**
     * 重置状态
     */
    private void resetState(){
        // Clears the dedup state, the timer and the queued tasks together, so nothing from a
        // previous room affects the next one.
        serialNums.clear();
        chatRoomId = "";
        startNum = unsetValue;
        historyCount = unsetValue;
        // Resetting lastDelay lets the first scheduleSync of a new session build a timer whatever
        // its delay.
        lastDelay = unsetValue;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        localMsgIds.clear();
        cancelAllTasks();
    }

    /**
     * 拉取消息
     */
    private void syncChatRoomMsg2() {
        Logs.d(TAG, "SyncChatRoomMsg()");

        // 上报LOG
        final long beginStamp = ConversationReporter.getTimestamp();
        // Elapsed realtime is used for the cost because it is not affected by wall-clock changes.
        final long startTime = SystemClock.elapsedRealtime();

        // The sync task is queued in tasks inside buildSyncTask, and removeTask2 takes it out when
        // the reply ends.
        RequestTask request = buildSyncTask();
        TaskRunner.send(request, new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder responseBody) {
                // Result code from the decoded body. A missing body or result gives -1.
                if (responseBody == null) {
                    return -1;
                }
                Common.Result result = ((MessageReqResp.ResponsePullChatroomMessage.Builder) responseBody).build().getRet();
                if (result != null) {
                    return result.getRcode();
                }
                return -1;
            }

            @Override
            public void end(int taskId, int errType, int errCode, String errMsg, AbstractTaskWrapper response) {
                Logs.i(TAG, "syncChatRoomMsg() end errType = " + errType + " errCode=" + errCode);
                // 上报LOG
                final long endStamp = ConversationReporter.getTimestamp();
                long cost = SystemClock.elapsedRealtime() - startTime;

                // 移除请求完成的任务
                removeTask2(taskId);

                // Transport success with a decoded response is needed before the result code is
                // read.
                if (errCode == 0 && response != null && response.getResp() != null) {
                    MessageReqResp.ResponsePullChatroomMessage.Builder resp = (MessageReqResp.ResponsePullChatroomMessage.Builder) response.getResp();
                    Common.Result result = resp.build().getRet();
                    if (result != null) {
                        Logs.i(TAG, "syncChatRoomMsg() rCode=" + result.getRcode());
                        int channelType = response.getChannelType();

                        // 上报LOG
                        ConversationReporter.reportPullResult(IM5ConversationType.CHATROOM, channelType, beginStamp,
                                cost, resp.getPackedMsgsCount(), true, result.getRcode(), errType, errCode);
                        switch (result.getRcode()) {
                            case 0: // 拉消息成功，继续处理
                                // Taken before startNum changes. On the first pull startNum is -1,
                                // so that batch skips the overdue check.
                                boolean isHistory = startNum < 0; // 第一次拉消息
                                Logs.d(TAG, "syncChatRoomMsg() server rangeStart=" + resp.getRangeStart() + " local rangeStart=" + startNum);
                                // For example, a first pull with server rangeStart 5000 moves
                                // startNum from -1 to 5000. A later reply with a smaller
                                // rangeStart leaves it unchanged.
                                startNum = Math.max(startNum, resp.getRangeStart()); // 更新拉消息起点序列

                                List<IMessage> msgList = processPacks(resp.getPackedMsgsList(), isHistory);

                                // 上报LOG
                                ConversationReporter.reportMessagesReceived(msgList, channelType, endStamp);

                                // Posted even when every pack was filtered out, as an empty list.
                                notifyNewMsgs(msgList);
                                scheduleNextSync(resp);
                                break;
                            case 1: // 服务器告知无需再拉
                                // Code 1 brings no messages to process but still follows the
                                // server's delay hint.
                                scheduleNextSync(resp);
                                break;
                            default: // 拉消息失败，定一个10秒钟后的拉消息时间
                                // Any other code retries after the fixed 10 seconds.
                                scheduleSync(defaultDelay);
                                break;
                        }
                        return;
                    }
                } else {
                    Logs.i(TAG, "syncChatRoomMsg() response is null");
                }
                // Transport failure or a missing response also retries after 10 seconds, so
                // polling continues while the room id is set.
                scheduleSync(defaultDelay);
                // 上报LOG
                ConversationReporter.reportPullResult(IM5ConversationType.CHATROOM, response.getChannelType(), beginStamp,
                        cost, 0, false, 0, errType, errCode);
            }
        });
    }

    @Override
    public void release() {
        // Clears session state before the base class releases its own.
        resetState();
        super.release();
    }

    /**
     * Chat rooms keep no local message store, so resend, recall and local lookups are refused with
     * error type 3 and code -9996.
     */
    @Override
    public void resendMessage(long localMsgId, MessageCallback callback) {
        if (callback != null) {
            callback.onError(null, 3, -9996, "chat room not support resendMessage");
        }
    }

    @Override
    public void recallMessage(long msgId, String targetId, String toUserId, boolean success, IM5Observer<IMessage> callback) {
        if (callback != null) {
            callback.onError(3, -9996, "chat room not support recallMessage");
        }
    }

    @Override
    public void getLocalMessage(IM5ConversationType type, long localMsgId, IM5Observer<IMessage> callback) {
        if (callback != null) {
            callback.onError(3, -9996, "chatRoom not support!");
        }
    }

    /**
     * Read state is not tracked for chat rooms, so this does nothing.
     */
    @Override
    public void markMessageRead(IM5ConversationType type, long localMsgId, String targetId) {

    }

    @Override
    public void getRemoteHistoryMessages(IM5ConversationType type, String targetId, long startId, int pageCount, IM5Observer<List<IMessage>> callback) {
        if (callback != null) {
            callback.onError(3, -9996, "chat room not support get remote history");
        }
    }

    @Override
    public void getLocalHistoryMessages(IM5ConversationType type, String targetId, long startId, int pageCount, boolean includeStart, IM5Observer<List<IMessage>> callback) {
        if (callback != null) {
            callback.onError(3, -9996, "chat room not support get local history");
        }
    }

    /**
     * Local deletion is reported as not done, because nothing is stored locally.
     */
    @Override
    public void clearMessages(IM5ConversationType type, String targetId, long firstLocalId, boolean isLocalMsgId, MsgDeletedCallback callback) {
        if (callback != null) {
            callback.onLocalResult(false);
        }
    }

    @Override
    public void getLastReadMessage(IM5ConversationType type, String targetId, IM5Observer<IMessage> callback) {
        if (callback != null) {
            callback.onError(3, -9996, "chat room not support get last read message");
        }
    }

    @Override
    public void sendInputStatus(IM5ConversationType type, String targetId, InputStatus status, CommCallback callback) {
        if (callback != null) {
            callback.onFail(3, -9996, "chat room not support send input status");
        }
    }

    @Override
    public void getRangeHistoryMessages(IM5ConversationType type, String targetId, String baseMsgId, int beforeCount, int afterCount, IM5Observer<List<IMessage>> callback) {
        if (callback != null) {
            callback.onError(3, -9996, "chat room not support get range history");
        }
    }

    /**
     * Runs on the db scheduler and then notifies on the main scheduler. The option value is not
     * used by this method.
     */
    @Override
    public void sendMessageWithOption(final IMessage message, int option, final MessageCallback callback) {
        Publishable.create(new Publisher<IMessage>() {
            @Override
            public IMessage publish() {
                IM5ServiceProvider.getService(MessageCommonService.class).prepareOutgoingMessage(message);
                IM5ServiceProvider.getService(MessageCommonService.class).dispatchSend(message, callback);
                // The local id is recorded so that the server echo of this message is dropped by
                // handleMsgs when it arrives in a pull or push.
                rememberLocalMsg(message);
                IM5MsgUtils.showLog(TAG, "sendMessage()", message);
                return message;
            }
        }).publishOn(IM5Schedulers.db()).consumeOn(IM5Schedulers.main()).publish(new Consumer<IMessage>() {
            @Override
            public void consume(IMessage data) {
                if (callback != null) {
                    callback.onAttached(data);
                }
                // After the attach callback, the attach event is posted so conversation views can
                // show the outgoing message.
                EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_SEND_MSG_ATTACH, data));
            }
        });
    }

    @Override
    public void sendMediaMessage(final IMessage message, final MediaMessageCallback callback) {
        Publishable.create(new Publisher<IMessage>() {
            @Override
            public IMessage publish() {
                // Same flow as sendMessageWithOption, but on the io scheduler and with the media
                // upload in place of the direct dispatch.
                IM5ServiceProvider.getService(MessageCommonService.class).prepareOutgoingMessage(message);
                IM5ServiceProvider.getService(MessageCommonService.class).uploadMedia(message, callback);
                rememberLocalMsg(message);
                IM5MsgUtils.showLog(TAG, "sendMediaMessage()", message);
                return message;
            }
        }).publishOn(IM5Schedulers.io()).consumeOn(IM5Schedulers.main()).publish(new Consumer<IMessage>() {
            @Override
            public void consume(IMessage data) {
                if (callback != null) {
                    callback.onAttached(data);
                }
                EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_SEND_MSG_ATTACH, data));
            }
        });
    }

    @Override
    public void sendReadReceipt(IM5ConversationType type, String targetId, List<? extends IMessage> messages, CommCallback callback) {
        if (callback != null) {
            callback.onFail(3, -9996, "chat room not support send read receipt");
        }
    }

    @Override
    public void sendMessage(IMessage msg, MessageCallback callback) {
        // Plain send is sendMessageWithOption with option 0.
        sendMessageWithOption(msg, 0, callback);
    }

    @Override
    public void insertIncomingMessage(String targetId, IMessage message, long sentTime, IM5Observer<IMessage> callback) {
        if (callback != null) {
            callback.onError(3, -9996, "chat room not support insertIncomingMessage");
        }
    }

    @Override
    public void deleteMessages(IM5ConversationType type, String targetId, long[] localMsgIds, boolean deleteLocal, MsgDeletedCallback callback) {
        if (callback != null) {
            callback.onLocalResult(false);
        }
    }

    @Override
    public void editMsgContent(IM5ConversationType type, String targetId, String editMsgId, IM5MsgContent content, String extend, String extraInfo, IM5Observer<IMessage> callback) {
        // A message id that parses to 0 is treated as not existing and reported with code -9002.
        long msgId = IM5MsgUtils.stringToLong(editMsgId);
        if (msgId == 0) {
            if (callback != null) {
                callback.onError(3, -9002, "message not exist, msgId=" + editMsgId);
            }
            Logs.e(TAG, "editMsgContent() message not exist");
            return;
        }

        IM5Message mIM5Message = IM5Message.obtain(targetId, type, content);
        IM5ServiceProvider.getService(MessageCommonService.class).prepareOutgoingMessage(mIM5Message);
        mIM5Message.setSerMsgId(editMsgId);
        mIM5Message.setStatus(MessageStatus.SUCCESS);

        // The extend argument becomes the push content, and extraInfo becomes both the push
        // payload and the edit's extra field.
        sendEditMessage(mIM5Message, content, extend, extraInfo, callback);
    }

    @Override
    protected void onSendResult(Common.Result result, Message.SendMsgResult sendMsgResult, Message.Msg msg, IM5Message sendingMsg, IM5Observer<IMessage> callback) {
        super.onSendResult(result, sendMsgResult, msg, sendingMsg, callback);

        // After the base handling, the observer is notified with the server's copy of the message,
        // error type 0 and the result code.
        notifyObserver(callback, IM5MsgUtils.buildIMessage(msg, msg.getMsgSeq()), 0, result.getRcode(), "");
    }

    @Override
    public void insertLocalMessage(IM5MsgContent content, String targetId, String fromId, IM5ConversationType type, long createTime, IM5Observer<IMessage> callback) {
        if (callback != null) {
            callback.onError(3, -9996, "chat room not support insert local message");
        }
    }

    @Override
    public void insertOutgoingMessage(String targetId, MessageStatus status, IMessage message, long sentTime, IM5Observer<IMessage> callback) {
        if (callback != null) {
            callback.onError(3, -9996, "chat room not support insertOutgoingMessage");
        }
    }

    public void enterChatRoom2(final String chatRoomId, int historyCount, final CommCallback callback){
        Logs.d(TAG, "enterChatRoom() chatRoomId=" + chatRoomId + ", historyCount=" + historyCount);

        // State is reset before the new room id is stored, so resetState does not clear it.
        resetState();
        this.chatRoomId = chatRoomId;
        this.historyCount = historyCount;
        // Entering goes through the conversation service rather than the join request used by
        // joinChatRoom2.
        IM5ServiceProvider.getService(IM5ConversationService.class).enterConversation(IM5ConversationType.CHATROOM, chatRoomId, false, new CommCallback() {
            @Override
            public void onFail(int errType, int errCode, String desc) {
                notifyFail(callback, errType, errCode, desc);
            }

            @Override
            public void onSuccess() {
                notifySuccess(callback);
                // Polling starts only after entry succeeds. The first pull uses historyCount
                // because startNum is still -1.
                syncChatRoomMsg2();
            }
        });
    }

    public void outChatRoom2(final String chatRoomId, final CommCallback callback){
        Logs.d(TAG, "outChatRoom() chatRoomId=" + chatRoomId);
        // Local state is released before the exit request is sent, so polling stops whatever the
        // server answers.
        release();

        IM5ServiceProvider.getService(IM5ConversationService.class).exitConversation(IM5ConversationType.CHATROOM, chatRoomId, false, new CommCallback() {
            @Override
            public void onFail(int errType, int errCode, String desc) {
                notifyFail(callback, errType, errCode, desc);
            }

            @Override
            public void onSuccess() {
                notifySuccess(callback);
            }
        });
    }

    /**
     * @param baseIMMessage 参照消息，取它的PackageNum往前数N条，传null的时候以Long.MAX_VALUE往前数N条
     * @param count 请求历史消息的数量
     */
    public void getChatRoomHistory2(final String chatRoomId, IMessage baseIMMessage, int count,
                                    final ChatRoomCallback callback){
        // The package number is read by casting to IM5Message, so a reference message must be of
        // that type.
        long packNum = baseIMMessage == null ? Long.MAX_VALUE : ((IM5Message) baseIMMessage).getPackageNum();
        Logs.w(TAG, "getChatRoomHistory() chatRoomId=" + chatRoomId + ", count=" + count + ", packNum=" + packNum);
        TaskRunner.send(buildHistoryTask(chatRoomId, packNum, count), new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder responseBody) {
                if (responseBody == null) {
                    return -1;
                }
                Common.Result result = ((MessageReqResp.ResponseChatRoomHistoryMsg.Builder)responseBody).build().getRet();
                if (result != null) {
                    return result.getRcode();
                }
                return -1;
            }

            @Override
            public void end(int taskId, int errType, int errCode, String errMsg, AbstractTaskWrapper response) {
                // With no decoded response the caller gets error type 3, code -9997, and isEnd
                // false.
                MessageReqResp.ResponseChatRoomHistoryMsg.Builder resp = (MessageReqResp.ResponseChatRoomHistoryMsg.Builder) response.getResp();
                if (resp == null) {
                    Logs.i(TAG, "getChatRoomHistory() errType=" + errType + ", errCode=" + errCode);
                    notifyHistory(null, 3, -9997, "not result", false, callback);
                } else {
                    // A missing result is treated as code -9997, which notifyHistory delivers to
                    // onError.
                    int rCode = resp.getRet() == null ? -9997 : resp.getRet().getRcode();
                    Logs.i(TAG, "getChatRoomHistory() errType=" + errType + ", errCode=" + errCode + ", rCode=" + rCode);
                    // Processed as history: no overdue check and no edit event, but serials above
                    // startNum are still recorded.
                    List<IMessage> msgList = processPacks(resp.getPackedMsgsList(), true);

                    // Result codes 0 and 1 deliver the list with the server's isEnd flag, and any
                    // other code goes to onError with errMsg.
                    notifyHistory(msgList, errType, rCode, errMsg, resp.getIsEnd(), callback);
                }
            }
        });
    }

    public void getChatRoomRangeHistory2(final String chatRoomId, String baseSvrMsgId, final int beforeCount, final int afterCount,
                                         final ChatRoomCallback callback){
        // Parameter errors are reported at once with error type 3 and code -9998, and no request
        // is sent.
        if (TextUtils.isEmpty(chatRoomId)) {
            if (callback != null) {
                callback.onError(3, -9998, "request param chatRoomId is null!");
            }
            return;
        }

        if (TextUtils.isEmpty(baseSvrMsgId)) {
            if (callback != null) {
                callback.onError(3, -9998, "request param svrMsgId is null!");
            }
            return;
        }

        // A non-numeric or zero id parses to 0 and is rejected like an empty one.
        final long baseMsgId = IM5MsgUtils.stringToLong(baseSvrMsgId);
        if (baseMsgId == 0) {
            if (callback != null) {
                callback.onError(3, -9998, "request param svrMsgId is 0!");
            }
            return;
        }

        // 上报LOG
        final long beginStamp = ConversationReporter.getTimestamp();
        final long startTime = SystemClock.elapsedRealtime();

        Logs.d(TAG, "getChatRoomRangeHistory() chatRoomId=" + chatRoomId + ", svrMsgId=" + baseMsgId + ", beforeCount=" + beforeCount + ", afterCount=", Integer.valueOf(afterCount));

        TaskRunner.send(buildRangeHistoryTask(chatRoomId, baseMsgId, beforeCount, afterCount), new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder responseBody) {
                if (responseBody == null) {
                    return -1;
                }
                Common.Result result = ((MessageReqResp.ResponseChatRoomRangeHistoryMsg.Builder)responseBody).build().getRet();
                if (result != null) {
                    return result.getRcode();
                }
                return -1;
            }

            @Override
            public void end(int taskId, int errType, int errCode, String errMsg, AbstractTaskWrapper response) {
                // 上报LOG
                long cost = SystemClock.elapsedRealtime() - startTime;

                MessageReqResp.ResponseChatRoomRangeHistoryMsg.Builder resp = (MessageReqResp.ResponseChatRoomRangeHistoryMsg.Builder) response.getResp();
                if (resp == null) {
                    Logs.i(TAG, "getChatRoomRangeHistory() errType=" + errType + ", errCode=" + errCode);
                    notifyHistory(null, 3, -9997, "not result", false, callback);

                    // 上报LOG
                    ConversationReporter.reportHistoryResult(IM5ConversationType.CHATROOM, response.getChannelType(), chatRoomId, beginStamp,
                            cost, 0, false, 0, errType, errCode);
                } else {
                    int rCode = resp.getRet() == null ? -9997 : resp.getRet().getRcode();
                    Logs.i(TAG, "getChatRoomRangeHistory() errType=" + errType + ", errCode=" + errCode + ", rCode=" + rCode);
                    List<IMessage> msgList = processPacks(resp.getPackedMsgsList(), true);

                    // The range query always reports isEnd as false.
                    notifyHistory(msgList, errType, rCode, errMsg, false, callback);

                    // 上报LOG
                    ConversationReporter.reportHistoryResult(IM5ConversationType.CHATROOM, response.getChannelType(), chatRoomId, beginStamp,
                            cost, resp.getPackedMsgsCount(), true, rCode, errType, errCode);
                }
            }
        });
    }

    public void handlePushMsg2(byte[] bytes){
        // Raw long-link push payload. Null or empty bytes are ignored.
        if (bytes == null || bytes.length <= 0) {
            Logs.w(TAG, "receive message is empty");
            return;
        }

        try {
            // 上报LOG
            final long beginStamp = ConversationReporter.getTimestamp();

            MessageReqResp.PushChatroomMsgsNotify notify = MessageReqResp.PushChatroomMsgsNotify.parseFrom(bytes);
            // A push that names a different room is dropped. A push with no room id is accepted
            // for the current room.
            if (notify == null || (notify.hasRoomId() && !notify.getRoomId().equals(chatRoomId))) {
                Logs.w(TAG, "pushChatroomMsgs is empty or not the same chat room");
                return;
            }

            // Handled as live data, so packs already seen by polling are filtered out.
            List<IMessage> msgList = toMessages(notify.getPackedMsgsList());

            // 上报LOG
            ConversationReporter.reportMessagesReceived(msgList, IM5ChanneType.LONG_LINK.getValue(), beginStamp);

            notifyNewMsgs(msgList);
        } catch (InvalidProtocolBufferException e) {
            Logs.e(TAG, "handlePushMsg() InvalidProtocolBufferException:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void joinChatRoom2(final String chatRoomId, int historyCount, final CommCallback callback){
        Logs.d(TAG, "joinChatRoom() chatRoomId=" + chatRoomId + ", historyCount=" + historyCount);

        // State is reset before the room id and history count are stored, as in enterChatRoom2.
        resetState();
        this.chatRoomId = chatRoomId;
        this.historyCount = historyCount;
        TaskRunner.send(buildJoinRoomTask(chatRoomId), new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder responseBody) {
                if (responseBody == null) {
                    return -1;
                }
                Common.Result result = ((ConversationReqResp.ResponseJoinChatroom.Builder) responseBody).build().getRet();
                if (result != null) {
                    return result.getRcode();
                }
                return -1;
            }

            @Override
            public void end(int taskId, int errType, int errCode, String errMsg, AbstractTaskWrapper response) {
                Logs.i(TAG, "joinChatRoom() end errType = " + errType + " errCode=" + errCode);
                // 移除请求完成的任务
                removeTask2(taskId);

                // A transport error or missing response falls through to the failure callback
                // below, carrying the transport error values.
                if (errCode == 0 && response != null && response.getResp() != null) {
                    ConversationReqResp.ResponseJoinChatroom.Builder builder = (ConversationReqResp.ResponseJoinChatroom.Builder) response.getResp();
                    Common.Result result = builder.build().getRet();
                    if (result == null) {
                        notifyFail(callback, errType, errCode, "result is null");
                        return;
                    }
                    Logs.i(TAG, "joinChatRoom() rCode=" + result.getRcode());
                    // A server refusal is reported with error type 4 and the server's code and
                    // message.
                    if (result.getRcode() != 0){
                        notifyFail(callback, 4, result.getRcode(), result.getErrMsg().getMsg());
                    }
                    else {
                        notifySuccess(callback);
                        // Polling starts only after a successful join.
                        syncChatRoomMsg2();
                    }
                    return;
                }
                Logs.i(TAG, "joinChatRoom() response is null");
                notifyFail(callback, errType, errCode, errMsg);
            }
        });
    }

    public void quitChatRoom2(final String chatRoomId, final CommCallback callback){
        Logs.d(TAG, "quitChatRoom() chatRoomId=" + chatRoomId);

        // The quit request is not queued in tasks, so resetState does not cancel it.
        TaskRunner.send(buildQuitRoomTask(chatRoomId), new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder responseBody) {
                if (responseBody == null) {
                    return -1;
                }
                Common.Result result = ((ConversationReqResp.ResponseQuitChatroom.Builder) responseBody).build().getRet();
                if (result != null) {
                    return result.getRcode();
                }
                return -1;
            }

            @Override
            public void end(int taskId, int errType, int errCode, String errMsg, AbstractTaskWrapper response) {
                Logs.i(TAG, "quitChatRoom() end errType = " + errType + " errCode=" + errCode);
                if (errCode == 0 && response != null && response.getResp() != null) {
                    ConversationReqResp.ResponseQuitChatroom.Builder builder = (ConversationReqResp.ResponseQuitChatroom.Builder) response.getResp();
                    Common.Result result = builder.build().getRet();
                    if (result == null) {
                        notifyFail(callback, errType, errCode, "result is null");
                        return;
                    }
                    Logs.i(TAG, "quitChatRoom() rCode=" + result.getRcode());
                    if (result.getRcode() != 0){
                        notifyFail(callback, 4, result.getRcode(), result.getErrMsg().getMsg());
                    }
                    else {
                        notifySuccess(callback);
                    }
                    // Released after any server result, success or refusal. A transport failure
                    // reaches the failure branch below without releasing.
                    release();
                    return;
                }
                Logs.i(TAG, "quitChatRoom() response is null");
                notifyFail(callback, errType, errCode, errMsg);
            }
        });
    }
}
