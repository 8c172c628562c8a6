/*
 * Presenter for the party loading screen: it creates its model with itself as the model's
 * callback, passes hide requests on to the view, and hands the model out through getModel.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.party.components.IPartyLoadingComponent;
import com.dorvinia.squeak.live.party.models.model.PartyLoadingModel;

public class PartyLoadingPresenter implements IPartyLoadingComponent.IPresenter, IPartyLoadingComponent.IModel.ICallback {

    private IPartyLoadingComponent.IView iView;

    private IPartyLoadingComponent.IModel iModel;

    public PartyLoadingPresenter(IPartyLoadingComponent.IView iView) {
        this.iView = iView;
        // The model gets this presenter as its callback, so the model's results come back into
        // this object; the model is created once here and the field is never reassigned.
        iModel = new PartyLoadingModel(this);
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
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {
        // Calls the view without a null check, so the view passed to the constructor must be
        // non-null.
        iView.hideLoadingView();
    }

    @Override
    public IBaseModel getModel() {
        return iModel;
    }

    @Override
    public void onDestroy() {

    }
}
