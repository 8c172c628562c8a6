/*
 * Presenter for a party's list of users banned from speaking. Refresh and next-page requests from
 * the view go to a model built with the party id, and the model's results come back through
 * onResponseForbiddenWordList and onCancelBanSuccess, which are forwarded to the view. Extending
 * BasePresenter means destruction runs the base teardown first and then destroys the model.
 */
package com.dorvinia.squeak.live.party.presenters;

import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.party.components.IPartyOperateForbiddenWordComponent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.model.PartyOperateForbiddenWordModel;

import java.util.List;

/**
 * 禁言名单
 */
public class PartyOperateForbiddenWordPresenter extends BasePresenter implements IPartyOperateForbiddenWordComponent.IPresenter, IPartyOperateForbiddenWordComponent.IModel.ICallback {

    private IPartyOperateForbiddenWordComponent.IView mView;//禁言名单View
    private IPartyOperateForbiddenWordComponent.IModel mModel;//禁言名单数据包装

    public PartyOperateForbiddenWordPresenter(long partyId, IPartyOperateForbiddenWordComponent.IView mView) {
        this.mView = mView;
        // The model gets this presenter as its callback and the party id that scopes the list.
        mModel = new PartyOperateForbiddenWordModel(this, partyId);
    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void firstRefresh() {
        if (mModel != null) {
            // Initial load of the list; later pages go through requestPartyForbiddenWordList.
            mModel.firstRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Base-class teardown runs before the model is destroyed.
        super.onDestroy();
        if (mModel != null) {
            mModel.onDestroy();
        }
    }

    @Override
    public void onResponseForbiddenWordList(List<User> data, boolean hasMore, boolean isRefresh, int total) {
        if (mView != null) {
            // The list, hasMore, isRefresh and total are all forwarded unchanged; the presenter
            // keeps no list state of its own.
            mView.onRefreshList(data, hasMore, isRefresh, total);
        }
    }

    @Override
    public void requestPartyForbiddenWordList() {
        if (mModel != null) {
            mModel.requestPartyForbiddenWordList();
        }
    }

    @Override
    public void onCancelBanSuccess(int position) {
        if (mView != null) {
            // The position names the row whose ban was lifted and is forwarded exactly as the
            // model reported it.
            mView.onCancelBanSuccess(position);
        }
    }
}
