package com.dorvinia.squeak.login_tiya.presenter;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.login_tiya.contract.IPhoneLoginComponent;
import com.dorvinia.squeak.login_tiya.model.PhoneLoginModelImpl;

/**
 * Presenter for phone login that links its view to a PhoneLoginModelImpl; init, the start/stop
 * hooks and onDestroy do nothing, so both references are held for the presenter's whole lifetime.
 */
public class PhoneLoginPresenterImpl implements IPhoneLoginComponent.IPresenter, IPhoneLoginComponent.IModel.ICallback {
    private IPhoneLoginComponent.IView mView = null;
    private IPhoneLoginComponent.IModel mModel = null;
    public PhoneLoginPresenterImpl(IPhoneLoginComponent.IView iview) {
        mView = iview;
        // Passing this makes the presenter the model's ICallback, so the model's results are
        // delivered to this class.
        mModel = new PhoneLoginModelImpl(this);
    }

    /**
     * 获取页面的Model
     */
    @Override
    public IBaseModel getModel() {
        return mModel;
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

    }
}
