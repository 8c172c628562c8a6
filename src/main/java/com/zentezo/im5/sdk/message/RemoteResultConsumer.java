/*
 * Finishes a time-based history request on the main scheduler once RemoteHistoryPublisher has
 * produced the list. The observer gets the messages, or a type 4 error with the server code and
 * text. The attempt is then reported as completed and the service task ends.
 */
package com.zentezo.im5.sdk.message;

import com.zentezo.im5.executor.Consumer;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.proto.MessageReqResp;
import com.zentezo.im5.sdk.report.ConversationReporter;

import java.util.List;

class RemoteResultConsumer implements Consumer<List<IMessage>> {
    final MessageReqResp.ResponseHistoryMsgs.Builder response;
    final AbstractTaskWrapper wrapper;
    final long elapsed;
    final int errType;
    final int errCode;
    final RemoteHistoryCallback owner;

    RemoteResultConsumer(RemoteHistoryCallback owner, MessageReqResp.ResponseHistoryMsgs.Builder response, AbstractTaskWrapper wrapper,long elapsed, int errType, int errCode) {
        this.owner = owner;
        this.response = response;
        this.wrapper = wrapper;

        this.elapsed = elapsed;
        this.errType = errType;
        this.errCode = errCode;
    }

    @Override
    public void consume(List<IMessage> listOperationResult) {
        if (owner.observer != null) {
            if (response.getRet().getRcode() == 0) {
                owner.observer.onEvent(listOperationResult);
            } else {
                owner.observer.onError(4, response.getRet().getRcode(),
                        response.getRet().getErrMsg().getMsg());
            }
        }
        // The report includes the delivered count, the server code and the transport error type
        // and code. The report and finishTask both run even when there is no observer.
        ConversationReporter.reportHistoryMsgs(owner.conversationType, wrapper.getChannelType(), owner.targetId, owner.reportId, elapsed, listOperationResult.size(), true, response.getRet().getRcode(), errType, errCode);
        owner.service.finishTask();
    }
}
