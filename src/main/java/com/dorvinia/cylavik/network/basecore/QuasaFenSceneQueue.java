/*
 * Process-wide singleton that sends scenes and reports when they end; it keeps no waiting list.
 * send arms a watchdog Trigger for each scene and dispatches the scene with the queue itself as
 * the end callback. A scene may end normally, fail to dispatch or time out; in each case end
 * removes the watchdog and calls, on the Android main thread, each listener registered for the
 * scene's op code. shutdown arms a separate delayed trigger that resets QuasaFenSvcProxy.
 */
package com.dorvinia.cylavik.network.basecore;

import com.dorvinia.cylavik.quasafen.remote.AbstractTaskWrapper;
import com.dorvinia.cylavik.quasafen.remote.QuasaFenSvcProxy;
import com.dorvinia.cylavik.sdk.platformtools.Trigger;
import com.dorvinia.cylavik.sdk.platformtools.TriggerExecutor;
import com.dorvinia.cylavik.sdk.platformtools.Util;
import com.dorvinia.socket.network.util.NetUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 控制scene队列。
 * 实际不具备"队列"的功能，只需要收集scene强制取消再发送已在正常执行的情况下的逻辑
 */
@Deprecated
public class QuasaFenSceneQueue implements QuasaFenSceneEnd {

    /**
     * The holder class creates the instance on the first call to instance(), and class
     * initialisation makes sure it is created once.
     */
    private static class SingletonClassHolder {
        static final QuasaFenSceneQueue instance = new QuasaFenSceneQueue();
    }

    public static QuasaFenSceneQueue instance() {
        return SingletonClassHolder.instance;
    }

    private boolean isClosing;

    /**
     * Maps each scene in flight to its timeout trigger, keyed by the scene object itself.
     */
    @SuppressWarnings("rawtypes")
    private ConcurrentHashMap<QuasaFenSceneBase, Trigger> triggerPool;
    /**
     * Listeners per op code; several may share one code and are called in the order they were
     * added.
     */
    private ConcurrentHashMap<Integer, LinkedBlockingQueue<QuasaFenSceneEnd>> endListeners;

    private boolean foreground;
    private Trigger shutDown;

    private QuasaFenSceneQueue() {
        triggerPool = new ConcurrentHashMap<QuasaFenSceneBase, Trigger>();
        endListeners = new ConcurrentHashMap<Integer, LinkedBlockingQueue<QuasaFenSceneEnd>>();

        shutDown = new Trigger(new TriggerExecutor(){
            @Override
            public boolean execute() {
                return QuasaFenSceneQueue.resetProxy();
            }
        }, false, false);
    }

    static boolean resetProxy(){
        QuasaFenSvcProxy.INSTANCE.reset();
        return false;
    }

