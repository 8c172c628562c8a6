package com.dorvinia.squeak.login_tiya.presenter;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.login_tiya.contract.IMultiVerifyComponent;

/**
 * Presenter for the multi-verify screen that holds only its view: it has no model, so getModel
 * returns null, its init and start/stop hooks do nothing, and onDestroy drops the view reference.
 */
public class MultiVerifyPresenterImpl implements IMultiVerifyComponent.IPresenter, IMultiVerifyComponent.IModel.ICallback {
    private IMultiVerifyComponent.IView iView = null;
    public MultiVerifyPresenterImpl(IMultiVerifyComponent.IView iview) {
        iView = iview;
    }

    @Override
    public IBaseModel getModel() {
        return null;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {
        if (iView != null) {
            // After this, the presenter no longer keeps the destroyed view reachable.
            iView = null;
        }
    }
}
