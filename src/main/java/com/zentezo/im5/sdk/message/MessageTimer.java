/*
 * Keeps two timers that both end in sync(): a repeating one started by startTimer and a one-shot
 * one armed by setDelay; cancelTimer drops both. sync() reads the stored seq for the current user
 * and asks the server over the short link for up to 50 messages after it. Its end callback hands
 * any messages to MessageService, stores the returned seq and reports the result. A syncing flag
 * with a timestamp keeps two pulls from overlapping, and a full page starts the next pull at once,
 * so a backlog is drained page by page.
 */
package com.zentezo.im5.sdk.message;

import android.os.SystemClock;

import com.google.protobuf.MessageLite;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.netadapter.utils.timer.TimerExecutor;
import com.zentezo.im5.netadapter.utils.timer.TimerTask;
import com.zentezo.im5.proto.MessageReqResp;
import com.zentezo.im5.sdk.auth.AuthManager;
import com.zentezo.im5.sdk.base.ApiConfig;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.core.Header;
import com.zentezo.im5.sdk.db.dao.CookieStorageKey;
import com.zentezo.im5.sdk.db.dao.DbProvider;
import com.zentezo.im5.sdk.profile.UserProfile;
import com.zentezo.im5.sdk.report.ConversationReporter;
import com.zentezo.im5.sdk.service.BaseService;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.task.RequestTask;
import com.zentezo.im5.sdk.utils.TaskRunner;

/**
 * Pulls the one-to-one messages that came in since the stored sync seq: at once on sync(), on
 * every tick of the repeating timer and after the delay a new-message notify asks for. The pulled
 * messages go to MessageService.handleSyncMessages.
 */
public class MessageTimer extends BaseService {
    private static final String TAG = "im5.MessageTimer";
    private static final int OP_SYNC_MSGS = 67;
    /**
     * The page size asked for, and also the count at which end() starts another pull right away.
     */
    private static final int SYNC_COUNT = 50;
    /**
     * Used both as the request timeout and as how long a running pull blocks a new one.
     */
    private static final int SYNC_TIMEOUT_MS = 60000;

    private TimerTask syncTimer;
    private TimerTask delayTimer;
    /**
     * Volatile because end() clears it outside the synchronized block that sets it.
     */
    private volatile boolean syncing;
    private long lastSyncTime;

    /**
     * Starts the repeating sync timer, or changes the period of the running one.
     */
    public synchronized void startTimer(long delayTime) {
        if (!AuthManager.isLogined()) {
            Logs.w(TAG, "startTimer() unLogin, can not start Timer");
            return;
        }
        // A second start adds no timer; it changes the period of the existing one through
        // resetDelayedTime.
        if (syncTimer == null) {
            syncTimer = new TimerTask(delayTime, true, new TimerExecutor() {
                @Override
                public void execute() {
                    sync();
                }
            });
            syncTimer.start();
            return;
        }
        syncTimer.resetDelayedTime(delayTime);
    }

