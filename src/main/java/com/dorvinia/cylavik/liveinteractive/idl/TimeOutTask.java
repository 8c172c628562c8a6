/*
 * Runs as the delayed timeout for a BaseIDLRequest: if the request has not been cancelled, it
 * marks the request finished and sends IDL_TIMEOUT to the listener.
 */
package com.dorvinia.cylavik.liveinteractive.idl;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class TimeOutTask implements Runnable {

    private IDLResultCallback listener;
    private BaseIDLRequest request;

    TimeOutTask(BaseIDLRequest request, IDLResultCallback listener) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void run() {
        // Setting the state to 1 means a later cancelRequest on a dispatch request posts no cancel
        // event; a cancelled request gets no timeout failure.
        if (request != null && listener != null && !request.isCancel()) {
            LogzTagUtils.setTag("com/dorvinia/cylavik/liveinteractive/idl/TimeOutTask");
            LogzTagUtils.e("LTHRIFTY 接口返回超时");
            request.setRequestHasFinished(1);
            listener.onResultFailure(IDLConstant.IDL_TIMEOUT, "timeout");
        }
    }
}
