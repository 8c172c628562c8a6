/*
 * Model side of the call-operation contract: it keeps the callback given at construction, and both
 * lifecycle hooks have empty bodies.
 */
package com.dorvinia.squeak.live.vociecall.model;

import com.dorvinia.squeak.live.vociecall.contract.ICallOperateComponent;

public class CallOperateModelImpl implements ICallOperateComponent.IModel {

    private ICallback mCallback = null;

    public CallOperateModelImpl(ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {

    }

    @Override
    public void onDestroy() {

    }
}
