/*
 * Declares the contract for a party seat-waiting panel. The presenter starts and stops polling for
 * the waiting list, opens the panel and toggles whether the user is in the queue. The model polls
 * the server and listens for waiting-list, seat, guest-operation and base-info events. It reports
 * back through ICallback with the seat state and each new list of users, which the view uses to
 * render the panel's status and list.
 */
package com.dorvinia.squeak.live.party.components;

import androidx.fragment.app.FragmentActivity;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyWaitingUsersEvent;
import com.dorvinia.squeak.live.party.models.bean.User;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public interface IPartyWaitingComponent {

    interface IView extends IBaseView {

        void showPanel(long partyId);

        void initPanelWithPartyId(FragmentActivity fragActivity, IPartyProcessComponent.IView processView, long partyId);

        /**
         * Its three flags line up with ICallback.onGetSeatState, but the second one is named
         * isInSeat here and isWanter there, so match them by position when wiring.
         */
        void renderPanelStatus(boolean isWating, boolean isInSeat, boolean norJockeyUser);//更新Panel中，用户信息与更新按钮

        void showSureToCancelDialog();

        void refreshWaitingUsers(List<User> list);

        void onClickWaitingUserItem(int position);
    }

    interface IModel extends IBaseModel {
        /**
         * Start and stop form a pair. Every start needs a stop when the panel or room goes away,
         * or polling goes on in the background.
         */
        void startRequestWaitingUsersPolling();

        void stopRequestWaitingUsersPolling();

        void updateWithPartyId(long partyId);

        void requestCancelWaitingSeat();

        void requestJoinPartySeat();

        /**
         * useCache lets a caller choose between cached waiting users and a fresh server fetch.
         */
        void requestWaitingUsersPolling(boolean useCache);

        boolean isWaitingSeat();

        @Subscribe
        void onEventWaitingUsers(PartyWaitingUsersEvent event);

        @Subscribe
        void onEventPartySeatInfo(PartySeatInfoEvent event);

        @Subscribe
        void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent event);

        @Subscribe
        void onEventPartyBaseInfoChanged(PartyBaseInfoEvent event);

        interface ICallback {
            void onGetSeatState(boolean isWaiting, boolean isWanter, boolean norJockeyUser);

            void onResponseWaitingUsersPolling(List<User> list);
        }

    }

    interface IPresenter extends IBasePresenter {
        void startRequestWaitingUsersPolling();

        void stopRequestWaitingUsersPolling();

        void showPanel(long partyId);

        /**
         * A single entry point for both joining and leaving. The direction depends on current
         * state, such as the model's isWaitingSeat, and sureCancelWaiting confirms a leave after
         * the view's cancel dialog.
         */
        void joinOrLeavePartySeat();

        void sureCancelWaiting();
    }
}
