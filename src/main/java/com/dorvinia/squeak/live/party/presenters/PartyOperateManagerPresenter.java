/*
 * Presenter for the party's administrator list. The view starts and stops polling, which the model
 * runs for the given party id, and each admin list the model returns is passed to the view to
 * refresh. Destruction runs BasePresenter's teardown and then destroys the model.
 */
package com.dorvinia.squeak.live.party.presenters;

import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.party.components.IPartyOperateManagerComponent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.model.PartyOperateManagerModel;

import java.util.List;

public class PartyOperateManagerPresenter extends BasePresenter implements IPartyOperateManagerComponent.IPresenter, IPartyOperateManagerComponent.IModel.ICallback {

    private IPartyOperateManagerComponent.IView mView;
    private IPartyOperateManagerComponent.IModel mModel;

    public PartyOperateManagerPresenter(long partyId, IPartyOperateManagerComponent.IView mView) {
        this.mView = mView;
        // The model is bound to this party id and reports back through onResponseAdminList.
        mModel = new PartyOperateManagerModel(this, partyId);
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
    public void startRequestManagerPolling() {
        if (mModel != null) {
            // Polling is driven entirely by the model; the presenter only forwards the start and
            // stop calls.
            mModel.startRequestManagerPolling();
        }
    }

    @Override
    public void stopRequestManagersPolling() {
        if (mModel != null) {
            mModel.stopRequestManagersPolling();
        }
    }

    @Override
    public void onResponseAdminList(List<User> data) {
        if (mView != null) {
            // Each response replaces the view's list; no merging happens here.
            mView.refreshList(data);
        }
    }
}
