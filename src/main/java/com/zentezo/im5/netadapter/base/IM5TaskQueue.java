/*
 * Singleton request queue that sends task wrappers through IM5ServiceProxy. send puts a task on
 * waitingQueue while the proxy is not connected, and otherwise on runningQueue followed by
 * doSendImpl. doSendImpl arms a timeout timer and sends on the IO scheduler. Results arrive
 * through dispatch, which posts them to listeners registered per op on the main thread, drops the
 * task and its timer, and moves one waiting task to running. onStatus does the same move when
 * IM5ServiceFSM reports the service plus an address as ready. An optional ITaskAgent can take over
 * send and cancel.
 */
package com.zentezo.im5.netadapter.base;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.zentezo.im5.executor.Publishable;
import com.zentezo.im5.executor.schedule.IM5Schedulers;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OPDispatch;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.netadapter.utils.ApplicationUtil;
import com.zentezo.im5.netadapter.utils.NetworkUtils;
import com.zentezo.im5.netadapter.utils.timer.TimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 请求队列
 *
 */
public class IM5TaskQueue implements OPDispatch, StatusObserver {

    private static final String TAG = "im5.IM5TaskQueue";

    private static volatile IM5TaskQueue mIM5TaskQueue;

    /**
     * Both queues hold at most 200 tasks. offer returns false when a queue is full, and send
     * reports that to the task.
     */
    private LinkedBlockingQueue<AbstractTaskWrapper> runningQueue = new LinkedBlockingQueue<>(200);

    private LinkedBlockingQueue<AbstractTaskWrapper> waitingQueue = new LinkedBlockingQueue<>(200);

    /**
     * Listeners keyed by op code. Every listener for an op is told about every result with that
     * op.
     */
    private ConcurrentHashMap<Integer, List<OnTaskEnd>> endListeners = new ConcurrentHashMap<>();

    /**
     * Timeout timer for each task in flight. It is removed on cancel, timeout or result.
     */
    private ConcurrentHashMap<AbstractTaskWrapper, TimerTask> triggerPool = new ConcurrentHashMap<>();

    private Handler mainHandler;

    /**
     * Added to each task's own timeout: a 10000 timeout fires after 11000.
     */
    private int timeoutOffset = 1000; // timeoutOffset = 超时的增量

    private ITaskAgent mTaskAgent;

    private IM5TaskQueue() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * If the agent handles the cancel, the local queues, proxy and timer are left untouched.
     * Otherwise the task is removed from both queues, cancelled in the proxy and its timer stopped
     * before it is told it ended with (3, -1).
     */
    public void cancel(AbstractTaskWrapper taskWrapper) {
        if (taskWrapper == null) {
            return;
        }

        if (mTaskAgent != null && mTaskAgent.cancelTask(taskWrapper)) {
            return;
        }

        Logs.i(TAG, "cancel task, taskId=" + taskWrapper.getTaskId()+",taskWrapper.getProperties="+taskWrapper.getProperties());
        runningQueue.remove(taskWrapper);
        waitingQueue.remove(taskWrapper);
        IM5ServiceProxy.instance().cancel(taskWrapper);
        removeTrigger(taskWrapper);
        try {
            taskWrapper.onTaskEnd(3, -1);
        } catch (RemoteException e) {
            Logs.e(TAG, "cancel() RemoteException:" + e.getMessage());
        }
    }

    private void removeTrigger(AbstractTaskWrapper taskWrapper) {
        TimerTask triggerTimer = triggerPool.get(taskWrapper);
        if (triggerTimer != null) {
            Logs.i(TAG, "removeTrigger, taskId=" + taskWrapper.getTaskId());
            triggerTimer.cancel();
            triggerPool.remove(taskWrapper);
        }
    }

    /**
     * The task's dispatch is set to this queue so that results come back through dispatch(). The
     * timer starts before the send is published, so the timeout covers the whole IO hop.
     */
    private void doSendImpl(final AbstractTaskWrapper taskWrapper) {
        if (NetworkUtils.isConnect(ApplicationUtil.context)) {
            taskWrapper.setDispatch(this);
            startTrigger(taskWrapper);
            Publishable.create(() -> {
                IM5ServiceProxy.instance().send(taskWrapper);
                return true;
            })
                    .publishOn(IM5Schedulers.io())
                    .exePublisher();
        } else {
            try {
                // With no network the task ends at once with (3, -6) and leaves runningQueue. No
                // timer was started, so there is none to clear.
                taskWrapper.onTaskEnd(3, -6);
                if (taskWrapper != null) {
                    runningQueue.remove(taskWrapper);
                }
                Logs.e(TAG, "doScene failed, the network is unavailable.");
            } catch (RemoteException e) {
                Logs.e(TAG, e.getMessage());
            }
        }
    }

