package com.zentezo.im5.sdk.service;

import com.zentezo.im5.executor.Publisher;
import com.zentezo.im5.executor.schedule.IM5Schedulers;
import com.zentezo.im5.executor.Publishable;
import com.zentezo.im5.proto.Common;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.event.ConversationChangeEvent;
import com.zentezo.im5.sdk.event.EventType;
import com.zentezo.im5.sdk.eventBus.EventBus2;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;

/**
 * Base of the SDK's services. IM5ServiceProvider keeps one instance of each, built through its
 * no-argument constructor. It also takes the server's answer to a sent message (sendResult) and
 * tells the global send observers; the services add what their kind of message needs.
 */
public abstract class BaseService {

    /**
     * The answer of the server to a message this service sent.
     */
    public void sendResult(Common.Result ret, Message.SendMsgResult result, Message.Msg msg, IM5Message sendingMsg,
                           IM5Observer<IMessage> callback) {
        onSendResult(ret, result, msg, sendingMsg, callback);
    }

    protected void onSendResult(Common.Result ret, Message.SendMsgResult result, Message.Msg msg,
                                IM5Message sendingMsg, IM5Observer<IMessage> callback) {
        EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_SEND_MSG_RESULT, sendingMsg, 4,
                ret == null ? 0 : ret.getRcode(), ""));
    }

    /**
     * The stored message as the send result leaves it.
     */
    protected IM5Message buildMessageFromResult(IM5Message storeMessage, Message.SendMsgResult result) {
        return storeMessage;
    }

    /**
     * Tells the caller on the main thread: the value when errCode is 0, else the error.
     */
    protected <T> void notifyCallback(final IM5Observer<T> callback, final T message, final int errType,
                                      final int errCode, final String errMsg) {
        if (callback == null) {
            return;
        }
        Publishable.create(new Publisher<Boolean>() {
            @Override
            public Boolean publish() {
                if (errCode == 0) {
                    callback.onEvent(message);
                } else {
                    callback.onError(errType, errCode, errMsg);
                }
                return true;
            }
        }).publishOn(IM5Schedulers.main()).exePublisher();
    }

    /**
     * Lets go of what the service holds for the account; a service that holds nothing has nothing
     * to do.
     */
    public void release() {
    }

    /**
     * A request of this service (e.g. a history page) has ended and its observer was told.
     */
    public void finishTask() {
        com.zentezo.im5.mlog.Logs.d("im5.BaseService", getClass().getSimpleName() + " task finished");
    }
}
