/*
 * Connects the party room's seat view to a seat presenter. The constructor finds the seat
 * container in the given view and creates the presenter. init stores the party id, and
 * setPartyRoomMode starts or stops seat polling with that id. Seat updates arriving through
 * onHostSeat and onSeats are moved onto the main thread before they reach the container, while
 * speaker-wave and mic queries go straight to the presenter. On destroy, polling stops and the
 * shared party mode manager is reset.
 */
package com.dorvinia.squeak.live.myroom.components;

import android.view.View;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.presenters.PartySeatsPresenter;
import com.dorvinia.squeak.live.myroom.views.SeatViewContainer;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.manager.PartyModeManager;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.PartySpeakerInfo;

import java.util.List;

public class PartySeatsComponent extends BaseMvpComponent implements IPartySeatsComponent.IView {

    /**
     * Parent party component; it also serves as the lifecycle context returned by getNetContext.
     */
    private com.dorvinia.squeak.live.party.components.IPartyProcessComponent.IView mRootComponent;
    private SeatViewContainer mSeatViewContainer;
    private IPartySeatsComponent.IPresenter mPartySeatsPresenter;

    /**
     * Set by init and handed to the presenter only when polling starts, so init must run before
     * startPartySeatPolling or the presenter receives 0.
     */
    private long mPartyId;

    public PartySeatsComponent(com.dorvinia.squeak.live.party.components.IPartyProcessComponent.IView component, View view) {
        mRootComponent = component;
        // May be null if the layout lacks this id, which is why every container call below is
        // null-guarded.
        mSeatViewContainer =  view.findViewById(R.id.seatViewContainer);
        mPartySeatsPresenter = new PartySeatsPresenter(this);
    }

    @Override
    public void init(long partyId) {
        mPartyId = partyId;
    }

    @Override
    public int getEmptySeatCount() {
        return mPartySeatsPresenter.getEmptySeatCount();
    }

    @Override
    public void setSeatViewContainerClickListener(SeatViewContainer.OnSeatViewContainerClickListener listener) {
        if (mSeatViewContainer != null) {
            mSeatViewContainer.setOnSeatViewContainerClickListener(listener);
        }
    }

    /**
     * The presenter is fixed in the constructor, so the argument is ignored.
     */
    @Override
    public void setPresenter(IBasePresenter presenter) {
    }

    @Override
    public ILifecycleListener<FragmentEvent> getNetContext() {
        // Network work is bound to the root component's fragment lifecycle events.
        return mRootComponent;
    }

    @Override
    public void onHostSeat(final PartySeat partySeat, final boolean renderSpeak) {
        if (partySeat == null) {
            return;
        }
        // Posting to the main handler lets callers on any thread update the seat view safely; the
        // seat and flag are captured as final for the Runnable.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSeatViewContainer != null) {
                    mSeatViewContainer.onHostSeat(partySeat, renderSpeak);
                }
            }
        });
    }

    @Override
    public void onSeats(final List<PartySeat> seatList, final boolean renderSpeak) {
        // Same main-thread hand-off as onHostSeat, passing the whole list to the container.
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
            // The id is re-sent on every start, so polling uses the value from the latest init
            // call.
            mPartySeatsPresenter.setPartyId(mPartyId);
            mPartySeatsPresenter.startRequestSeatInfoPolling();
        }
    }

    @Override
    public void setPartyRoomMode(int mode) {
        // seat polling only runs in room modes 1 and 2
        switch (mode) {
            case 1:
            case 2:
                startPartySeatPolling();
                break;
            // Any other mode, for example 0 or 3, stops polling.
            default:
                stopPartySeatPolling();
                break;
        }
        // The container is told the mode after polling has been switched, whatever branch ran.
        if (mSeatViewContainer != null) {
            mSeatViewContainer.setPartyRoomMode(mode);
        }
    }

    @Override
    public PartySeatInfoEvent getPartySeatInfoEvent() {
        return mPartySeatsPresenter.getPartySeatInfoEvent();
    }

    @Override
    public void cleanSpeakWave() {
        mPartySeatsPresenter.cleanSpeakWave();
    }

    @Override
    public void renderSpeakWave(List<PartySpeakerInfo> partySpeakerInfoList) {
        mPartySeatsPresenter.renderSpeakWave(partySpeakerInfoList);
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
    public void stopPartySeatPolling() {
        if (mPartySeatsPresenter != null) {
            mPartySeatsPresenter.stopRequestSeatInfoPolling();
        }
    }

    @Override
    public void setYouthMode(boolean isYouthModeOn) {
        if (mPartySeatsPresenter != null) {
            mPartySeatsPresenter.setYouthMode(isYouthModeOn);
        }
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPartySeatsPresenter;
    }

    @Override
    public void onLifeCycleDestroy() {
        // Polling is stopped after the base teardown, and the singleton manager's values are
        // cleared so they do not carry over past this component.
        super.onLifeCycleDestroy();
        stopPartySeatPolling();
        PartyModeManager.getInstance().resetValue();
    }
}
