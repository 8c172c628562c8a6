/*
 * Presenter for the party gift panel, built with a PartyGiftModel that reports to it. Requests
 * from the view go straight to the model: gift groups for an area, the parcel list, using a parcel
 * wear item, and sending to one or many receivers. Each model result comes back through a callback
 * and is forwarded to the view if one is attached. Gift lists arrive by a local path and a network
 * path, each with its own empty case, and the network and parcel paths also have error cases.
 * Wallet updates and a low balance are forwarded in the same way.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.squeak.base.base.models.Wallet;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.party.components.IPartyGiftComponent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftGroup;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyParcelProduct;
import com.dorvinia.squeak.live.party.models.model.PartyGiftModel;

import java.util.List;

/**
 * 礼物面板的P
 */
public class PartyGiftPresenter implements IPartyGiftComponent.IPresenter, IPartyGiftComponent.IModel.ICallback {

    //视图,逻辑
    private IPartyGiftComponent.IView iView;
    /**
     * Set once in the constructor, so the request methods below call it without a null check.
     */
    private IPartyGiftComponent.IModel iModel;

    public PartyGiftPresenter(IPartyGiftComponent.IView iView) {
        this.iView = iView;
        iModel = new PartyGiftModel(this);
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

    @Override
    public void onBalanceLack(Wallet wallet) {
        if (iView != null) {
            iView.onBalanceLack(wallet);
        }
    }

    @Override
    public void onGiveGiftSuccess() {
        if (iView != null) {
            iView.onGiveGiftSuccess();
        }
    }


    @Override
    public void onGiveGiftFailed(String content) {
        if (iView != null) {
            iView.onGiveGiftFailed(content);
        }
    }

    @Override
    public void onShowLocalNoGift() {
        if (iView != null) {
            iView.onShowLocalNoGift();
        }
    }

    @Override
    public void onShowLocalGift(List<PartyGiftGroup> localGiftInfos) {
        if (iView != null) {
            iView.onShowLocalGift(localGiftInfos);
        }
    }

    @Override
    public void onShowNetNoGift() {
        if (iView != null) {
            iView.onShowNetNoGift();
        }
    }

    @Override
    public void onShowNetGift(List<PartyGiftGroup> serverGiftGroups) {
        if (iView != null) {
            iView.onShowNetGift(serverGiftGroups);


        }
    }

    @Override
    public void onShowNetErrorGift() {
        if (iView != null) {
            iView.onShowNetErrorGift();
        }
    }

    @Override
    public void onShowParcelGroups(List<PartyParcelProduct> serverParcelGroups, String priceSum) {
        if (iView != null) {
            iView.onShowParcelGroups(serverParcelGroups, priceSum);
        }
    }

    @Override
    public void onShowNetErrorParcelGroups() {
        if (iView != null) {
            iView.onShowNetErrorParcelGroups();
        }
    }

    @Override
    public void onUseParcelWearSuccess(PartyParcelProduct parcelProduct) {
        if (iView != null) {
            iView.onUseParcelWearSuccess(parcelProduct);
        }
    }

    @Override
    public void onUseParcelWearFailed(PartyParcelProduct mCurrentUseParcel) {
        if (iView != null) {
            iView.onUseParcelWearFailed(mCurrentUseParcel);
        }
    }

    @Override
    public void onUpdateWallet(Wallet wallet) {
        if (iView != null) {
            iView.onUpdateWallet(wallet);
        }
    }

    @Override
    public void onGiveParcelSuccess(PartyParcelProduct partyParcelProduct) {
        if (iView != null) {
            iView.onGiveParcelSuccess(partyParcelProduct);
        }
    }


    @Override
    public IBaseModel getModel() {
        return iModel;
    }

    @Override
    public String getLiveType() {
        return iModel.getLiveType();
    }

    @Override
    public void requestGiftGroup(int areaId) {
        iModel.requestGiftGroup(areaId);
    }

    @Override
    public void requestUseWear(PartyParcelProduct mCurrentUseParcel) {
        iModel.requestUseWear(mCurrentUseParcel);
    }

    @Override
    public void requestParcel() {
        iModel.requestParcel();
    }

    @Override
    public void requestSendGift(PartyGiftProduct partyGiftProduct, PartyParcelProduct partyParcelProduct, User receiver, int quantity) {
        iModel.requestSendGift(partyGiftProduct, partyParcelProduct, receiver, quantity);
    }

    @Override
    public void requestBatchSendGift(PartyGiftProduct partyGiftProduct, PartyParcelProduct partyParcelProduct, List<User> receivers, int quantity) {
        iModel.requestSendGift(partyGiftProduct, partyParcelProduct, receivers, quantity);
    }


}