    /**
     * 发送scene，并注册超时未返回时的取消触发器
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public boolean send(QuasaFenSceneBase scene) {
        // Any earlier trigger for the same scene is cancelled first, so a re-sent scene has only
        // one watchdog.
        removeTrigger(scene);
        Trigger t = new Trigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                // When the watchdog fires, the scene is cancelled and ended with errType 3 and
                // errCode -1, the same values used when dispatch fails.
                SceneTaskWrapper.logger.info("scene not return, cmdId={}, canceled", scene.getOp());
                cancel(scene);
                end(3, -1, "doScene failed", scene);
                return false;
            }
        }, false, false);

        triggerPool.put(scene, t);
        // The watchdog fires one second after the scene's timeout as passed through
        // getSafeTimeout; if that returns the default 60000 ms unchanged, it fires at 61000 ms.
        t.delayed(AbstractTaskWrapper.getSafeTimeout(scene.getTimeout()) + 1000);

        doSceneImp(scene);
        return true;
    }

    @SuppressWarnings("rawtypes")
    private boolean removeTrigger(final QuasaFenSceneBase scene) {
        Trigger t = triggerPool.remove(scene);
        if (t != null) {
            t.cancel();
            return true;
        }
        return false;
    }

    @SuppressWarnings("rawtypes")
    private void doSceneImp(final QuasaFenSceneBase scene) {
        SceneTaskWrapper.logger.info("sending scene cmdId={}", scene.getOp());
        //必须调用这个API，不能直接拿scene去dispatch
        int dr = scene.dispatch(null, this);
        // A negative dispatch result ends the scene at once with errType 3, which also removes the
        // watchdog just armed.
        if (dr < 0) {
            end(3, -1, "doScene failed", scene);
        }
    }

    @SuppressWarnings("rawtypes")
    public void cancel(QuasaFenSceneBase scene) {
        // Null is ignored; otherwise the scene's task is cancelled and its watchdog removed, but
        // no end is reported to listeners.
        if (scene != null) {
            scene.cancel();
            removeTrigger(scene);
        }
    }

    public synchronized void addNetSceneEndListener(int cmd, QuasaFenSceneEnd endListener) {
        LinkedBlockingQueue<QuasaFenSceneEnd> lbq = endListeners.get(cmd);
        // A queue is created with the first listener for a code; synchronization keeps two first
        // registrations from each creating one.
        if (null == lbq) {
            lbq = new LinkedBlockingQueue<QuasaFenSceneEnd>();
            lbq.add(endListener);
            endListeners.put(cmd, lbq);
        } else {
            lbq.add(endListener);
        }
    }

    public synchronized void removeNetSceneEndListener(int cmd, QuasaFenSceneEnd endListener) {
        if (endListeners.get(cmd) != null) {
            endListeners.get(cmd).remove(endListener);
        }
    }

    @SuppressWarnings("rawtypes")
    final synchronized void fireEnd(
            int errType, int errCode, final String errMsg, final QuasaFenSceneBase scene) {
        // Listeners are looked up by the ended scene's op code, and a code with none registered is
        // skipped.
        LinkedBlockingQueue<QuasaFenSceneEnd> lbq = endListeners.get(scene.getOp());
        if (lbq != null) {
            for (QuasaFenSceneEnd end : lbq) {
                end.end(errType, errCode, errMsg, scene);
            }
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void end(final int errType, final int errCode, final String errMsg, final QuasaFenSceneBase scene) {
        // Marking the scene done before anything else makes a later cancel skip the proxy call.
        scene.hasDone = true;
        SceneTaskWrapper.logger.info("QuasaFenSceneQueue end: cmdId={}, time={}, errType={}, errCode={}, errMsg={}",
                scene.getOp(), (Util.curTimeFromBoot() - scene.startTime), errType, errCode, errMsg);
        removeTrigger(scene);
        // Listeners are run through the Android main thread scheduler, while the watchdog is
        // removed on the calling thread.
        NetUtil.runOn(AndroidSchedulers.mainThread(), new Runnable() {
                    @Override
                    public void run() {
                        QuasaFenSceneQueue.this.fireEnd(errType, errCode, errMsg, scene);
                    }
                });
    }

    public void reset() {
        QuasaFenSvcProxy.INSTANCE.reset();
    }

    public void disable(boolean reset) {
        if (reset) {
            this.reset();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.reset();
        super.finalize();
    }

    public boolean canRunning(QuasaFenSceneBase scene) {
        return true;
    }

    public boolean isShutDown() {
        return isClosing;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean fg) {
        // The flag is stored and passed to QuasaFenSvcProxy in one step.
        QuasaFenSvcProxy.INSTANCE.setForeground(foreground = fg);
    }

    /**
     * true arms a proxy reset 5 * 60 * 1000 = 300000 ms later; false cancels that pending reset.
     */
    public void shutdown(final boolean shutDown) {
        isClosing = shutDown;
        if (isClosing) {
            SceneTaskWrapper.logger.info("the working process is ready to be killed");
            this.shutDown.delayed(5 * 60 * 1000);
        } else {
            this.shutDown.cancel();
        }
    }
}
