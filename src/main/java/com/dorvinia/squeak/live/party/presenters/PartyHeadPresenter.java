/*
 * Presenter for the party room header. The header shows the owner and the follow button, and opens
 * the owner card, the party introduction, sharing and gifting. It builds a PartyHeadModel for one
 * party id, and dialogs that need the owner or the introduction read them from the model at the
 * moment they open. Follow and share requests go to the model, and their results return to the
 * view as callbacks. Follow errors are instead shown directly as a toast. onDestroy forwards to
 * the model.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.party.components.IPartyHeadComponent;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.model.PartyHeadModel;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class PartyHeadPresenter implements IPartyHeadComponent.IPresenter, IPartyHeadComponent.IModel.ICallback {

    private IPartyHeadComponent.IView iView;
    private IPartyHeadComponent.IModel iModel;

    public PartyHeadPresenter(Long partyId, IPartyHeadComponent.IView iView) {
        this.iView = iView;
        iModel = new PartyHeadModel(partyId, this);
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
        iModel.onDestroy();
    }

    @Override
    public void onOwnerChanged(User owner) {
        iView.updateOwner(owner);
    }

    @Override
    public void onUpdateFollowStatus(boolean isFollowed) {
        iView.updateFollowButton(isFollowed);
    }

    @Override
    public void showOwnerUserInfo() {
        // The owner is fetched from the model when this is called; the presenter keeps no copy of
        // it.
        iView.showOwnerUserInfoDialog(iModel.getOwnerInfo());
    }

    @Override
    public void followUser(ILifecycleListener<FragmentEvent> lifecycleListener) {
        iModel.requestFollowUser(lifecycleListener);
    }

    @Override
    public void onFollowUserSuccess() {
        iView.renderFollowSuccess();
    }

    @Override
    public void onFollowUserFail(String errorMsg) {
        // A null or empty message shows nothing, and the view is not told about the failure in
        // either case.
        if (!TextUtils.isEmpty(errorMsg)) {
            ShowUtils.toast(errorMsg);
        }
    }

    @Override
    public void showPartyIntroduce() {
        iView.showPartyIntroduce(iModel.getOwnerInfo(), iModel.getIntroduce());
    }

    @Override
    public void requestGetShareParty() {
        if (iModel != null) {
            iModel.requestGetShareParty();
        }
    }

    @Override
    public void onResponseGetShareParty(ZYPartyBusinessPtlbuf.ResponseGetShareParty responseGetShareParty) {
        if (iView != null) {
            iView.onResponseGetShareParty(responseGetShareParty);
        }
    }

    @Override
    public void onToastTip(String tip) {
        if (iView != null) {
            iView.onToastTip(tip);
        }
    }

    @Override
    public void updateIntroduce(PartyBaseInfo partyBaseInfo) {
        // New base info goes to the model, and the model's getIntroduce is what showPartyIntroduce
        // reads later.
        iModel.updateIntroduce(partyBaseInfo);
    }

    @Override
    public void showGiftPopup() {
        iView.onShowGiftPopup(iModel.getOwnerInfo());
    }

}
