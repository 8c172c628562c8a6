/*
 * Receives the network outcome of a time-based history request sent by
 * GetHistoryMsgService.loadMessagesByTime. A transport error with an observer goes to
 * RemoteFailPublisher on the main scheduler. Every other outcome is converted and stored by
 * RemoteHistoryPublisher on the db scheduler, then delivered by RemoteResultConsumer on the main
 * scheduler. The fields hold the request context that those three classes read.
 */
package com.zentezo.im5.sdk.message;

import android.os.SystemClock;

import com.zentezo.im5.executor.Publishable;
import com.zentezo.im5.executor.schedule.IM5Schedulers;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.proto.Common;
import com.zentezo.im5.proto.MessageReqResp;
import com.google.protobuf.MessageLite;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;

class RemoteHistoryCallback implements OnTaskEnd {

    /**
     * SystemClock.elapsedRealtime value taken when the request was sent; end subtracts it to get
     * the latency that is reported.
     */
    final long startTime;
    final IM5Observer observer;
    final IM5ConversationType conversationType;
    final String targetId;
    final long reportId;
    final GetHistoryMsgService service;

    RemoteHistoryCallback(GetHistoryMsgService service, long startTime, IM5Observer observer, IM5ConversationType conversationType, String targetId, long reportId) {
        this.service = service;
        this.startTime = startTime;
        this.observer = observer;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.reportId = reportId;
    }

    @Override
    public int buf2resp(MessageLite.Builder message) {
        // Returns the server result code from the response builder, or -1 when there is no message
        // or no result.
        if (null == message) {
            return -1;
        }
        MessageReqResp.ResponseHistoryMsgs resp = ((MessageReqResp.ResponseHistoryMsgs.Builder) message).build();
        Common.Result result = resp.getRet();
        if (null != result) {
            return result.getRcode();
        }

        return -1;
    }

    @Override
    public void end(int rcode, final int errType, final int errCode, final String errMessage, AbstractTaskWrapper abstractTaskWrapper) {
        final MessageReqResp.ResponseHistoryMsgs.Builder resp = (MessageReqResp.ResponseHistoryMsgs.Builder) abstractTaskWrapper.getResp();
        Logs.i("IM5.IM5GetHistoryMsgService", "getRemoteHistoryMessages(): errType:" + errType + ", errCode:" + errCode);

        long reportTime = SystemClock.elapsedRealtime() - startTime;
        // With a null observer, a transport error still takes the store-and-consume path, so the
        // attempt is reported and finishTask runs.
        if (errCode != 0 && observer != null) {
            Publishable.create(new RemoteFailPublisher(this, errType, errCode, errMessage, abstractTaskWrapper, reportTime)).publishOn(IM5Schedulers.main()).exePublisher();
            return;
        }
        Publishable.create(new RemoteHistoryPublisher(this, resp)).publishOn(IM5Schedulers.db()).consumeOn(IM5Schedulers.main())
                .publish(new RemoteResultConsumer(this, resp, abstractTaskWrapper, reportTime, errType, errCode));
    }
}