    private void startTrigger(final AbstractTaskWrapper taskWrapper) {
        // 超时后取消任务
        TimerTask timerTask = new TimerTask(taskWrapper.getTimeout() + timeoutOffset, () -> {
            Logs.w(TAG, " taskid=" + taskWrapper.getTaskId() + ", op=" + taskWrapper.getOP() + " is timeout");
            cancel(taskWrapper);
        });
        timerTask.start();
        triggerPool.put(taskWrapper, timerTask);
        Logs.i(TAG, "startTrigger, timeout=" + (taskWrapper.getTimeout() + timeoutOffset) + ", op=" + taskWrapper.getOP());
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is built. It registers
     * itself as the proxy's status observer only at that moment.
     */
    public static IM5TaskQueue instance() {
        if (mIM5TaskQueue == null) {
            synchronized (IM5TaskQueue.class) {
                if (mIM5TaskQueue == null) {
                    mIM5TaskQueue = new IM5TaskQueue();
                    IM5ServiceProxy.instance().setStatusObservers(mIM5TaskQueue);
                }
            }
        }
        return mIM5TaskQueue;
    }

    /**
     * Moves only one task per call, and only when a dispatch or a qualifying status arrives, so
     * waiting tasks drain one at a time.
     */
    private void waiting2Running() {
        if (waitingQueue.size() > 0) {
            AbstractTaskWrapper taskWrapper = waitingQueue.poll();
            if (taskWrapper == null) {
                Logs.w(TAG, "waiting2Running() taskWrapper is null");
                return;
            }
            runningQueue.add(taskWrapper);
            doSendImpl(taskWrapper);
            Logs.i(TAG, "waiting2Running() taskid:" + taskWrapper.getTaskId());
        }
    }

    @Override
    public void dispatch(final int op, final int taskId, final int errorType, final int errorCode, final String resp) {

        // Looks only in runningQueue, so a task that was already cancelled or timed out gives
        // null, and listeners then receive a null wrapper.
        final AbstractTaskWrapper taskWrapper = getTaskWrapper(taskId);
        Logs.d(TAG, "dispatch() taskId=" + taskId + ", taskWrapper.Properties=" +  (taskWrapper == null ? "" : taskWrapper.getProperties()));
        final List<OnTaskEnd> list = endListeners.get(op);
        if (list != null) {
            for (final OnTaskEnd onTaskEnd : list) {
                // 主线程回调
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTaskEnd.end(taskId, errorType, errorCode, resp, taskWrapper);
                    }
                });
            }
        }

        if (taskWrapper != null) {
            runningQueue.remove(taskWrapper);
            removeTrigger(taskWrapper);
        }
        // Runs even when no running task matched taskId, so every dispatch can promote a waiting
        // task.
        waiting2Running();
    }

    private AbstractTaskWrapper getTaskWrapper(int taskId) {
        for (AbstractTaskWrapper taskWrapper : runningQueue) {
            if (taskId == taskWrapper.getTaskId()) {
                return taskWrapper;
            }
        }
        return null;
    }

    public void send(AbstractTaskWrapper taskWrapper, OnTaskEnd endListener) {
        if (taskWrapper == null) {
            return;
        }

        if (mTaskAgent != null && mTaskAgent.doSendByAgent(taskWrapper, endListener)) {
            return;
        }

        // The listener is attached before queuing, so the failure reports (3, -99999) when
        // waitingQueue is full and (3, -99998) when runningQueue is full reach it.
        taskWrapper.setOnTaskEnd(endListener);
        try {
            if (!IM5ServiceProxy.instance().isConnected()) {
                Logs.w(TAG, "send() push service is not ready.");
                // A task parked here is not sent until onStatus or a later dispatch promotes it.
                if (!waitingQueue.offer(taskWrapper)) {
                    Logs.w(TAG, "send() the waitingQueue is full!! op=" + taskWrapper.getOP());
                    taskWrapper.onTaskEnd(3, -99999);
                }
                return;
            }

            if (!runningQueue.offer(taskWrapper)) {
                Logs.w(TAG, "send() the runningQueue is full!! op=" + taskWrapper.getOP());
                taskWrapper.onTaskEnd(3, -99998);
                return;
            }
        } catch (RemoteException e) {
            Logs.e(TAG, "send() RemoteException:" + e.getMessage());
        }
        doSendImpl(taskWrapper);
    }

    /**
     * Appends without checking for duplicates: the same listener added twice is called twice for
     * each result.
     */
    public void setOnTaskEnd(int op, OnTaskEnd endListener) {
        if (endListener != null) {
            List<OnTaskEnd> list = endListeners.get(op);
            if (list == null) {
                list = new ArrayList<OnTaskEnd>();
                list.add(endListener);
                endListeners.put(op, list);
            } else {
                list.add(endListener);
            }
        }
    }

    public void setTaskAgent(ITaskAgent taskAgent) {
        mTaskAgent = taskAgent;
    }

    @Override
    public void onStatus(int status) {
        Logs.i(TAG, "onStatus() status = " + status);
        switch (status) {
            case 101:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:

                // Promotion needs an exact FSM mask of 3, 5 or 7, meaning the service together
                // with at least one address. The service alone (mask 1) leaves tasks waiting.
                if (IM5ServiceFSM.isServiceAndLLAddrReady() || IM5ServiceFSM.isServiceAndSLAddrReady() || IM5ServiceFSM.isAllReady()) {
                    waiting2Running();
                }
                break;
            default:
                break;
        }

    }
}
