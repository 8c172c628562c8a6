/*
 * Delivers a failed time-based history request on the main scheduler: it tells the owner's
 * observer, reports the failure with zero messages and ends the service task. It reads
 * owner.observer directly, and RemoteHistoryCallback checks that the observer is non-null before
 * creating this publisher.
 */
package com.zentezo.im5.sdk.message;

import com.zentezo.im5.executor.Publisher;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.sdk.report.ConversationReporter;

class RemoteFailPublisher implements Publisher<Boolean> {
    final int errType;
    final int errCode;
    final String errMsg;
    final AbstractTaskWrapper wrapper;
    final long elapsed;
    final RemoteHistoryCallback owner;

    RemoteFailPublisher(RemoteHistoryCallback owner, int errType, int errCode, String errMsg, AbstractTaskWrapper wrapper, long elapsed) {
        this.owner = owner;
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.wrapper = wrapper;
        this.elapsed = elapsed;
    }

    @Override
    public Boolean publish() {
        owner.observer.onError(errType, errCode, errMsg);
        // The report carries count 0, success false and server code 0, along with the transport
        // error type and code.
        ConversationReporter.reportHistoryMsgs(owner.conversationType, wrapper.getChannelType(), owner.targetId, owner.reportId, elapsed, 0, false, 0, errType, errCode);
        owner.service.finishTask();
        return true;
    }

}
