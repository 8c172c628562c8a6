package com.zentezo.im5.sdk.report;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Times and reports the message pulls, history requests, conversation syncs and uploads of the SDK
 * through EventReporter, one event per result.
 */
public class ConversationReporter {
    private static final AtomicLong ID = new AtomicLong(System.currentTimeMillis());

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * A new id that ties the report of a history request to its answer.
     */
    public static long newRequestId() {
        return ID.incrementAndGet();
    }

    public static long newReportId() {
        return ID.incrementAndGet();
    }

    public static void reportInitCost(long cost) {
        EventReporter.report("EVENT_IM5_INIT", "cost", cost);
    }

    /**
     * Received messages: how many, on which channel and how long after the request began.
     */
    public static void report(List<? extends IMessage> messages, int channelType, long startTime) {
        reportMessagesReceived(messages, channelType, startTime);
    }

    public static void reportMessagesReceived(List<? extends IMessage> messages, int channelType, long startTime) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        long now = currentTime();
        for (IMessage message : messages) {
            EventReporter.report("EVENT_IM5_MSG_RECEIVED",
                    "convType", message.getConversationType() == null ? 0 : message.getConversationType().getValue(),
                    "svrMsgId", message.getSerMsgId(),
                    "channel", channelType,
                    "cost", now - startTime);
        }
    }

    public static void reportPullResult(IM5ConversationType convType, int channelType, long beginTime, long cost,
                                        int count, boolean success, int rCode, int errType, int errCode) {
        EventReporter.report("EVENT_IM5_PULL_RESULT", "convType", convType.getValue(), "channel", channelType,
                "beginTime", beginTime, "cost", cost, "count", count, "result", success ? 1 : 0, "rCode", rCode,
                "errType", errType, "errCode", errCode);
    }

    public static void reportSyncResult(IM5ConversationType convType, int channelType, long beginTime, long cost,
                                        int count, boolean success, int rCode, int errType, int errCode) {
        EventReporter.report("EVENT_IM5_SYNC_RESULT", "convType", convType.getValue(), "channel", channelType,
                "beginTime", beginTime, "cost", cost, "count", count, "result", success ? 1 : 0, "rCode", rCode,
                "errType", errType, "errCode", errCode);
    }

    public static void reportConvResult(IM5ConversationType convType, int channelType, long beginTime, long cost,
                                        int count, int rCode, int errType, int errCode) {
        EventReporter.report("EVENT_IM5_CONV_RESULT", "convType", convType.getValue(), "channel", channelType,
                "beginTime", beginTime, "cost", cost, "count", count, "rCode", rCode, "errType", errType,
                "errCode", errCode);
    }

    public static void reportHistoryResult(IM5ConversationType convType, int channelType, String targetId,
                                           long beginTime, long cost, int count, boolean success, int rCode,
                                           int errType, int errCode) {
        EventReporter.report("EVENT_IM5_HISTORY_RESULT", "convType", convType.getValue(), "channel", channelType,
                "targetId", targetId, "beginTime", beginTime, "cost", cost, "count", count, "result", success ? 1 : 0,
                "rCode", rCode, "errType", errType, "errCode", errCode);
    }

    public static void reportHistory(IM5ConversationType convType, int channelType, String targetId, long requestId,
                                     long cost, int count, boolean success, int rCode, int errType, int errCode) {
        reportHistoryMsgs(convType, channelType, targetId, requestId, cost, count, success, rCode, errType, errCode);
    }

    public static void reportHistoryMsgs(IM5ConversationType convType, int channelType, String targetId,
                                         long requestId, long cost, int count, boolean success, int rCode,
                                         int errType, int errCode) {
        EventReporter.report("EVENT_IM5_HISTORY", "convType", convType.getValue(), "channel", channelType,
                "targetId", targetId, "requestId", requestId, "cost", cost, "count", count, "result", success ? 1 : 0,
                "rCode", rCode, "errType", errType, "errCode", errCode);
    }

    public static void reportUpload(long startTime, long cost, String contentType, long progress, long pipe,
                                    String uploadId, boolean success, String errMsg) {
        EventReporter.report("EVENT_IM5_UPLOAD_RESULT", "startTime", startTime, "cost", cost,
                "contentType", contentType, "progress", progress, "pipe", pipe, "uploadId", uploadId,
                "result", success ? 1 : 0, "errMsg", errMsg);
    }
}
