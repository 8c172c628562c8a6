package com.dorvinia.cylavik.network.rxscene.model;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.google.protobuf.GeneratedMessageLite;

/**
 * How a scene ended, with the response message that its server packet read.
 */
public class SceneResult<T extends GeneratedMessageLite> {

    public final int errType;
    public final int errCode;
    public final String errMsg;
    public final QuasaFenSceneBase<T> scene;
    private final T resp;

    @SuppressWarnings("unchecked")
    public SceneResult(int errType, int errCode, String errMsg, QuasaFenSceneBase<T> scene) {
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.scene = scene;
        this.resp = scene != null && scene.reqResp != null && scene.reqResp.getResponse() != null
                ? (T) scene.reqResp.getResponse().pbResp : null;
    }

    /** The scene went through: no network error and no error code. */
    public boolean isSucceed() {
        return errType == 0 && errCode == 0;
    }

    public T getResp() {
        return resp;
    }

    public boolean hasResult() {
        return resp != null;
    }

    public T getResult() {
        return resp;
    }

    /** The scene's error message, or the given text when the scene gave none. */
    public String getCloudErrorMsg(String defaultMsg) {
        return errMsg != null && !errMsg.isEmpty() ? errMsg : defaultMsg;
    }
}
