package com.zentezo.im5.sdk.message.request;

import com.google.protobuf.MessageLite;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.proto.MessageReqResp;
import com.zentezo.im5.sdk.base.ApiConfig;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.core.Header;
import com.zentezo.im5.sdk.event.ConversationChangeEvent;
import com.zentezo.im5.sdk.event.EventType;
import com.zentezo.im5.sdk.eventBus.EventBus2;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.service.BaseService;
import com.zentezo.im5.sdk.task.RequestTask;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;

/**
 * One message on its way to the server: the send request (its task) and what happens with the
 * answer. A sent message goes to the service that keeps its kind (sendResult); a failed one is
 * marked FAILED, stored again (store) and reported to the caller and the send observers.
 */
public class MessageRequest implements OnTaskEnd<AbstractTaskWrapper> {
    private static final String TAG = "im5.MessageRequest";

    /**
     * Stores the message again after its status changed.
     */
    public interface Store {
        void update(IM5Message message);
    }

    private final RequestTask<MessageReqResp.RequestSendMsg.Builder, MessageReqResp.ResponseSendMsg.Builder> task;
    private final IM5Message message;
    private final MessageCallback callback;
    private final BaseService service;
    private final Store store;

    MessageRequest(int op, String uri, IM5Message message, MessageCallback callback, BaseService service, Store store) {
        this.message = message;
        this.callback = callback;
        this.service = service;
        this.store = store;
        task = new RequestTask<>(MessageReqResp.RequestSendMsg.newBuilder(), MessageReqResp.ResponseSendMsg.newBuilder());
        task.setOP(op).setCgiURI(uri).channeSelect(IM5ChanneType.BOTH).setTimeout(60000)
                .setHttpRequest(ApiConfig.getHttpHost(), uri);
        task.getRequestBuilder().setHead(Header.getHead()).setMsg(IM5MsgUtils.buildMsg(message));
    }

    public static MessageRequest create(int op, String uri, IM5Message message, MessageCallback callback,
                                        BaseService service, Store store) {
        return new MessageRequest(op, uri, message, callback, service, store);
    }

    public void setRoomId(String roomId) {
        if (roomId != null) {
            task.getRequestBuilder().setRoomId(roomId);
        }
    }

    public AbstractTaskWrapper getTaskType() {
        return task;
    }

    @Override
    public int buf2resp(MessageLite.Builder resp) {
        return resp == null ? -1 : ((MessageReqResp.ResponseSendMsg.Builder) resp).getRet().getRcode();
    }

    @Override
    public void end(int taskId, int errType, int errCode, String errMsg, AbstractTaskWrapper wrapper) {
        MessageReqResp.ResponseSendMsg.Builder resp = wrapper == null ? null
                : (MessageReqResp.ResponseSendMsg.Builder) wrapper.getResp();
        if (errCode == 0 && resp != null && resp.getRet().getRcode() == 0 && resp.hasMsg()) {
            message.setStatus(MessageStatus.SUCCESS);
            service.sendResult(resp.getRet(), resp.getResult(), resp.getMsg(), message, new IM5Observer<IMessage>() {
                @Override
                public void onEvent(IMessage sent) {
                    if (callback != null) {
                        callback.onSuccess(sent);
                    }
                }

                @Override
                public void onError(int type, int code, String msg) {
                    if (callback != null) {
                        callback.onError(message, type, code, msg);
                    }
                }
            });
            return;
        }
        if (errCode == 0 && resp != null) {
            errType = 4;
            errCode = resp.getRet().getRcode();
            errMsg = resp.getRet().getErrMsg().getMsg();
        }
        Logs.w(TAG, "send failed msgId=" + message.getMsgId() + ", errType=" + errType + ", errCode=" + errCode);
        message.setStatus(MessageStatus.FAILED);
        store.update(message);
        EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_SEND_MSG_RESULT, message, errType,
                errCode, errMsg));
        if (callback != null) {
            callback.onError(message, errType, errCode, errMsg);
        }
    }
}
