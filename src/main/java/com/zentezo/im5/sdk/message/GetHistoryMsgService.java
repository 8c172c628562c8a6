/*
 * Loads a conversation's message history from the local database or from the server, and hands the
 * list to an IM5Observer on the main scheduler. Time-based loads go to the server through
 * RemoteHistoryCallback, which saves the results as normal history. Loads anchored on a server id
 * try the database first and fall back to a server range request, whose results are stored as
 * temporary rows. Database work and conversion run on the db scheduler. Each path that reaches a
 * consumer calls BaseService.finishTask after the observer has been told.
 */
package com.zentezo.im5.sdk.message;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zentezo.im5.executor.Consumer;
import com.zentezo.im5.executor.Publishable;
import com.zentezo.im5.executor.Publisher;
import com.zentezo.im5.executor.schedule.IM5Schedulers;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.proto.Common;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.proto.MessageReqResp;
import com.google.protobuf.MessageLite;
import com.zentezo.im5.sdk.base.ApiConfig;
import com.zentezo.im5.sdk.base.CommCallback;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.core.Header;
import com.zentezo.im5.sdk.db.dao.CookieStorageKey;
import com.zentezo.im5.sdk.db.dao.DbProvider;
import com.zentezo.im5.sdk.db.dao.MessageDao;
import com.zentezo.im5.sdk.result.OperationResult;
import com.zentezo.im5.sdk.report.ConversationReporter;
import com.zentezo.im5.sdk.task.RequestTask;
import com.zentezo.im5.sdk.message.model.IM5RecallMessage;
import com.zentezo.im5.sdk.profile.UserProfile;
import com.zentezo.im5.sdk.service.BaseService;
import com.zentezo.im5.sdk.utils.AppUtils;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;
import com.zentezo.im5.sdk.utils.TaskRunner;
import com.zentezo.im5.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetHistoryMsgService extends BaseService implements MessageHistoryLoader {

    private static final String LOG_TAG = "IM5.IM5GetHistoryMsgService";

    /**
     * Maps a result code to an error type: codes strictly between 5000 and 10000 give 0, and all
     * others give 3. For example 5001 maps to 0, while 5000 and 10000 map to 3.
     */
    private int mapErrorType(int rCode) {
        int errType ;
        if (rCode > 5000 && rCode < 10000) {
            errType = 0;
        } else {
            errType = 3;
        }
        return errType;
    }

    /**
     * Builds a short-link request for a window of messages around one server message id, asking
     * for beforeCount earlier and afterCount later messages. The request carries the shared header
     * and the configured choice of whether recalled messages are included, and times out after 60
     * seconds.
     */
    private RequestTask buildRangeHistoryTask(final IM5ConversationType convType,
                                              final String targetId,
                                              final long msgId,
                                              final int beforeCount,
                                              final int afterCount) {
        Logs.i(LOG_TAG, "getRangeHistoryMessage() buildRangeHistoryMessageTask: convType="
                        + convType + " targetId=" + targetId
                        + " msgId=" + msgId +
                        " beforeCount=" + beforeCount + " afterCount=" + afterCount);
        RequestTask<MessageReqResp.RequestRangeHistoryMsgs.Builder,
                MessageReqResp.ResponseRangeHistoryMsgs.Builder> rangeHistoryTask
                = new RequestTask<>(MessageReqResp.RequestRangeHistoryMsgs.newBuilder(),
                MessageReqResp.ResponseRangeHistoryMsgs.newBuilder());
        // getReqBuilder switches the chain from task settings to the protobuf request builder, so
        // every setter after it fills a request field.
        rangeHistoryTask.setOP(78)
                .setCgiURI(ApiConfig.CGI_RANGE_HISTORY_MSGS)
                .channeSelect(IM5ChanneType.SHORT_LINK)
                .setTimeout(60 * 1000)
                .setHttpRequest(ApiConfig.getHttpUrl(), ApiConfig.CGI_RANGE_HISTORY_MSGS).getReqBuilder()
                .setHead(Header.getHead())
                .setConversationType(convType.getValue())
                .setTargetId(targetId)
                .setContainRecalledMsg(AppUtils.configure.getContainRecalledMsg())
                .setMsgId(msgId)
                .setBeforeCount(beforeCount)
                .setAfterCount(afterCount);
        return rangeHistoryTask;
    }

    /**
     * Builds the short-link request for time-based history: the server gets a starting sequence
     * and timestamp, normally from getSeqRange, plus the count and conversation. The msgId
     * argument only decides the flag field.
     */
    private RequestTask buildRemoteHistoryTask(String targetId, long msgId, long timeStamp,
                                               long msgSeq, int count, IM5ConversationType convType) {

        Logs.i(LOG_TAG, "getRemoteHistoryMessages() buildRemoteHistoryTask: convType="
                        + convType + " targetId=" + targetId
                        + " msgId=" + msgId + " timeStamp=" + timeStamp + " seq=" + msgSeq + " count=" + count);
        RequestTask<MessageReqResp.RequestHistoryMsgs.Builder,
                MessageReqResp.ResponseHistoryMsgs.Builder> remoteHistoryTask
                = new RequestTask<>(MessageReqResp.RequestHistoryMsgs.newBuilder(),
                MessageReqResp.ResponseHistoryMsgs.newBuilder());
        remoteHistoryTask.setOP(68)
                .setCgiURI(ApiConfig.CGI_HISTORY_MSGS)
                .channeSelect(IM5ChanneType.SHORT_LINK)
                .setTimeout(60 * 1000)
                .setHttpRequest(ApiConfig.getHttpUrl(), ApiConfig.CGI_HISTORY_MSGS).getReqBuilder()
                .setHead(Header.getHead())
                .setMsgSeq(msgSeq)
                .setTimeStamp(timeStamp)
                .setContainRecalledMsg(AppUtils.configure.getContainRecalledMsg())
                .setFlag(msgId == 0 ? 1 : 0)
                .setTargetId(targetId)
                .setCount(count)
                .setConversationType(convType.getValue());
        return remoteHistoryTask;

    }

    /**
     * Turns server protobuf messages into IM5Message objects tagged with the given history flag
     * and marked as not local. A null list returns null, and an empty list returns an empty list.
     */
    List<IM5Message> convertMessages(List<Message.Msg> list, MsgHistoryFlag msgHistoryFlag) {
        if (list == null) {
            return null;
        }
        List<IM5Message> msgs = new ArrayList<>();
        for (Message.Msg msg : list) {
            IM5Message im5Message = IM5Message.obtain();
            im5Message.setTargetId(msg.getTargetId());
            im5Message.setFromId(msg.getFromId());
            im5Message.setContent(IM5MsgUtils.decode(msg.getType(), msg.getContent()));
            im5Message.setSeq(msg.getMsgSeq());
            im5Message.setMsgType(msg.getType());
            im5Message.setStatus(Utils.getMessageStatus(msg.getStatus()));
            im5Message.setCreateTime(msg.getCreateTime());
            // The server message id is stored twice in string form, as the server message id and
            // as the UId.
            im5Message.setSerMsgId(String.valueOf(msg.getMsgId()));
            im5Message.setConversationType(IM5ConversationType.setValue(msg.getConversationType()));
            im5Message.setIsLocal(0);
            im5Message.setMessageDirection(IM5MsgUtils.getMessageDirection(msg.getFromId()));
            // When the server sends a content flag, only its low three bits are kept, so 13 gives
            // 5; otherwise a default is derived from the message type.
            im5Message.setIsDeleted(msg.hasContentFlag() ? msg.getContentFlag() & 7 : IM5MsgUtils.getMsgFlag(msg.getType()));
            im5Message.setUserInfo(IM5MsgUtils.buildUserInfo(msg.getUserInfo()));
            im5Message.setLocalMsgId(msg.getLocalMsgId());
            im5Message.setUId(String.valueOf(msg.getMsgId()));
            // Receipt flag and receipt status are both decoded from the same server receipt field.
            im5Message.setReceiptFlag(ReceiptFlag.setValue(msg.getReceiptStatus()));
            im5Message.setReceiptStatus(ReceiptStatus.setValue(msg.getReceiptStatus()));
            im5Message.setHistoryFlag(msgHistoryFlag);
            msgs.add(im5Message);
        }
        return msgs;
    }

    /**
     * Posts the success callback to the main scheduler; a null callback is ignored.
     */
    private void notifySuccess(final CommCallback callback) {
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
     * Works like notifySuccess but delivers the failure type, code and message.
     */
    private void notifyFailure(final CommCallback callback, final int Type, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        Publishable.create(new Publisher<Boolean>() {
            @Override
            public Boolean publish() {
                callback.onFail(Type, code, msg);
                return null;
            }
        }).publishOn(IM5Schedulers.main()).exePublisher();
    }

    /**
     * Fetches a message window from the server when the local database cannot supply it. The
     * converted messages are stored as temporary history and reported to the observer on the main
     * scheduler, and then finishTask is called.
     */
    private void queryRangeHistory(final IM5ConversationType convType, final String targetId, final long msgId, final int beforeCount, final int afterCount, final IM5Observer<List<IMessage>> observer) {
        RequestTask rangeHistoryTask = buildRangeHistoryTask(convType, targetId, msgId, beforeCount, afterCount);
        TaskRunner.send(rangeHistoryTask, new OnTaskEnd() {

            // Extracts the server result code from the response builder, or returns -1 when there
            // is no message or no result.
            @Override
            public int buf2resp(MessageLite.Builder message) {
                if (null == message) {
                    return -1;
                }
                MessageReqResp.ResponseRangeHistoryMsgs resp = ((MessageReqResp.ResponseRangeHistoryMsgs.Builder) message).build();
                Common.Result result = resp.getRet();
                if (null != result) {
                    return result.getRcode();
                }

                return -1;
            }

            @Override
            public void end(int rcode, final int errType, final int errCode, final String errMessage, AbstractTaskWrapper abstractTaskWrapper) {
                final MessageReqResp.ResponseRangeHistoryMsgs.Builder resp = (MessageReqResp.ResponseRangeHistoryMsgs.Builder) abstractTaskWrapper.getResp();
                Logs.i(LOG_TAG, "getRangeHistoryMessage(): errType:" + errType + ", errCode:" + errCode);
                // Conversion and storage run on the db scheduler. The outcome is wrapped in an
                // OperationResult so the main-thread consumer can branch on errCode.
                Publishable.create(new Publisher<OperationResult<List<IM5Message>>>() {
                    @Override
                    public OperationResult<List<IM5Message>> publish() {
                        List<IM5Message> msgList = new ArrayList<>();
                        // No response or no result gives error type 3, and a missing result code
                        // gives type 4; both use code -9997.
                        if (resp == null || resp.getRet() == null) {
                            return new OperationResult<>(3, -9997, "request range history fail");
                        }
                        if (!resp.getRet().hasRcode()) {
                            return new OperationResult<>(4, -9997, "errCode not found");
                        }
                        Logs.i(LOG_TAG, "getRangeHistoryMessage() rCode="
                                + resp.getRet().getRcode());
                        if (resp.getRet().getRcode() == 0) {
                            // Range results are flagged TEMP and written through storeMessages,
                            // and loadMessagesFromId does not accept a TEMP-flagged anchor as a
                            // local answer.
                            msgList = convertMessages(resp.getMsgsList(), MsgHistoryFlag.TEMP);
                            storeMessages(msgList);
                            IM5MsgUtils.showLog(LOG_TAG, "getRangeHistoryMessage()", msgList);
                            return new OperationResult<>(msgList);
                        }

                        // For a non-zero server code, the server's error text is used when
                        // present, otherwise the transport message passed to end.
                        String errMsg = resp.getRet().getErrMsg() == null ? errMessage : resp.getRet().getErrMsg().getMsg();
                        return new OperationResult<>(4, resp.getRet().getRcode(), errMsg);

                    }
                }).publishOn(IM5Schedulers.db()).consumeOn(IM5Schedulers.main())
                        .publish(new Consumer<OperationResult<List<IMessage>>>() {
                            @Override
                            public void consume(OperationResult<List<IMessage>> listOperationResult) {
                                if (listOperationResult != null && observer != null) {
                                    if (listOperationResult.errCode == 0) {
                                        observer.onEvent(listOperationResult.data);
                                    } else {
                                        observer.onError(listOperationResult.errType, listOperationResult.errCode, listOperationResult.errMsg);
                                    }
                                }
                                // finishTask runs whether or not there is an observer or a result.
                                GetHistoryMsgService.this.finishTask();
                            }
                        });
            }
        });

    }


    /**
     * For each message of type 100 whose content decoded as IM5RecallMessage, replaces its
     * creation time with the original message's creation time before storage. Other messages are
     * left as they are, and a null list is ignored.
     */
    private void handleRecallMessages(List<IM5Message> messages) {
        if (null == messages) {
            return;
        }

        for (IM5Message message : messages) {
            Logs.d(LOG_TAG, "handleMsgType() msgType=" + message.getMsgType());
            if (message.getMsgType() == 100) {
                if (message.getContent() instanceof IM5RecallMessage) {
                    long createTime = ((IM5RecallMessage)message.getContent()).getOrgCreateTime();
                    Logs.d(LOG_TAG, "handleMsgType() createTime=" + message.getCreateTime() + ", orgCreateTime=" + createTime);
                    message.setCreateTime(createTime);
                }
            }
        }
    }

    /**
     * Writes range-query results to the temporary message storage after the recall creation times
     * are adjusted.
     */
    private void storeMessages(List<IM5Message> messages) {

        handleRecallMessages(messages);

        DbProvider.getDao(MessageDao.class).insertTempMessages(messages);
    }




    /**
     * 远端获取历史消息
     */
    @Override
    public void loadMessagesByTime(final IM5ConversationType convType, final String targetId,
                                   final long extCreateTime, final int count,
                                   final IM5Observer<List<IMessage>> observer) {
        // Resolves the starting sequence and timestamp for extCreateTime, then sends the
        // time-based request. RemoteHistoryCallback carries the observer, the conversation, a new
        // report id and the start time, so it can report latency and call finishTask.
        Logs.i(LOG_TAG, "getRemoteHistoryMessages() convType=" + convType + " targetId="
                + targetId + " msgId=" + extCreateTime + " count=" + count);

        // getSeqRange puts the sequence at index 0 and the creation time at index 1.
        long[] msgSeqPair = getSeqRange(extCreateTime, targetId);
        long msgSeq = msgSeqPair[0];
        long createTime = msgSeqPair[1];
        long requestId = ConversationReporter.newReportId();
        long requsetTime = SystemClock.elapsedRealtime();
        TaskRunner.send(buildRemoteHistoryTask(targetId, extCreateTime, createTime, msgSeq, count, convType),
                new RemoteHistoryCallback(this, requsetTime, observer, convType, targetId, requestId));

    }

    /**
     * Reads history from the local database only, on the db scheduler, then delivers it on the
     * main scheduler followed by finishTask. No server request is made.
     */
    @Override
    public void loadMessagesByTimeOrdered(final IM5ConversationType convType, final String targetId,
                                          final long extCreateTime, final int count, final boolean descending,
                                          final IM5Observer<List<IMessage>> observer) {
        Logs.i(LOG_TAG, "getLocalHistoryMessages() targetId=" + targetId + " msgId=" + extCreateTime
                + " count=" + count + " before=" + descending);

        Publishable.create(new Publisher<ArrayList<IMessage>>() {
            @Override
            public ArrayList<IMessage> publish() {
                ArrayList<IMessage> listMsg = DbProvider.getDao(MessageDao.class).queryHistoryMessages(convType.getValue(),
                        targetId, extCreateTime, count, descending);
                // When descending is true, the DAO list is reversed, so the observer gets it in
                // the opposite of the DAO's order.
                if (descending) {
                    Collections.reverse(listMsg);
                }
                IM5MsgUtils.showLog(LOG_TAG, "getLocalHistoryMessages()", listMsg);
                return listMsg;
            }
        }).publishOn(IM5Schedulers.db()).consumeOn(IM5Schedulers.main())
                .publish(new Consumer<ArrayList<IMessage>>() {
                    @Override
                    public void consume(ArrayList<IMessage> listMsg) {
                        if (observer != null) {
                            observer.onEvent(listMsg);
                        }
                        GetHistoryMsgService.this.finishTask();
                    }
                });
    }

    /**
     * Returns beforeCount messages before a server message, the message itself and afterCount
     * messages after it. The local database is used only when it can fill both sides completely;
     * otherwise the empty local result triggers queryRangeHistory.
     */
    @Override
    public void loadMessagesFromId(final IM5ConversationType convType,  final String targetId,
                                   final String svrMsgId, final int beforeCount, final int afterCount,
                                   final IM5Observer<List<IMessage>> observer) {
        Logs.i(LOG_TAG, "getRangeHistoryMessage() convType=" + convType + " targetId=" + targetId
                + " msgId=" + svrMsgId + " beforeCount=" + beforeCount + " afterCount=" + afterCount);

        // Parameter checks report error type 3 with code -9998 at once on the calling thread,
        // without scheduling any work.
        if (TextUtils.isEmpty(targetId)) {
            if (observer != null) {
                observer.onError(3, -9998, "request param targetId is null!");
            }
            return;
        }

        if (TextUtils.isEmpty(svrMsgId)) {
            if (observer != null) {
                observer.onError(3, -9998, "request param svrMsgId is null!");
            }
            return;
        }

        // An id string that converts to 0 is rejected, so only non-zero ids reach the database or
        // the server.
        final long msgIdValue = IM5MsgUtils.stringToLong(svrMsgId);
        if (msgIdValue == 0) {
            if (observer != null) {
                observer.onError(3, -9998, "request param svrMsgId is 0!");
            }
            return;
        }

        Publishable.create(new Publisher<OperationResult<ArrayList<IMessage>>>() {
            @Override
            public OperationResult<ArrayList<IMessage>> publish() {
                ArrayList<IMessage> messages = new ArrayList<>();
                // 1.是否可以本地查询
                IM5Message im5Message = DbProvider.getDao(MessageDao.class).getMessageBySvrMsgId(msgIdValue);

                // Only an anchor stored as NORMAL history counts. An anchor saved as TEMP by an
                // earlier range query, or one that is absent, leaves the list empty and sends the
                // request to the server.
                if (im5Message != null && im5Message.getHistoryFlag().getValue() == MsgHistoryFlag.NORMAL.getValue()) {
                    ArrayList<IMessage> beforeMsgList = null;
                    ArrayList<IMessage> afterMsgList = null;
                    long msgId = im5Message.getMsgId();
                    Logs.i(LOG_TAG, "getRangeHistoryMessage() try to query local history, msgId=" + msgId);

                    // An anchor of type 100 ends with error type 3 and code 10009, with no server
                    // fallback.
                    if (im5Message.getMsgType() == 100) {
                        Logs.i(LOG_TAG, "getRangeHistoryMessage() origin message recalled");
                        return new OperationResult<>(3, 10009, "origin message recalled");
                    }

                    if (beforeCount > 0) {
                        beforeMsgList = DbProvider.getDao(MessageDao.class).queryRangeMessages(convType.getValue(),
                                targetId, msgId, beforeCount, true);
                        // A short side falls back to the server. With beforeCount 5 and only 3
                        // earlier rows stored, the empty list returned here leads to
                        // queryRangeHistory.
                        if (beforeMsgList == null || beforeMsgList.size() != beforeCount) {
                            return new OperationResult<>(messages);
                        } else {
                            // The earlier-side rows are reversed before they are placed ahead of
                            // the anchor.
                            Collections.reverse(beforeMsgList);
                        }
                    }

                    if (afterCount > 0) {
                        afterMsgList = DbProvider.getDao(MessageDao.class).queryRangeMessages(convType.getValue(),
                                targetId, msgId, afterCount, false);
                        if (afterMsgList == null || afterMsgList.size() != afterCount) {
                            return new OperationResult<>(messages);
                        }
                    }
                    // The result order is earlier messages, then the anchor, then later messages;
                    // with both counts 0 the list holds only the anchor.
                    if (beforeMsgList != null) {
                        messages.addAll(beforeMsgList);
                    }
                    messages.add(im5Message);
                    if (afterMsgList != null) {
                        messages.addAll(afterMsgList);
                    }

                    IM5MsgUtils.showLog(LOG_TAG, "getRangeHistoryMessage()", messages);

                }
                return new OperationResult<>(messages);
            }
        }).publishOn(IM5Schedulers.db()).consumeOn(IM5Schedulers.main())
                .publish(new Consumer<OperationResult<ArrayList<IMessage>>>() {
                    @Override
                    public void consume(OperationResult<ArrayList<IMessage>> arrayListOperationResult) {
                        if (arrayListOperationResult != null) {
                            if (arrayListOperationResult.errCode == 0) {
                                // An empty local result means the server is asked. The early
                                // return skips finishTask here because queryRangeHistory calls it
                                // after its own response.
                                if (arrayListOperationResult.data == null || arrayListOperationResult.data.size() <= 0) {
                                    queryRangeHistory(convType, targetId, msgIdValue, beforeCount, afterCount, observer);
                                    return;
                                }
                                if (observer != null) {
                                    observer.onEvent(arrayListOperationResult.data);
                                }
                            } else {
                                if (observer != null) {
                                    observer.onError(arrayListOperationResult.errType, arrayListOperationResult.errCode, arrayListOperationResult.errMsg);
                                }
                            }
                            GetHistoryMsgService.this.finishTask();
                        }
                    }
                });

    }

    /**
     * Returns {sequence, creation time} as a request start. Creation time 0 gives the stored
     * sequence for the current user and timestamp 0; otherwise the message DAO looks up both
     * values by creation time.
     */
    public long[] getSeqRange(long createTime, String targetId) {
        long[] seqRange;
        if (createTime == 0) {
            seqRange = new long[]{DbProvider.getDao(CookieStorageKey.class).getMsgSeq(UserProfile.getUserId()), 0L};
        } else {
            seqRange = DbProvider.getDao(MessageDao.class).getSeqAndCreateTime(createTime);
        }
        Logs.i(LOG_TAG, "getMessageBean() createTime=" + seqRange[1] + ",  msgSeq=" + seqRange[0]);
        return seqRange;
    }

    /**
     * Stores server history as normal messages after adjusting recall creation times;
     * RemoteHistoryPublisher calls it on the db scheduler.
     */
    void saveMessages(List<IM5Message> messages) {

        handleRecallMessages(messages);

        DbProvider.getDao(MessageDao.class).insertMessages(messages);
    }
}
