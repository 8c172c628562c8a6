/*
 * Queues requests and runs them from a single background consumer. enqueue assigns an increasing
 * id, puts the task on waitingQueue and returns a Future for cancelling it; the consumer moves
 * each task to sendingQueue and hands it to an io scheduler that builds headers, encodes, runs
 * interceptor hooks and sends over HTTP or WebSocket. The transport reports back by id to
 * onSuccess or onFail, which decode, post the user callback on the dispatcher's scheduler, remove
 * and release the task, and feed the dispatch center. cancel searches both queues.
 */
package com.zentezo.quasafen.lthrift.service;

import android.text.TextUtils;

import com.zentezo.ascheduler.lib.Publishable;
import com.zentezo.ascheduler.lib.schedule.ASchedulers;
import com.zentezo.quasafen.dispatchcenter.DispatchLogic;
import com.zentezo.quasafen.dispatchcenter.util.ConfigUtils;
import com.zentezo.quasafen.lthrift.TransferProtocol;
import com.zentezo.quasafen.lthrift.protocol.LProtocol;
import com.zentezo.quasafen.lthrift.transport.LTransport;
import com.zentezo.quasafen.lthrift.utils.Comm;
import com.zentezo.quasafen.lthrift.utils.SchedulerFactory;
import com.dorvinia.socket.network.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The manager of request tasks: enqueues, sends and cancels them.
 */
public class TaskManager implements LTransport.Callback {

    private static final String TAG = Comm.TAG_PRE + ".TaskManager";

    /**
     * Tasks accepted by enqueue but not yet picked up; the consumer thread blocks on it while it
     * is empty.
     */
    private volatile BlockingQueue<Task> waitingQueue = new LinkedBlockingQueue();

    /**
     * Tasks handed to a transport and awaiting a result; onSuccess, onFail and cancel search it
     * linearly by id.
     */
    private volatile ConcurrentLinkedQueue<Task> sendingQueue = new ConcurrentLinkedQueue();

    /**
     * Starts at 0 and is incremented before use, so the first task id is 1.
     */
    private AtomicLong idCreator = new AtomicLong(0);

    private static TaskManager instance = null;

