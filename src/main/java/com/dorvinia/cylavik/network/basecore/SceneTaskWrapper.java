/*
 * Adapts one ITReqResp and its ResponseHandle to the AbstractTaskWrapper callbacks. req2Buf
 * serialises the request, buf2Resp reads the reply into the pair's response packet, and onTaskEnd
 * posts the result to the handle on a single background thread. Both objects are held weakly, so
 * once either is collected the callbacks fall back to an empty buffer, -99 or no delivery.
 */
package com.dorvinia.cylavik.network.basecore;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.quasafen.remote.AbstractTaskWrapper;
import com.dorvinia.cylavik.network.LZNetCore;
import com.dorvinia.socket.network.util.NetUtil;

import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 封装典型Scene的进程间调用方式。
 */
public class SceneTaskWrapper extends AbstractTaskWrapper {
    static final Logger logger = LoggerFactory.getLogger(SceneTaskWrapper.class);

    private WeakReference<ITReqResp> mReqResp;
    private WeakReference<ResponseHandle> mResponseHandle;

    public SceneTaskWrapper(@NonNull ITReqResp req, ResponseHandle rsp) {

        mReqResp = new WeakReference<>(req);
        mResponseHandle = new WeakReference<>(rsp);
    }


    @Override
    public int buf2Resp(int taskId, byte[] bufData, int off, int len) throws RemoteException {

        // Stays -99 when the pair has been collected; otherwise the read result replaces it.
        int ret = -99;

        ITReqResp rr = mReqResp.get();
        logger.info("STW.buf2Resp: taskId={};cmdId={}, len={}", taskId, getOp(), bufData.length);
        if (rr != null) {
            ret = rr.getResponse().read(bufData);
        }

        // Unless LZNetCore.rcodeAsErr is set, any non-negative result becomes 0 and any negative
        // one -1; 5 gives 0 and -99 gives -1.
        return LZNetCore.rcodeAsErr() ? ret : ret >= 0 ? 0 : -1;
    }

    @Override
    public void onTaskEnd(int taskId, int errType, int retCode) {
        int op = getOp();
        // -1 means the caller gave no id, so the wrapper's own task id is used.
        if (taskId == -1) {
            taskId = getTaskId();
        }
        logger.info("STW.onTaskEnd: taskId={};cmdId={}, errType={} errCode={}", taskId, op, errType, retCode);

        ResponseHandle rh = mResponseHandle.get();
        ITReqResp rr = mReqResp.get();
        if (rh != null) {
            NetUtil.runOn(Schedulers.single(),
                    SceneTaskResponse.create(rh, taskId, errType, retCode, rr));
        }
        // Cleared after posting; the Runnable already holds rh and rr, so it still delivers them.
        this.clearRefs();
    }

    @Override
    public byte[] req2Buf(int taskId) throws RemoteException {

        byte[] out = EMPTY_BUF;

        ITReqResp rr = mReqResp.get();
        if (rr != null) {
            out = rr.getRequest().write();
        }
        logger.info("STW.req2Buf: taskId={};cmdId={}, len={}", taskId, this.getOp(), out.length);
        return out;
    }

    /**
     * 方便回收
     */
    void clearRefs() {
        mReqResp.clear();
        mResponseHandle.clear();
    }
}
