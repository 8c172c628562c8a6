/*
 * Builds a ReportUserModelImpl on construction, passing itself as the model's callback, and keeps
 * the given view. The lifecycle hooks are empty, so its only effect is exposing that model through
 * getModel.
 */
package com.dorvinia.squeak.live.myroom.presenter;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.myroom.contract.IReportUserComponent;
import com.dorvinia.squeak.live.myroom.model.ReportUserModelImpl;

public class ReportUserPresenterImpl implements IReportUserComponent.IPresenter, IReportUserComponent.IModel.ICallback {
    private IReportUserComponent.IView mView = null;
    private IReportUserComponent.IModel mModel = null;

    public ReportUserPresenterImpl(IReportUserComponent.IView view) {
        mView = view;
        // Passing this makes the presenter the model's ICallback, which the class implements.
        mModel = new ReportUserModelImpl(this);
    }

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
