/*
 * Base for one network scene. A subclass builds its request pair and calls sendRequest from
 * dispatch; sendRequest wraps the pair in a SceneTaskWrapper and passes it to QuasaFenSvcProxy.
 * QuasaFenSceneQueue starts a scene through dispatch(Object, QuasaFenSceneEnd), which stores the
 * end callback that onResponse later calls. taskWrapper and hasDone together track the single task
 * in flight, which cancel and reset drop.
 */
package com.dorvinia.cylavik.network.basecore;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.MultiDispatchState;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.quasafen.remote.QuasaFenSvcProxy;
import com.dorvinia.cylavik.sdk.platformtools.Util;

/**
 * 供Itnet使用的网络请求抽象类
 */
@Deprecated
public abstract class QuasaFenSceneBase<T extends GeneratedMessageLite> implements ResponseHandle{


    /**
     * 是否会受到当前是否是限制流量网络约束
     **/
    public boolean networkLimited() {
        return true;
    }

    public ITReqRespBase<T> reqResp;
    /**
     * Set false when a task is sent and true once the task is cancelled, reset or ended by the
     * queue; cancel asks the proxy to cancel only while this is false.
     */
    public boolean hasDone = false;

    SceneTaskWrapper taskWrapper;

    /**
     * Taken at construction; QuasaFenSceneQueue.end logs the elapsed time from this point.
     */
    public long startTime = Util.curTimeFromBoot();

    /**
     * 超时时间，不重写默认60s
     **/
    public long getTimeout() {
        return 1000 * 60;
    }

    /**
     * scene优先级
     */
    public int getPriority() {
        return 0;
    }

    protected boolean canDispatch() {
        return true;
    }

    public boolean canReplace(QuasaFenSceneBase scene) {
        return false;
    }

    public abstract int getOp();

    public abstract int dispatch();

    protected QuasaFenSceneEnd<T> sceneEnd;

    protected int sendRequest(ITReqResp req, ResponseHandle rsp) {

        // The first ITReqRespBase passed in is kept as this scene's pair, and later calls do not
        // replace it.
        if (reqResp == null && (req instanceof ITReqRespBase)) {
            reqResp = (ITReqRespBase<T>) req;
        }

        // -99 marks the counter as not loaded yet, so getSecurityLimit seeds it only on the first
        // send.
        if (limitCount == -99) {
            limitCount = getSecurityLimit();
        }

        final long timeout = getTimeout();
        final int limit = getSecurityLimit();
        final boolean needAuth = (req != null && req.reqRespFlag() == 0);
        // The security check runs only when the limit exceeds 1. With the default limit of 1, the
        // first send passes isLimited (1 > 0) and the counter drops to 0, so a second send on the
        // same scene returns -1.
        if (limit > 1) {
            SceneTaskWrapper.logger.info("initilized security limit count={}", limitCount);
            MultiDispatchState state = checkSecurity(req);
            switch (state) {
                case EFailed:
                    SceneTaskWrapper.logger.info("scene security verification not passed, type={}, uri={}",
                            req.getOP(), req.getUri());
                    this.limitCount--;
                    return -1;
                default:
                    break;
            }
        }
        if (isLimited()) {
            SceneTaskWrapper.logger.info("dispatch failed, scene limited for security, " +
                    "current limit={}", this.getSecurityLimit());
            return -1;
        }
        limitCount--;
        cancel(); // clear previous task (if any)
        {
            // Cleared after cancel, which sets it true, so the new task counts as pending.
            hasDone = false;
            taskWrapper = new SceneTaskWrapper(req, rsp);
            taskWrapper.setTimeout((int) timeout).setOP(req.getOP())
                    .setNeedAuth(needAuth);
            try {
                // A send that throws yields -1, which QuasaFenSceneQueue.doSceneImp turns into an
                // end with errType 3.
                QuasaFenSvcProxy.INSTANCE.send(taskWrapper);
            } catch (Exception e) {
                return -1;
            }
        }
        return 0;
    }

    public void cancel() {
        SceneTaskWrapper tw = taskWrapper;
        taskWrapper = null;
        // The wrapper's references are cleared first so a late callback finds no handle or pair;
        // the proxy is asked to cancel only if the task had not already finished.
        if (tw != null && !hasDone) {
            tw.clearRefs();
            QuasaFenSvcProxy.INSTANCE.cancel(tw);
        }

        hasDone = true;
    }

    /**
     * 供NetSceneQuque调用
     */
    public int dispatch(Object prevScene, QuasaFenSceneEnd<T> end) {
        this.sceneEnd = end;
        return dispatch();

    }

    /**
     * 安全检查
     */
    protected MultiDispatchState checkSecurity(final ITReqResp reqResp) {
        return MultiDispatchState.EUnchecked;     //default ignore
    }

    /**
     * 安全检查重发次数
     */
    protected int getSecurityLimit() {
        return 1;
    }

    int limitCount = -99;

    protected boolean isLimited() {
        return limitCount <= 0;
    }

    public ITReqRespBase<T> getReqResp() {
        return reqResp;
    }

    public void setReqResp(ITReqRespBase reqResp) {
        this.reqResp = reqResp;
    }

    /**
     * Like cancel but without asking QuasaFenSvcProxy to cancel: it only detaches the wrapper,
     * clears its references and marks the scene done.
     */
    public void reset() {
        SceneTaskWrapper tw = taskWrapper;
        taskWrapper = null;
        if (tw != null) {
            tw.clearRefs();
        }

        hasDone = true;

    }

    /**
     * Forwards the result to the end callback stored by dispatch(Object, QuasaFenSceneEnd); the
     * response object itself is not passed on.
     */
    @Override
    public void onResponse(int taskID, int errType, int errCode, String errMsg, final ITReqResp resp) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }

}
