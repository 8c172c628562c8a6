/*
 * Mutable holder for everything one queued request needs: what to send (requester, protocol,
 * header), how to send it (transport, transferProtocol, appId), and where the outcome goes
 * (callback, dispatcher, interceptor). Fields are public and are set either through the chaining
 * setters, each of which returns this, or through the all-fields constructor; nothing is validated
 * here.
 */
package com.zentezo.quasafen.lthrift.service;

import com.zentezo.quasafen.lthrift.TransferProtocol;
import com.zentezo.quasafen.lthrift.protocol.LProtocol;
import com.zentezo.quasafen.lthrift.transport.LTransport;

/**
 * Task entity
 */
public class Task {

    public String appId;

    /**
     * Key that transport results and cancel requests use to find this task, so it must be unique
     * among live tasks.
     */
    public long taskId;

    public LProtocol protocol;

    public Requester requester;

    /**
     * TaskManager.releaseTask sets callback and transport to null once the task finishes or is
     * cancelled, so code holding a finished task can see null here.
     */
    public LTransport transport;

    public MethodCallback callback;

    public Dispatcher dispatcher;

    public ITInterceptor iTInterceptor;

    public TransferProtocol transferProtocol;

    public IHeader iHeader;

    public Task setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public Task setTaskId(long taskId) {
        this.taskId = taskId;
        return this;
    }

    public Task setProtocol(LProtocol protocol) {
        this.protocol = protocol;
        return this;
    }

    public Task setRequester(Requester requester) {
        this.requester = requester;
        return this;
    }

    public Task setTransport(LTransport transport) {
        this.transport = transport;
        return this;
    }

    public Task setCallback(MethodCallback callback) {
        this.callback = callback;
        return this;
    }

    public Task setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    public Task setITInterceptor(ITInterceptor iTInterceptor) {
        this.iTInterceptor = iTInterceptor;
        return this;
    }

    public Task setTransferProtocol(TransferProtocol transferProtocol) {
        this.transferProtocol = transferProtocol;
        return this;
    }

    public Task setIHeader(IHeader iHeader) {
        this.iHeader = iHeader;
        return this;
    }

    public Task() {

    }

    public Task(String appId, long taskId, LProtocol protocol, LTransport transport, Requester requester, MethodCallback callback, Dispatcher dispatcher, ITInterceptor iTInterceptor, TransferProtocol transferProtocol, IHeader iHeader) {
        this.appId = appId;
        this.taskId = taskId;
        this.protocol = protocol;
        this.transport = transport;
        this.requester = requester;
        this.callback = callback;
        this.dispatcher = dispatcher;
        this.iTInterceptor = iTInterceptor;
        this.transferProtocol = transferProtocol;
        this.iHeader = iHeader;
    }
}