    /**
     * Double-checked lazy creation; the first call also starts the consumer thread, which then
     * loops for the life of the process.
     */
    public static TaskManager instance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }

        return instance;
    }

    private TaskManager() {
        run();
    }

    private void run() {

        new Thread("LTHRIFTY-thread") {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Blocks until a task arrives; an interrupt is only logged and the loop
                        // goes back to waiting.
                        final Task task = waitingQueue.take();
                        // The task joins sendingQueue before its send is scheduled, so a result
                        // that arrives quickly can still find it by id.
                        sendingQueue.offer(task);

                        // Sending runs off this thread on the io scheduler, so one slow request
                        // does not hold up taking the next.
                        Publishable.create(() -> {
                            if (task.transferProtocol == TransferProtocol.HTTP) {
                                invokeHttpRequest(task);
                            } else if (task.transferProtocol == TransferProtocol.WEBSOCKET) {
                                invokeWSRequest(task);
                            }
                            return null;
                        })
                                .publishOn(ASchedulers.io())
                                .exePublisher();
                    } catch (InterruptedException e) {
                        LogUtils.error(TAG, e);
                    }
                }
            }
        }.start();
    }

    /**
     * Add requests to the waiting queue
     */
    public Future enqueue(String appId, LProtocol protocol, LTransport transport, Requester requester, MethodCallback callback, Dispatcher dispatcher, ITInterceptor iTInterceptor, TransferProtocol transferProtocol, IHeader iHeader) {
        long taskId = idCreator.incrementAndGet();

        LogUtils.info(TAG, "enqueue() task =" + taskId + ", path=" + requester.path);

        Task task = new Task()
                .setAppId(getAppId(appId, iHeader))
                .setTaskId(taskId)
                .setProtocol(protocol)
                .setTransport(transport)
                .setRequester(requester)
                .setCallback(callback)
                .setDispatcher(dispatcher)
                .setITInterceptor(iTInterceptor)
                .setTransferProtocol(transferProtocol)
                .setIHeader(iHeader);
        waitingQueue.add(task);

        Future future = new Future(taskId, this);
        return future;
    }

    /**
     * A non-empty explicit appId wins; otherwise the header's app id is used, and a null header
     * throws a RuntimeException straight out of enqueue, so nothing is queued.
     */
    private String getAppId(String appId, IHeader iHeader) {
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }

        if (iHeader == null) {
            throw new RuntimeException("IDL header is null! Make sure you have set the header");
        }

        return iHeader.getAppId();
    }

    /**
     * Any exception from header building, the interceptor, encoding or host lookup removes the
     * task from sendingQueue and reports it to the callback as an error.
     */
    private void invokeHttpRequest(Task task) {
        try {

            if (task.protocol == null || task.transport == null || task.requester == null) {
                return;
            }

            LogUtils.info(TAG, "invokeHttpRequest() taskId =" + task.taskId + ", path=" + task.requester.path);

            Map<String, String> headers = HeaderHelper.getHeader(task.iHeader);
            String path = task.requester.path;

            // The path is read back from the entity after onPrepare, so an interceptor can
            // redirect the request; onPrepare itself still receives the original path.
            if (task.iTInterceptor != null) {
                ITParamEntity iTParamEntity = new ITParamEntity(path, headers,task.requester.parameters);
                task.iTInterceptor.onPrepare(task.requester.path, iTParamEntity);
                path = iTParamEntity.path;
            }

            // onSend receives a stream over the same encoded bytes that are then sent.
            byte[] body = task.protocol.encode2Byte(task.requester.parameters);
            if (task.iTInterceptor != null) {
                task.iTInterceptor.onSend(path, new ByteArrayInputStream(body));
            }

            List<String> hosts = ITHost.getHttpsHost(task.appId);
            // Passing this makes the transport report the outcome to onSuccess or onFail with the
            // same task id.
            task.transport.sendBytes(task.taskId, task.appId, hosts, path, headers, body, this);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
            sendingQueue.remove(task);
            failCallBack(task.callback, task.dispatcher, e);
        }
    }

    /**
     * Same flow as the HTTP path, but the body is encoded as text and sent with sendString to the
     * WebSocket hosts.
     */
    private void invokeWSRequest(Task task) {
        try {

            if (task.protocol == null || task.transport == null || task.requester == null) {
                return;
            }

            LogUtils.info(TAG, "invokeWSRequest() taskId =" + task.taskId + ", path=" + task.requester.path);

            Map<String, String> headers = HeaderHelper.getHeader(task.iHeader);
            // The task id doubles as the client sequence number, and the subprotocol header is
            // fixed to lthrift.
            headers.put("client-seq", String.valueOf(task.taskId));
            headers.put("Sec-WebSocket-Protocol", "lthrift");
            String path = task.requester.path;

            if (task.iTInterceptor != null) {
                ITParamEntity iTParamEntity = new ITParamEntity(path, headers,task.requester.parameters);
                task.iTInterceptor.onPrepare(task.requester.path, iTParamEntity);
                path = iTParamEntity.path;
            }

            String body = task.protocol.encode2String(task.requester.parameters);
            if (task.iTInterceptor != null) {
                task.iTInterceptor.onSend(path, new ByteArrayInputStream(body.getBytes()));
            }

            List<String> hosts = ITHost.getWSHost(task.appId);
            task.transport.sendString(task.taskId, task.appId, hosts, path, headers, body, this);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
            sendingQueue.remove(task);
            failCallBack(task.callback, task.dispatcher, e);
        }
    }

    /**
     * Every sendingQueue entry with this id is visited; removal, release and dispatch feedback
     * happen only when the entry still has a callback, and the user receives an ITException
     * carrying the transport's code and message.
     */
    @Override
    public void onFail(long taskId, String host, int errCode, String errMsg) {
        // Report the failure and drop the task from the sending queue.
        Iterator<Task> iterator = sendingQueue.iterator();
        while (iterator.hasNext()) {
            Task task = iterator.next();
            if (task.taskId == taskId) {
                MethodCallback callBack = task.callback;
                if (callBack != null) {
                    failCallBack(task.callback, task.dispatcher, new ITException(errCode, errMsg));
                    iterator.remove();
                    releaseTask(task);
                    dispatchFeedback(false, task.appId, host, errCode);
                }
            }
        }

        LogUtils.warn(TAG, "onFail() The task request fail, which taskId is " + taskId + ". errCode=" + errCode + ", errMsg=" + errMsg);
    }

    /**
     * On a match the body is decoded into requester.returnType; with an interceptor set, the
     * decoded object is cast to ITResponse for onDecode, so any other result type fails the task
     * through the catch.
     */
    @Override
    public void onSuccess(long taskId, String host, byte[] body) {
        LogUtils.info(TAG, "onSuccess() The task request succes. taskId=" + taskId + ", body=" + (body == null ? "" : new String(body)));
        Iterator<Task> iterator = sendingQueue.iterator();
        while (iterator.hasNext()) {
            Task task = iterator.next();
            if (task.taskId == taskId) {
                if (task.protocol != null && task.requester != null) {
                    try {
                        if (task.iTInterceptor != null) {
                            task.iTInterceptor.onReceive(task.requester.path, new ByteArrayInputStream(body));
                        }

                        Object response = task.protocol.decode(body, task.requester.returnType);
                        if (task.iTInterceptor != null) {
                            task.iTInterceptor.onDecode(task.requester.path, (ITResponse) response);
                        }

                        successCallback(task.callback, task.dispatcher, response);
                        iterator.remove();
                    } catch (Exception e) {
                        LogUtils.error(TAG, e);
                        failCallBack(task.callback, task.dispatcher, e);
                        iterator.remove();
                    }
                    releaseTask(task);
                }
                // The host is reported as successful with status 200 whenever it answered, even if
                // decoding then failed.
                dispatchFeedback(true, task.appId, host, 200);
            }
        }
    }

    /**
     * sendingQueue is checked first, and the method returns after the first match there; otherwise
     * every waitingQueue entry with the id is removed. Either way the transport is told to cancel
     * and the callback receives REQUEST_CANCELED_EXCEPTION; an id found in neither queue is only
     * logged.
     */
    public void cancel(long taskId) {
        LogUtils.warn(TAG, "cancel() The task was cancelled, which taskId is " + taskId);
        Iterator<Task> sendingIter = sendingQueue.iterator();
        while (sendingIter.hasNext()) {
            Task task = sendingIter.next();
            if (task.taskId == taskId) {
                LogUtils.debug(TAG, "cancel() remove from sendingQueue, taskId=" + taskId);
                task.transport.cancel(taskId);
                sendingIter.remove();
                failCallBack(task.callback, task.dispatcher, new ITException(ITException.REQUEST_CANCELED_EXCEPTION, "request has been cancelled!"));
                releaseTask(task);
                return;
            }
        }

        Iterator<Task> waitingIter = waitingQueue.iterator();
        while (waitingIter.hasNext()) {
            Task task = waitingIter.next();
            if (task.taskId == taskId) {
                LogUtils.debug(TAG, "cancel() remove from waitingQueue, taskId=" + taskId);
                task.transport.cancel(taskId);
                waitingIter.remove();
                failCallBack(task.callback, task.dispatcher, new ITException(ITException.REQUEST_CANCELED_EXCEPTION, "request has been cancelled!"));
                releaseTask(task);
            }
        }
    }

    /**
     * Clears the callback and transport so a task that has left the queues no longer refers to
     * them; a null task is ignored.
     */
    private void releaseTask(Task task) {

        if (task == null) {
            return;
        }

        task.callback = null;
        task.transport = null;

        LogUtils.debug(TAG, "releaseTask() taskId=" + task.taskId);
    }

    /**
     * Posts onError on the scheduler SchedulerFactory picks for the dispatcher; a null callback
     * makes this a no-op.
     */
    private void failCallBack(final MethodCallback callBack, final Dispatcher dispatcher, final Exception ex) {
        if (callBack == null) {
            return;
        }

        Publishable.create(() -> {
            callBack.onError(ex);
            return null;
        })
                .publishOn(SchedulerFactory.scheduler(dispatcher))
                .exePublisher();
    }

    /**
     * Counterpart of failCallBack for results: the decoded object reaches onSuccess on the
     * dispatcher's scheduler, and nothing happens if the callback is null.
     */
    private void successCallback(final MethodCallback callBack, final Dispatcher dispatcher, final Object obj) {
        if (callBack == null) {
            return;
        }

        Publishable.create(() -> {
            callBack.onSuccess(obj);
            return null;
        })
                .publishOn(SchedulerFactory.scheduler(dispatcher))
                .exePublisher();
    }

    /**
     * Dispatch feedback for DispatchCenter
     *
     * @param isSuccess whether the request succeeded
     * @param appId     the app id of the task
     * @param host      the host the request was sent to
     * @param errCode   the call status
     */
    private void dispatchFeedback(Boolean isSuccess, String appId, String host, int errCode) {
        // Nothing is reported unless the dispatch center is enabled in configuration.
        if (!ConfigUtils.dispatchCenterEnable()) {
            return;
        }

        LogUtils.info(TAG,"dispatchFeedback() isSuccess="+isSuccess+", appId="+appId+", host="+host+", callStatus="+errCode);
        // The single host is wrapped in a one-element list; success calls pass 200 as the status.
        DispatchLogic.INSTANCE.onTaskEvent(isSuccess, appId, Arrays.asList(host), errCode);
    }
}
