package com.dorvinia.squeak.live.meet.components;

import com.dorvinia.squeak.base.mvp.IBasePresenter;

/**
 * Seat and mic buttons of a meet room: join a seat, mute or unmute, and the buttons' state.
 */
public interface IMeetRoomOperateMicComponent {

    interface IPresenter extends IBasePresenter {

        void requestJoinPartySeat();

        void requestMuteOrUnMute();

        void destroyView();
    }

    interface IView {

        int getUserFirstRole();

        void renderSeatButtonStatus(boolean isOnSeat, boolean isWaiting, boolean isOpenMic);
    }
}
