/*
 * Runnable that carries one task result so it can run on another thread; run calls the handle's
 * onResponse with the stored values and an empty error message.
 */
package com.dorvinia.cylavik.network.basecore;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;

final class SceneTaskResponse implements Runnable {
    private final ResponseHandle handle;
    private final int taskId;
    private final int errType;
    private final int errCode;
    private final ITReqResp resp;

    private SceneTaskResponse(ResponseHandle handle,
                              int taskId, int errType, int errCode, ITReqResp resp){
        this.handle = handle;
        this.taskId = taskId;
        this.errType = errType;
        this.errCode = errCode;
        this.resp = resp;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static Runnable create(ResponseHandle handle,
                            int taskId, int errType, int errCode, ITReqResp resp){
        return new SceneTaskResponse(handle, taskId, errType, errCode, resp);
    }

    @Override
    public void run() {
        handle.onResponse(taskId, errType, errCode, "", resp);
    }
}
