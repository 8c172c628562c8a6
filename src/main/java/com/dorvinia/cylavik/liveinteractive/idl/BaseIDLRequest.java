/*
 * Holds the shared state of a single remote request: the result callback, a description for logs,
 * the pending future, a state code and a timeout task. startTimeout posts that task five seconds
 * ahead on the IDLClientCenter handler thread, cancelTimeout removes it, and cancelRequest sets a
 * flag that response handlers and the timeout check before they report.
 */
package com.dorvinia.cylavik.liveinteractive.idl;

import com.zentezo.quasafen.lthrift.service.Future;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class BaseIDLRequest {

    private boolean isCancel = false;
    protected IDLResultCallback callback;
    protected String requestDesc = "";
    protected Future pendingFuture;
    /**
     * Subclasses use -1 while a request is in flight and 1 once it is finished; TimeOutTask also
     * sets 1 when the timeout fires.
     */
    protected int requestState = 0;


    private TimeOutTask task;

    public BaseIDLRequest(IDLResultCallback callback) {
        this.callback = callback;
        task = new TimeOutTask(this, callback);
    }

    protected void cancelTimeout() {
        IDLClientCenter.getHandler().removeCallbacks(task);
    }

    protected void startTimeout() {
        // Posts the timeout with a fixed 5000 ms delay.
        IDLClientCenter.getHandler().postDelayed(task, 5000);
    }

    /**
     * The flag is set before the future is cancelled, so a response racing with the cancel still
     * sees isCancel() as true and skips the callback.
     */
    public void cancelRequest() {
        LogzTagUtils.setTag("com/dorvinia/cylavik/liveinteractive/idl/BaseIDLRequest");
        LogzTagUtils.i("cancelRequest " + requestDesc);
        isCancel = true;
        if (null != pendingFuture) {
            pendingFuture.cancel();
        }
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setRequestHasFinished(int result) {
        requestState = result;
    }

    public boolean isSuccess(int code) {
        return code == IDLConstant.IDL_SUCCESS;
    }
}
