/*
 * Presenter for the party introduction panel, whose only action is reporting a party.
 * requestReportParty hands the party id, reason and image URL to a PartyIntroduceModel. The
 * model's success flag comes back through onReportPartyResult to the view. Calls in both
 * directions are skipped when their target is null, and onDestroy forwards to the model.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.party.components.IPartyIntroduceComponent;
import com.dorvinia.squeak.live.party.models.model.PartyIntroduceModel;

public class PartyIntroducePresenter implements IPartyIntroduceComponent.IPresenter, IPartyIntroduceComponent.IModel.ICallback {

    private IPartyIntroduceComponent.IView iView;
    private IPartyIntroduceComponent.IModel iModel;

    public PartyIntroducePresenter(IPartyIntroduceComponent.IView iView) {
        this.iView = iView;
        iModel = new PartyIntroduceModel(this);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public IBaseModel getModel() {
        return iModel;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {
        if (iModel != null) {
            iModel.onDestroy();
        }
    }

    @Override
    public void requestReportParty(long partyId, String reason, String imageUrl) {
        if (iModel != null) {
            iModel.requestReportParty(partyId, reason, imageUrl);
        }
    }

    @Override
    public void onReportPartyResult(boolean isSuccess) {
        if (iView != null) {
            iView.onReportPartyResult(isSuccess);
        }
    }
}
