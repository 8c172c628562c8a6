/*
 * Bridges the meet room's seat view and its seat presenter: the constructor finds the seat
 * container and creates a MeetRoomSeatsPresenter bound to this component, and most queries and
 * speak-wave calls go straight to that presenter. Seat lists reaching onSeats are posted to
 * ApplicationUtils.mMainHandler before being drawn. Room mode decides whether polling runs, init
 * must store the party id first, and destruction stops polling and resets PartyModeManager.
 */
package com.dorvinia.squeak.live.meet.components;

import android.view.View;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.presenters.MeetRoomSeatsPresenter;
import com.dorvinia.squeak.live.meet.views.MeetSeatViewContainer;
import com.dorvinia.squeak.live.myroom.views.SeatViewContainer;
import com.dorvinia.squeak.live.party.components.IPartySeatsComponent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.manager.PartyModeManager;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.PartySpeakerInfo;

import java.util.List;

public class MeetSeatsComponent extends BaseMvpComponent implements IPartySeatsComponent.IView {

    private MeetSeatViewContainer mSeatViewContainer;
    private IMeetRoomProcessComponent.IView mRootComponent;
    private IPartySeatsComponent.IPresenter mPartySeatsPresenter;
    private long mPartyId;

    public MeetSeatsComponent(IMeetRoomProcessComponent.IView rootComponent, View rootView) {
        mRootComponent = rootComponent;
        // findViewById yields null when the layout has no seatViewContainer, which is why every
        // container call below checks for null first.
        mSeatViewContainer = rootView.findViewById(R.id.seatViewContainer);
        mPartySeatsPresenter = new MeetRoomSeatsPresenter(this, 2);
    }

    @Override
    public void init(long partyId) {
        // The id is only stored here; it reaches the presenter when startPartySeatPolling runs,
        // and without init it stays at the default 0.
        mPartyId = partyId;
    }

    @Override
    public void setSeatViewContainerClickListener(SeatViewContainer.OnSeatViewContainerClickListener onSeatViewContainerClickListener) {
        if (mSeatViewContainer != null) {
            mSeatViewContainer.setOnSeatViewContainerClickListener(onSeatViewContainerClickListener);
        }
    }

    @Override
    public ILifecycleListener<FragmentEvent> getNetContext() {
        // The root component doubles as this view's ILifecycleListener for FragmentEvent.
        return mRootComponent;
    }

    @Override
    public void onSeats(final List<PartySeat> seatList, final boolean renderSpeak) {
        // Posting instead of drawing inline means the container is updated later on the handler's
        // thread, using the list reference captured here.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSeatViewContainer != null) {
                    mSeatViewContainer.onSeats(seatList, renderSpeak);
                }
            }
        });
    }

    @Override
    public void startPartySeatPolling() {
        if (mPartySeatsPresenter != null) {
            // The id is pushed right before each start, so a later init followed by another start
            // polls with the new id.
            mPartySeatsPresenter.setPartyId(mPartyId);
            mPartySeatsPresenter.startRequestSeatInfoPolling();
        }
    }

    @Override
    public PartySeatInfoEvent getPartySeatInfoEvent() {
        return mPartySeatsPresenter.getPartySeatInfoEvent();
    }

    @Override
    public void setPartyRoomMode(int partyRoomMode) {
        // seat polling only runs in room modes 1 and 2
        if (partyRoomMode == 1
                || partyRoomMode == 2) {
            startPartySeatPolling();
        } else {
            stopPartySeatPolling();
        }
        // The container gets the mode after polling has been started or stopped; for example, mode
        // 3 first stops polling and is then passed on.
        if (mSeatViewContainer != null) {
            mSeatViewContainer.setPartyRoomMode(partyRoomMode);
        }
    }

    @Override
    public void renderSpeakWave(List<PartySpeakerInfo> speakers) {
        mPartySeatsPresenter.renderSpeakWave(speakers);
    }

    @Override
    public void cleanSpeakWave() {
        mPartySeatsPresenter.cleanSpeakWave();
    }

    @Override
    public void initBlock() {

    }

    @Override
    public void onHostSeat(PartySeat hostSeat, boolean isOnMic) {

    }

    @Override
    public boolean hasAvariableSeat() {
        // Always false, whatever the seats hold; getEmptySeatCount gives the presenter's count
        // instead.
        return false;
    }

    @Override
    public boolean isOnMic() {
        return mPartySeatsPresenter.isOnMic();
    }

    @Override
    public boolean isHostess() {
        return mPartySeatsPresenter.isHostess();
    }

    @Override
    public int getEmptySeatCount() {
        return mPartySeatsPresenter.getEmptySeatCount();
    }

    @Override
    public void stopPartySeatPolling() {
        if (mPartySeatsPresenter != null) {
            mPartySeatsPresenter.stopRequestSeatInfoPolling();
        }
    }

    @Override
    public void setYouthMode(boolean b) {
        if (mPartySeatsPresenter != null) {
            mPartySeatsPresenter.setYouthMode(b);
        }
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mPartySeatsPresenter;
    }

    @Override
    public void onLifeCycleDestroy() {
        super.onLifeCycleDestroy();
        // Polling stops after the base teardown, and the PartyModeManager singleton is reset so
        // its values do not carry into a later room.
        stopPartySeatPolling();
        PartyModeManager.getInstance().resetValue();
    }
}
