/*
 * Links a call-operation view to a CallOperateModelImpl and passes itself to the model as its
 * callback, so model results come back through this presenter. All lifecycle hooks are empty, so
 * the presenter holds nothing to release, and getModel returns the model built in the constructor.
 */
package com.dorvinia.squeak.live.vociecall.presenter;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.vociecall.contract.ICallOperateComponent;
import com.dorvinia.squeak.live.vociecall.model.CallOperateModelImpl;

public class CallOperatePresenterImpl implements ICallOperateComponent.IPresenter, ICallOperateComponent.IModel.ICallback {

    private ICallOperateComponent.IView mView = null;
    private ICallOperateComponent.IModel mModel = null;

    public CallOperatePresenterImpl(ICallOperateComponent.IView iView) {
        mView = iView;
        // The model receives this presenter before construction finishes, but mView is already
        // assigned by then.
        mModel = new CallOperateModelImpl(this);
    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
