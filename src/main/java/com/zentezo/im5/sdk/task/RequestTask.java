package com.zentezo.im5.sdk.task;

import com.google.protobuf.MessageLite;
import com.zentezo.im5.fileduallane.task.TaskBuilder;
import com.zentezo.im5.netadapter.base.IM5ChanneType;

/**
 * A request to the IM server built from a request and a response builder. The setters return
 * the RequestTask, so a chain ends in the request builder (build, getReqBuilder) to fill in.
 */
public class RequestTask<T extends MessageLite.Builder, R extends MessageLite.Builder> extends TaskBuilder<T, R> {

    public RequestTask(T request, R response) {
        super(request, response);
    }

    public T getRequestBuilder() {
        return buildReq();
    }

    public T getRequest() {
        return buildReq();
    }

    public T getReqBuilder() {
        return buildReq();
    }

    public T build() {
        return buildReq();
    }

    @Override
    public RequestTask<T, R> channeSelect(IM5ChanneType ct) {
        super.channeSelect(ct);
        return this;
    }

    @Override
    public RequestTask<T, R> channelStrategy(int strategy) {
        super.channelStrategy(strategy);
        return this;
    }

    @Override
    public RequestTask<T, R> isLimitFlow(boolean isLimitFlow) {
        super.isLimitFlow(isLimitFlow);
        return this;
    }

    @Override
    public RequestTask<T, R> isLimitFrequency(boolean isLimitFrequency) {
        super.isLimitFrequency(isLimitFrequency);
        return this;
    }

    @Override
    public RequestTask<T, R> isNeedAuthed(boolean isNeed) {
        super.isNeedAuthed(isNeed);
        return this;
    }

    @Override
    public RequestTask<T, R> isSendOnly(boolean isSendOnly) {
        super.isSendOnly(isSendOnly);
        return this;
    }

    @Override
    public RequestTask<T, R> networkStatusSensitive(boolean isSensitive) {
        super.networkStatusSensitive(isSensitive);
        return this;
    }

    @Override
    public RequestTask<T, R> protoType(int protoType) {
        super.protoType(protoType);
        return this;
    }

    @Override
    public RequestTask<T, R> setCgiURI(String cgiURI) {
        super.setCgiURI(cgiURI);
        return this;
    }

    @Override
    public RequestTask<T, R> setHttpRequest(String host, String cgiURI) {
        super.setHttpRequest(host, cgiURI);
        return this;
    }

    @Override
    public RequestTask<T, R> setOP(int op) {
        super.setOP(op);
        return this;
    }

    @Override
    public RequestTask<T, R> setRetryCount(int max) {
        super.setRetryCount(max);
        return this;
    }

    @Override
    public RequestTask<T, R> setTimeout(int timeout) {
        super.setTimeout(timeout);
        return this;
    }

    @Override
    public RequestTask<T, R> specTaskId(int specId) {
        super.specTaskId(specId);
        return this;
    }
}
