/*
 * Presenter for the list of users waiting in a party. The view starts and stops polling, which the
 * model runs for the given party id, and every list the model delivers through
 * onResponseWaitingUsersPolling is handed to the view. Destruction runs BasePresenter's teardown
 * before destroying the model.
 */
package com.dorvinia.squeak.live.party.presenters;

import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.party.components.IPartyOperateWaitingComponent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.model.PartyOperateWaitingModel;

import java.util.List;

public class PartyOperateWaitingPresenter extends BasePresenter implements IPartyOperateWaitingComponent.IPresenter, IPartyOperateWaitingComponent.IModel.ICallback {

    private IPartyOperateWaitingComponent.IView mView;
    private IPartyOperateWaitingComponent.IModel mModel;

    public PartyOperateWaitingPresenter(long partyId, IPartyOperateWaitingComponent.IView mView) {
        this.mView = mView;
        // The model gets this presenter as its callback and the party id that scopes the waiting
        // list.
        mModel = new PartyOperateWaitingModel(this, partyId);
    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void onDestroy() {
        // Base teardown first, then the model is released.
        super.onDestroy();
        if (mModel != null) {
            mModel.onDestroy();
        }
    }

    @Override
    public void startRequestWaitingUsersPolling() {
        if (mModel != null) {
            // The start and stop calls are only forwarded; the polling itself lives in the model.
            mModel.startRequestWaitingUsersPolling();
        }
    }

    @Override
    public void stopRequestWaitingUsersPolling() {
        if (mModel != null) {
            mModel.stopRequestWaitingUsersPolling();
        }
    }

    @Override
    public void onResponseWaitingUsersPolling(List<User> data) {
        if (mView != null) {
            // The list is passed to the view unchanged on each poll result.
            mView.refreshList(data);
        }
    }
}
