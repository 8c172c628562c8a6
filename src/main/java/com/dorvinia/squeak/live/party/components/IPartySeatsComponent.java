/*
 * Declares the MVP contract for the party seat grid: seat-info polling, seat rendering, the
 * speaking-wave animation and gift effects on seats. The presenter starts and stops polling and
 * exposes the latest PartySeatInfoEvent and seat list, which the view also offers through matching
 * getters. The model sends the polling request with the seat password, seatUpdatedAt and
 * hasSendPasswd, and reports through ICallback. The presenter declares main-thread EventBus
 * handlers for seat user infos, guest operation success and seat gift effects.
 */
package com.dorvinia.squeak.live.party.components;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.gift.models.bean.SeatLiveGiftEffectsEvent;
import com.dorvinia.squeak.live.myroom.views.SeatViewContainer;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartyListUserInfosEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.PartySpeakerInfo;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public interface IPartySeatsComponent {
    interface IPresenter extends IBasePresenter {
        void requestSeatInfoPolling();

        void startRequestSeatInfoPolling();

        void stopRequestSeatInfoPolling();

        void setYouthMode(boolean isYouthMode);

        //EventBus
        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventPartySeatUserInfos(PartyListUserInfosEvent partyListUserInfosEvent);

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent partyGuestOperationSuccessEvent);

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onSeatGiftEffectsEvent(SeatLiveGiftEffectsEvent seatGiftEffectsEvent);

        /**
         * isHostess, isOnMic and getEmptySeatCount appear on both the presenter and the view;
         * IPartyProcessComponent.IView also declares isHostess and getEmptySeatCount.
         */
        PartySeatInfoEvent getPartySeatInfoEvent();

        boolean isHostess();

        boolean isOnMic();

        int getEmptySeatCount();

        List<PartySeat> getPartySeats();

        void onMainPollingResponse();

        void setPartyId(long partyId);

        void renderSpeakWave(List<PartySpeakerInfo> partySpeakerInfos);

        void cleanSpeakWave();
    }

    interface IModel extends IBaseModel {
        /**
         * Takes an ILifecycleListener with no type argument, while IView.getNetContext returns one
         * typed on FragmentEvent.
         */
        void requestSeatInfoPolling(ILifecycleListener iLifecycleListener, long partyId, String seatPasswd, long seatUpdatedAt, boolean hasSendPasswd);

        /**
         * A token update reports only success or failure, through onUpdateTokenSuccess and
         * onUpdateTokenFail.
         */
        void requestUpdateToken(long partyId);

        void setYouthMode(boolean isYouthMode);

        interface ICallback {
            void onResponseSeatInfoPolling(ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling responseSeatInfoPolling);

            void onResponseSeatInfoPollingFail();

            void onUpdateTokenSuccess();

            void onUpdateTokenFail();
        }
    }

    interface IView extends IBaseView {
        void init(long partyId);

        void initBlock();

        void startPartySeatPolling();

        void stopPartySeatPolling();

        /**
         * Seat data arrives with an isMine flag, as a list for guest seats and as a single
         * PartySeat for the host seat.
         */
        void onSeats(List<PartySeat> partySeats, boolean isMine);

        void onHostSeat(PartySeat partySeat, boolean isMine);

        boolean hasAvariableSeat();

        void setSeatViewContainerClickListener(SeatViewContainer.OnSeatViewContainerClickListener seatViewContainerClickListener);

        PartySeatInfoEvent getPartySeatInfoEvent();

        int getEmptySeatCount();

        boolean isHostess();

        boolean isOnMic();

        void renderSpeakWave(List<PartySpeakerInfo> partySpeakerInfos);

        ILifecycleListener<FragmentEvent> getNetContext();

        void cleanSpeakWave();

        void setYouthMode(boolean isYouthMode);

        void setPartyRoomMode(int partyRoomMode);
    }
}
