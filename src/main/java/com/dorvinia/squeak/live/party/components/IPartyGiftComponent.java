/*
 * Declares the MVP contract for a party room's gift panel. The view opens and closes the gift
 * popup and shows gift groups in two ways: local ones, or network ones along with their no-gift
 * and error cases. It also shows parcel items, send results, wallet updates, balance shortfalls
 * and wear results. The model requests gift groups, parcels, sends and wear use, and reports
 * through ICallback, whose methods share names with those view methods. The model also subscribes
 * on EventBus to wallet and party base info changes.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.base.models.Wallet;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.common.base.event.MyWalletEvent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftGroup;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyParcelProduct;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public interface IPartyGiftComponent {
    interface IView extends IBaseView {
        void showGiftPopup();

        /**
         * Besides the target user, the popup is given an operation type and a from value.
         */
        void showGiftPopup(User user, final int operationType, int from);

        boolean isShowGiftPopup();

        void dismissGiftPopup();

        void onShowLocalGift(List<PartyGiftGroup> respList);

        void onShowLocalNoGift();

        void onShowNetErrorGift();

        void onShowNetErrorParcelGroups();

        void onShowNetNoGift();

        void onShowNetGift(List<PartyGiftGroup> it);

        /**
         * Parcel results carry a defaultShow string along with the product list.
         */
        void onShowParcelGroups(List<PartyParcelProduct> parcelProducts, String defaultShow);

        void onGiveGiftFailed(String errorTip);

        void onGiveGiftSuccess();

        void onGiveParcelSuccess(PartyParcelProduct product);

        void onUpdateWallet(Wallet wallet);

        /**
         * A balance shortfall passes the current wallet, the same type as a wallet update.
         */
        void onBalanceLack(Wallet wallet);

        void onUseParcelWearSuccess(PartyParcelProduct product);

        void onUseParcelWearFailed(PartyParcelProduct product);
    }

    interface IModel extends IBaseModel {
        interface ICallback {
            void onShowLocalGift(List<PartyGiftGroup> giftGroups);

            void onShowLocalNoGift();

            void onShowNetNoGift();

            void onShowNetGift(List<PartyGiftGroup> giftGroups);

            void onShowNetErrorGift();

            void onShowParcelGroups(List<PartyParcelProduct> parcelProducts, String defaultShow);

            void onShowNetErrorParcelGroups();

            void onGiveGiftFailed(String errorMsg);

            void onGiveGiftSuccess();

            void onGiveParcelSuccess(PartyParcelProduct product);

            void onUpdateWallet(Wallet wallet);

            void onBalanceLack(Wallet wallet);

            void onUseParcelWearSuccess(PartyParcelProduct product);

            void onUseParcelWearFailed(PartyParcelProduct product);
        }

        /**
         * The live type is exposed as a String on both the model and the presenter.
         */
        String getLiveType();

        void requestGiftGroup(final int id);

        void requestParcel();

        /**
         * A gift send takes a gift product and a parcel product together with a count, so either
         * kind of item travels through the same request.
         */
        void requestSendGift(final PartyGiftProduct product, PartyParcelProduct parcelProduct, final User giftTo, int sendCount);

        /**
         * The multi-recipient overload shares the model's name; the presenter exposes it as
         * requestBatchSendGift.
         */
        void requestSendGift(PartyGiftProduct partyGiftProduct, PartyParcelProduct parcel, List<User> toUsers, int count);

        void requestUseWear(PartyParcelProduct parcel);

        @Subscribe
        void onEventMyWallet(MyWalletEvent myWalletEvent);

        @Subscribe
        void onEventPartyBaseInfoChanged(PartyBaseInfoEvent partyBaseInfoEvent);
    }

    interface IPresenter extends IBasePresenter {
        void requestGiftGroup(final int id);

        String getLiveType();

        void requestParcel();

        void requestSendGift(final PartyGiftProduct partyGiftProduct, PartyParcelProduct parcelProduct, final User toUserMutable, int count);

        void requestBatchSendGift(PartyGiftProduct partyGiftProduct, PartyParcelProduct selectParcel, List<User> guestList, int count);

        void requestUseWear(PartyParcelProduct selectParcel);
    }
}
