/*
 * Describes one request to the IM server as a map of sending options plus subclass-supplied
 * encoding of the request and decoding of the response. The fluent setters write typed values
 * under fixed string keys, and the getters read them back with defaults when a key was never set.
 * Subclasses turn the request builder into bytes and the response bytes back into the response
 * builder. They end the task through the protected onTaskEnd and mDispatch references, which stay
 * null until setOnTaskEnd and setDispatch are called.
 */
package com.zentezo.im5.netadapter.remote;

import android.os.RemoteException;

import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.google.protobuf.MessageLite;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the IM server: the op code, how it is sent (channel, timeout, retries, whether it
 * needs a login) and, in the subclass, how the request is encoded and the response decoded. The
 * settings are kept in getProperties() under the keys below; the fluent setters return the
 * wrapper so calls chain.
 */
public abstract class AbstractTaskWrapper {

    /**
     * Keys of the properties map. The getters cast the values under op, task_id, timeout and
     * channel_select to Integer, so anything written there directly must be an Integer, as the
     * setters ensure.
     */
    public static final String OPTIONS_OP = "op";
    public static final String OPTIONS_TASK_ID = "task_id";
    public static final String OPTIONS_CHANNEL_SELECT = "channel_select";
    public static final String OPTIONS_CHANNEL_STRATEGY = "channel_strategy";
    public static final String OPTIONS_LIMIT_FLOW = "limit_flow";
    public static final String OPTIONS_LIMIT_FREQUENCY = "limit_frequency";
    public static final String OPTIONS_NEED_AUTHED = "need_authed";
    public static final String OPTIONS_SEND_ONLY = "send_only";
    public static final String OPTIONS_NETWORK_STATUS_SENSITIVE = "network_status_sensitive";
    public static final String OPTIONS_PROTO_TYPE = "proto_type";
    public static final String OPTIONS_CGI_PATH = "cgi_path";
    public static final String OPTIONS_HOST = "host";
    public static final String OPTIONS_RETRY_COUNT = "retry_count";
    public static final String OPTIONS_TIMEOUT = "timeout";

    /** Without setTimeout a task may take 15 s. */
    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    /**
     * One map per task. getProperties hands out this same map rather than a copy, so later setter
     * calls show through it and writes to it change the task.
     */
    private final Map<String, Object> properties = new HashMap<>();
    /**
     * Null until setOnTaskEnd runs.
     */
    protected OnTaskEnd onTaskEnd;
    /**
     * Null until setDispatch runs.
     */
    protected OPDispatch mDispatch;

    public Map<String, Object> getProperties() {
        return properties;
    }

    public abstract int buf2resp(byte[] buf);

    public abstract byte[] req2buf();

    public abstract MessageLite.Builder getReq();

    public abstract byte[] getReqBuf();

    public abstract MessageLite.Builder getResp();

    /**
     * Handles a response payload that arrived for this task: decode it, then end the task.
     */
    public abstract void handleQuasaFenData(byte[] resp);

    /**
     * Ends the task with a transport result (0/0 on success) without a response payload.
     */
    public abstract void onTaskEnd(int errType, int errCode) throws RemoteException;

    /**
     * Gives -1 when specTaskId was never called.
     */
    public int getTaskId() {
        Object id = properties.get(OPTIONS_TASK_ID);
        return id == null ? -1 : (Integer) id;
    }

    /**
     * Gives 0 when setOP was never called.
     */
    public int getOP() {
        Object op = properties.get(OPTIONS_OP);
        return op == null ? 0 : (Integer) op;
    }

    /**
     * In milliseconds. A task built with setTimeout(30000), as login does, gives 30000; one with
     * no timeout set gives DEFAULT_TIMEOUT, which is 15000.
     */
    public int getTimeout() {
        Object timeout = properties.get(OPTIONS_TIMEOUT);
        return timeout == null ? DEFAULT_TIMEOUT : (Integer) timeout;
    }

    /**
     * Long link unless channeSelect was called; AuthService picks the short link this way.
     */
    public int getChannelType() {
        Object channel = properties.get(OPTIONS_CHANNEL_SELECT);
        return channel == null ? IM5ChanneType.LONG_LINK.getValue() : (Integer) channel;
    }

    /**
     * A missing key and an explicit false both give false, so a task needs auth only after
     * isNeedAuthed(true).
     */
    public boolean needAuthed() {
        return Boolean.TRUE.equals(properties.get(OPTIONS_NEED_AUTHED));
    }

    public void setDispatch(OPDispatch dispatch) {
        this.mDispatch = dispatch;
    }

    public void setOnTaskEnd(OnTaskEnd onTaskEnd) {
        this.onTaskEnd = onTaskEnd;
    }

    /**
     * Stores the enum's int value, which is what getChannelType casts back.
     */
    public AbstractTaskWrapper channeSelect(IM5ChanneType ct) {
        properties.put(OPTIONS_CHANNEL_SELECT, ct.getValue());
        return this;
    }

    public AbstractTaskWrapper channelStrategy(int strategy) {
        properties.put(OPTIONS_CHANNEL_STRATEGY, strategy);
        return this;
    }

    public AbstractTaskWrapper isLimitFlow(boolean isLimitFlow) {
        properties.put(OPTIONS_LIMIT_FLOW, isLimitFlow);
        return this;
    }

    public AbstractTaskWrapper isLimitFrequency(boolean isLimitFrequency) {
        properties.put(OPTIONS_LIMIT_FREQUENCY, isLimitFrequency);
        return this;
    }

    public AbstractTaskWrapper isNeedAuthed(boolean isNeed) {
        properties.put(OPTIONS_NEED_AUTHED, isNeed);
        return this;
    }

    public AbstractTaskWrapper isSendOnly(boolean isSendOnly) {
        properties.put(OPTIONS_SEND_ONLY, isSendOnly);
        return this;
    }

    public AbstractTaskWrapper networkStatusSensitive(boolean isSensitive) {
        properties.put(OPTIONS_NETWORK_STATUS_SENSITIVE, isSensitive);
        return this;
    }

    public AbstractTaskWrapper protoType(int protoType) {
        properties.put(OPTIONS_PROTO_TYPE, protoType);
        return this;
    }

    /**
     * Shares the cgi_path key with setHttpRequest, so whichever of the two runs last sets the
     * path.
     */
    public AbstractTaskWrapper setCgiURI(String cgiURI) {
        properties.put(OPTIONS_CGI_PATH, cgiURI);
        return this;
    }

    /**
     * Sends the task to cgiURI on host over a short link.
     */
    public AbstractTaskWrapper setHttpRequest(String host, String cgiURI) {
        // Overwrites any path set earlier by setCgiURI.
        properties.put(OPTIONS_CGI_PATH, cgiURI);
        properties.put(OPTIONS_HOST, host);
        return this;
    }

    public AbstractTaskWrapper setOP(int op) {
        properties.put(OPTIONS_OP, op);
        return this;
    }

    public AbstractTaskWrapper setRetryCount(int max) {
        properties.put(OPTIONS_RETRY_COUNT, max);
        return this;
    }

    public AbstractTaskWrapper setTimeout(int timeout) {
        properties.put(OPTIONS_TIMEOUT, timeout);
        return this;
    }

    /**
     * Replaces the -1 that getTaskId reports for a task without an id.
     */
    public AbstractTaskWrapper specTaskId(int specId) {
        properties.put(OPTIONS_TASK_ID, specId);
        return this;
    }
}
