/*
 * Presenter for the party room background. It keeps the view and builds a PartyBackgroundModel
 * that reports back to it through the model callback interface. Its lifecycle hooks are empty, so
 * it only holds the view and model pair and exposes the model through getModel.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.party.components.IPartyBackgroundComponent;
import com.dorvinia.squeak.live.party.models.model.PartyBackgroundModel;

/**
 * 直播间背景图的P
 */
public class PartyBackgroundPresenter implements IPartyBackgroundComponent.IPresenter, IPartyBackgroundComponent.IModel.ICallback {


    private IPartyBackgroundComponent.IView mView;
    private IPartyBackgroundComponent.IModel mModel;

    public PartyBackgroundPresenter(IPartyBackgroundComponent.IView iView) {
        mView = iView;
        // The model receives this presenter as its callback, so any model result would come back
        // here rather than to the view.
        mModel = new PartyBackgroundModel(this);
    }

    @Override
    public void init(Context context) {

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
    public void onDestroy() {

    }
}
