/*
 * Throttles HTTP DNS requests to at most one per five seconds and forwards the model's update to
 * the view. It creates a LiveHttpDnsModel with itself as the callback, so a successful response
 * reaches the view as onUpdateData(true).
 */
package com.dorvinia.squeak.live.common.cdn;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.common.component.LiveHttpDnsComponent;

public class LiveHttpDnsPresenter extends BasePresenter implements LiveHttpDnsComponent.IModel.ICallBack{
    /**
     * Minimum gap in milliseconds between two requests passed on to the model.
     */
    private static final long DEFAULT_TIME = 5000;
    private LiveHttpDnsComponent.IModel iModel;
    private LiveHttpDnsComponent.IView iView;
    /**
     * Starts at 0 so the first call always passes the throttle.
     */
    private long lastHttpDnsTime = 0;


    public LiveHttpDnsPresenter(LiveHttpDnsComponent.IView iView) {
        this.iModel = new LiveHttpDnsModel(this);
        this.iView = iView;
    }

    @Override
    public void init(Context context) { }

    @Override
    public void onStartLogic() {
    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iModel != null) {
            iModel.onDestroy();
        }
    }

    @Override
    public void onUpdateData() {
        if (iView != null) {
            iView.onUpdateData(true);
        }
    }

    @Override
    public IBaseModel getModel() {
        return null;
    }

    public void requestLiveHttpDns() {
        // Example: a call 3000 ms after the last accepted one is dropped. The time is stored
        // before the request, so a failing request still blocks new ones for 5000 ms.
        if ((System.currentTimeMillis() - lastHttpDnsTime) >= DEFAULT_TIME) {
            lastHttpDnsTime = System.currentTimeMillis();
            if (iModel != null) {
                iModel.requestLiveHttpDns();
            }
        }
    }
}
