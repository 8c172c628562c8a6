/*
 * Links a floating call-assist view to a FloatCallAssistModelImpl and passes itself as the model's
 * callback, so model results return through this presenter. Every lifecycle hook is empty, so
 * nothing has to be released on destroy, and getModel returns the model created in the
 * constructor.
 */
package com.dorvinia.squeak.live.vociecall.presenter;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.vociecall.contract.IFloatCallAssistComponent;
import com.dorvinia.squeak.live.vociecall.model.FloatCallAssistModelImpl;

public class FloatCallAssistPresenterImpl implements IFloatCallAssistComponent.IPresenter, IFloatCallAssistComponent.IModel.ICallback {

    private IFloatCallAssistComponent.IView mView = null;
    private IFloatCallAssistComponent.IModel mModel = null;

    public FloatCallAssistPresenterImpl(IFloatCallAssistComponent.IView iView) {
        mView = iView;
        // The model gets this presenter as its callback while the constructor is still running;
        // mView is set first.
        mModel = new FloatCallAssistModelImpl(this);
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
