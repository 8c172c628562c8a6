/*
 * Report-user model that only stores the callback given to its constructor; onDestroy and
 * setLifeCycleDestroy do nothing.
 */
package com.dorvinia.squeak.live.myroom.model;

import com.dorvinia.squeak.live.myroom.contract.IReportUserComponent;

public class ReportUserModelImpl implements IReportUserComponent.IModel{

    private IReportUserComponent.IModel.ICallback mCallback = null;

    public ReportUserModelImpl(IReportUserComponent.IModel.ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean lifeCycleDestroy) {
    }
}
