/*
 * Declares the presenter and view contracts for a party room's seat area. The presenter side
 * drives seat-info polling and speaking-wave updates and receives event-bus events. The view side
 * renders the seat list, the host seat and the waves. Empty seat count, on-mic, hostess and the
 * latest seat info event are queryable on both sides.
 */
package com.dorvinia.squeak.live.myroom.components;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.gift.models.bean.SeatLiveGiftEffectsEvent;
import com.dorvinia.squeak.live.myroom.views.SeatViewContainer;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartyListUserInfosEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.PartySpeakerInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public interface IPartySeatsComponent {

    public interface IPresenter extends IBasePresenter {

        void startRequestSeatInfoPolling();

        void stopRequestSeatInfoPolling();

        void requestSeatInfoPolling();

        void renderSpeakWave(List<PartySpeakerInfo> speakerInfoList);

        void cleanSpeakWave();

        void setYouthMode(boolean isYouthMode);

        int getEmptySeatCount();

        boolean isOnMic();

        boolean isHostess();

        PartySeatInfoEvent getPartySeatInfoEvent();

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent partyGuestOperationSuccessEvent);

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventPartySeatUserInfos(PartyListUserInfosEvent listUserInfosEvent);

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onSeatGiftEffectsEvent(SeatLiveGiftEffectsEvent seatLiveGiftEffectsEvent);

        void setPartyId(long partyId);
    }

    /**
     * Unlike the process component's view, this one extends only IBaseView and exposes its
     * lifecycle listener through getNetContext.
     */
    public interface IView extends IBaseView {

        void startPartySeatPolling();

        void stopPartySeatPolling();

        void renderSpeakWave(List<PartySpeakerInfo> speakerInfoList);

        void cleanSpeakWave();

        /**
         * Both seat render calls carry an is3DEffectType flag alongside the seat data.
         */
        void onSeats(List<PartySeat> seats, boolean is3DEffectType);

        void onHostSeat(PartySeat partySeat, boolean is3DEffectType);

        void init(long partyId);

        void setYouthMode(boolean isYouthMode);

        void setPartyRoomMode(int mode);

        ILifecycleListener<FragmentEvent> getNetContext();

        /**
         * Takes a listener of SeatViewContainer's nested click-listener type.
         */
        void setSeatViewContainerClickListener(SeatViewContainer.OnSeatViewContainerClickListener listener);

        boolean isOnMic();

        boolean isHostess();

        PartySeatInfoEvent getPartySeatInfoEvent();

        int getEmptySeatCount();
    }
}
