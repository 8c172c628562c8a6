/*
 * Declares the MVP contract for the party room's header, which shows the room owner, a follow
 * control, gift and share actions and the party introduction. IView renders, IPresenter takes user
 * actions, and IModel holds the owner and introduction and sends relation, follow and share
 * requests. IModel reports back through its nested ICallback, whose methods line up with IView
 * methods such as onToastTip and onResponseGetShareParty. IModel also declares EventBus handlers
 * for party info, relation and like events, all marked for delivery on the Android main thread.
 */
package com.dorvinia.squeak.live.party.components;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.party.event.ChangeRelationEvent;
import com.dorvinia.squeak.live.party.event.LikeUserEvent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The outer type extends IBaseView itself as well as grouping the three nested roles, so a class
 * can implement it directly as a view.
 */
public interface IPartyHeadComponent extends IBaseView {
    interface IPresenter extends IBasePresenter {
        void showOwnerUserInfo();
        void showGiftPopup();
        void showPartyIntroduce();
        /**
         * The lifecycle listener typed on FragmentEvent has the same form as the parameter of
         * IModel.requestFollowUser.
         */
        void followUser(ILifecycleListener<FragmentEvent> iLifecycleListener);
        void requestGetShareParty();
        void updateIntroduce(PartyBaseInfo partyBaseInfo);
    }
    interface IModel extends IBaseModel {
        void updateOwner(User owner);
        void updateIntroduce(PartyBaseInfo partyBaseInfo);
        void requestUserRelations();
        void requestFollowUser(ILifecycleListener<FragmentEvent> iLifecycleListener);
        void requestGetShareParty();
        User getOwnerInfo();
        PartyBaseInfo getIntroduce();
        //EventBus
        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventPartyBaseInfoChanged(PartyBaseInfoEvent partyBaseInfoEvent);
        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventChangeRelation(ChangeRelationEvent changeRelationEvent);
        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventLikeUserSuccess(LikeUserEvent likeUserEvent);
        interface ICallback {
            void onOwnerChanged(User ownerUser);
            /**
             * The follow state comes as a boolean, in the same form IView.updateFollowButton
             * takes. The outcome of a follow request comes separately through onFollowUserSuccess,
             * or through onFollowUserFail with a tip string.
             */
            void onUpdateFollowStatus(boolean isFollow);
            void onToastTip(String tip);
            void onResponseGetShareParty(ZYPartyBusinessPtlbuf.ResponseGetShareParty response);
            void onFollowUserSuccess();
            void onFollowUserFail(String tip);
        }
    }
    interface IView extends IBaseView {
        void updateOwner(User owner);
        void updateFollowButton(boolean isFollow);
        void showOwnerUserInfoDialog(User user);
        void onShowGiftPopup(User user);
        void showGiftPopup();
        void onToastTip(String str);
        void shareParty();
        void onResponseGetShareParty(ZYPartyBusinessPtlbuf.ResponseGetShareParty response);
        void renderFollowSuccess();
        void renderFollowFail();
        boolean isFollowOwner();
        void followOwner();
        User getOwnerUser();
        String getPartyOwnerImageUrl();
        void showPartyIntroduce(User user, PartyBaseInfo partyBaseInfo);
    }
}