    public synchronized void cancelTimer() {
        if (syncTimer != null) {
            // Set to null so the next startTimer builds a fresh timer instead of resetting a
            // cancelled one.
            syncTimer.cancel();
            syncTimer = null;
        }
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    /**
     * Syncs once after delay milliseconds (the server's next-task delay); 0 syncs now.
     */
    public synchronized void setDelay(long delay) {
        // Zero or negative runs sync on the calling thread while this lock is still held; sync
        // locks the same monitor, which is reentrant, so this does not block.
        if (delay <= 0) {
            sync();
            return;
        }
        if (delayTimer != null) {
            // Only one delayed pull is pending at a time: a new delay replaces the old one, so
            // delays of 5000 then 2000 give a single pull 2000 ms after the second call.
            delayTimer.cancel();
        }
        delayTimer = new TimerTask(delay, false, new TimerExecutor() {
            @Override
            public void execute() {
                sync();
            }
        });
        delayTimer.start();
    }

    /**
     * One pull from the stored seq. A pull still running blocks a new one until it has run for
     * the request timeout.
     */
    public void sync() {
        if (!AuthManager.isLogined()) {
            return;
        }
        synchronized (this) {
            // Example: a pull started at t=0 and still running blocks a call at t=30s, but a call
            // at t=61s goes ahead even if the first pull has not ended.
            if (syncing && System.currentTimeMillis() - lastSyncTime <= SYNC_TIMEOUT_MS) {
                return;
            }
            syncing = true;
            lastSyncTime = System.currentTimeMillis();
        }
        final long beginStamp = ConversationReporter.getTimestamp();
        final long startTime = SystemClock.elapsedRealtime();
        final String userId = UserProfile.getUserId();
        final long seq = DbProvider.getDao(CookieStorageKey.class).getSyncSeq(userId);
        RequestTask<MessageReqResp.RequestSyncMsgs.Builder, MessageReqResp.ResponseSyncMsgs.Builder> task =
                new RequestTask<>(MessageReqResp.RequestSyncMsgs.newBuilder(), MessageReqResp.ResponseSyncMsgs.newBuilder());
        task.setOP(OP_SYNC_MSGS).setCgiURI(ApiConfig.SYNC_MSGS_URI).channeSelect(IM5ChanneType.SHORT_LINK)
                .setTimeout(SYNC_TIMEOUT_MS).setHttpRequest(ApiConfig.getHttpHost(), ApiConfig.SYNC_MSGS_URI);
        // seq is the last sync seq stored for this user, and the count caps the page at
        // SYNC_COUNT.
        task.getRequestBuilder().setHead(Header.getHead()).setSeq(seq).setCount(SYNC_COUNT);
        Logs.i(TAG, "sync() seq=" + seq);
        TaskRunner.execute(task, new OnTaskEnd<AbstractTaskWrapper>() {
            @Override
            public int buf2resp(MessageLite.Builder resp) {
                if (resp == null) {
                    // A missing response counts as code -1.
                    return -1;
                }
                MessageReqResp.ResponseSyncMsgs syncResp = ((MessageReqResp.ResponseSyncMsgs.Builder) resp).build();
                return syncResp.getRet().getRcode();
            }

            @Override
            public void end(int taskId, int errType, int errCode, String errMsg, AbstractTaskWrapper wrapper) {
                long cost = SystemClock.elapsedRealtime() - startTime;
                int count = 0;
                int rCode = 0;
                boolean success = false;
                int channelType = wrapper == null ? IM5ChanneType.UNKNOW_LINK.getValue() : wrapper.getChannelType();
                try {
                    if (errCode == 0 && wrapper != null) {
                        MessageReqResp.ResponseSyncMsgs.Builder resp = (MessageReqResp.ResponseSyncMsgs.Builder) wrapper.getResp();
                        rCode = resp.getRet().getRcode();
                        // success means the transport worked, even when rCode is not 0; only rCode
                        // 0 hands on messages and stores the new seq.
                        success = true;
                        if (rCode == 0) {
                            count = resp.getMsgsCount();
                            if (count > 0) {
                                IM5ServiceProvider.getService(MessageService.class).handleSyncMessages(resp.getMsgsList(), channelType);
                            }
                            // The seq is stored only when the server sent one, so a reply without
                            // it leaves the next pull starting from the same seq.
                            if (resp.hasSeq()) {
                                DbProvider.getDao(CookieStorageKey.class).setSyncSeq(userId, resp.getSeq());
                            }
                        }
                    } else {
                        Logs.w(TAG, "sync() errType=" + errType + ", errCode=" + errCode + ", errMsg=" + errMsg);
                    }
                } finally {
                    // Cleared in finally so an exception during handling still frees the next
                    // pull. It must happen before the chained sync() below, or that call would
                    // return at the syncing check.
                    syncing = false;
                }
                ConversationReporter.reportSyncResult(IM5ConversationType.PRIVATE, channelType, beginStamp, cost, count,
                        success, rCode, errType, errCode);
                // more waiting on the server: pull the next page now
                if (success && rCode == 0 && count >= SYNC_COUNT) {
                    // Example: 50 messages back is a full page, so another pull follows at once;
                    // 49 or fewer ends the chain until a timer fires.
                    sync();
                }
            }
        });
    }
}
