package com.dorvinia.squeak.live.meet.components;

import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyWaitingUsersEvent;

/**
 * Seat and mic buttons of a meet room: join a seat, mute or unmute, and the buttons' state.
 */
public interface IMeetRoomOperateMicComponent {

    interface IPresenter extends IBasePresenter {

        void requestJoinPartySeat();

        void requestMuteOrUnMute();

        void destroyView();

        void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent event);

        void onEventPartySeatInfo(PartySeatInfoEvent event);

        void onEventWaitingUsers(PartyWaitingUsersEvent event);
    }

    interface IView {

        int getUserFirstRole();

        void renderSeatButtonStatus(boolean isOnSeat, boolean isWaiting, boolean isOpenMic);
    }
}
