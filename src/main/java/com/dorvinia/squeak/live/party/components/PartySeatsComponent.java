/*
 * Connects the party seat view to its presenter. Seat data from the presenter is posted to the
 * main handler and handed to the seat container, and questions such as on-mic, hostess or
 * empty-seat count are answered by the presenter. Seat polling is started or stopped from the room
 * mode, and each change of the provider's main-polling LiveData prompts the presenter. init must
 * run before polling starts, because the stored party id is handed over only then. On destroy,
 * polling stops and the shared party-mode manager is reset.
 */
package com.dorvinia.squeak.live.party.components;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.views.SeatViewContainer;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.manager.PartyModeManager;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.PartySpeakerInfo;
import com.dorvinia.squeak.live.party.presenters.PartySeatsPresenter;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.util.List;

public class PartySeatsComponent extends BaseMvpComponent implements IPartySeatsComponent.IView {

    /**
     * Looked up once in the constructor and may be null if the layout lacks that id, which is why
     * every use checks it.
     */
    private SeatViewContainer mSeatViewContainer;
    /**
     * Used both as the network lifecycle context and, in initBlock, as the LifecycleOwner for the
     * LiveData observer.
     */
    private IPartyProcessComponent.IView mRootComponent;
    private IPartySeatsComponent.IPresenter mPartySeatsPresenter;
    private IProvider mProvider;

    /**
     * Stays zero until init runs; startPartySeatPolling passes this value to the presenter.
     */
    private long mPartyId;

    public PartySeatsComponent(IPartyProcessComponent.IView rootComponent, View rootView, IProvider provider) {
        mRootComponent = rootComponent;
        mSeatViewContainer = rootView.findViewById(R.id.seatViewContainer);
        // The presenter is created here and never replaced, since setPresenter ignores its
        // argument.
        mPartySeatsPresenter = new PartySeatsPresenter(this, 1);
        mProvider = provider;
    }


    @Override
    public void init(long partyId) {
        mPartyId = partyId;
    }

    @Override
    public void setSeatViewContainerClickListener(SeatViewContainer.OnSeatViewContainerClickListener listener) {
        if (null != mSeatViewContainer) {
            mSeatViewContainer.setOnSeatViewContainerClickListener(listener);
        }
    }

    @Override
    public ILifecycleListener<FragmentEvent> getNetContext() {
        return mRootComponent;
    }

    @Override
    public void onHostSeat(PartySeat partySeat, boolean hasPersonalAudioSwitch) {
        // A null seat is dropped before posting, unlike onSeats, which forwards whatever list it
        // receives.
        if (null == partySeat) {
            return;
        }
        // Posting moves the view update onto the handler's thread, so callers may deliver seat
        // data from any thread; the container is checked again inside the runnable.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mSeatViewContainer) {
                    mSeatViewContainer.onHostSeat(partySeat, hasPersonalAudioSwitch);
                }
            }
        });
    }

    @Override
    public void onSeats(List<PartySeat> seatList, boolean hasPersonalAudioSwitch) {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mSeatViewContainer) {
                    mSeatViewContainer.onSeats(seatList, hasPersonalAudioSwitch);
                }
            }
        });
    }

    @Override
    public void initBlock() {
        // Without a provider or LiveData, no observer is attached and main polling never reaches
        // the presenter.
        if (mProvider != null && mProvider.getMainPollingLiveData() != null) {
            // The root component is cast to LifecycleOwner, so it must implement that interface or
            // this throws ClassCastException; the observer lives only as long as that owner.
            mProvider.getMainPollingLiveData().observe((LifecycleOwner) mRootComponent, new Observer<ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling>() {
                @Override
                public void onChanged(ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling responsePartyMainDataPolling) {
                    // The polling response itself is not passed on; the presenter is only told
                    // that a new one arrived.
                    if (mPartySeatsPresenter != null) {
                        mPartySeatsPresenter.onMainPollingResponse();
                    }
                }
            });
        }
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPartySeatsPresenter;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {
        //irrelevant
    }

    @Override
    public boolean hasAvariableSeat() {
        // The loop stops at the first seat with state 1. For states [2, 1, 0] it stops at the
        // second seat and returns true; a null or empty list gives false.
        boolean hasAvaliableSeat = false;
        List<PartySeat> partySeats = mPartySeatsPresenter.getPartySeats();
        if (partySeats != null) {
            for (PartySeat partySeat : partySeats) {
                // state 1: seat is available
                if (partySeat.getState() == 1) {
                    hasAvaliableSeat = true;
                    break;
                }
            }
        }
        return hasAvaliableSeat;
    }

    @Override
    public void startPartySeatPolling() {
        if (null != mPartySeatsPresenter) {
            // The id is set again on each start, so polling uses the value from the latest init
            // call.
            mPartySeatsPresenter.setPartyId(mPartyId);
            mPartySeatsPresenter.startRequestSeatInfoPolling();
        }
    }



    /**
     * Seat polling runs only in room modes 1 and 2; other modes stop it.
     * @param partyRoomMode
     */
    @Override
    public void setPartyRoomMode(int partyRoomMode) {
        if (partyRoomMode == 1
                || partyRoomMode == 2) {
            startPartySeatPolling();
        }else {
            stopPartySeatPolling();
        }

        // The container gets the mode whether polling was started or stopped.
        if (mSeatViewContainer !=null){
            mSeatViewContainer.setPartyRoomMode(partyRoomMode);
        }
    }

    @Override
    public PartySeatInfoEvent getPartySeatInfoEvent() {
        return mPartySeatsPresenter.getPartySeatInfoEvent();
    }

    @Override
    public void renderSpeakWave(List<PartySpeakerInfo> speakerInfoList) {
        mPartySeatsPresenter.renderSpeakWave(speakerInfoList);
    }

    @Override
    public void cleanSpeakWave() {
        mPartySeatsPresenter.cleanSpeakWave();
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
    public void onLifeCycleDestroy() {
        // Teardown runs in this order: base cleanup, then stop seat polling, then reset the mode
        // manager singleton so its values do not carry over.
        super.onLifeCycleDestroy();
        stopPartySeatPolling();
        PartyModeManager.getInstance().resetValue();
    }


    /**
     * Supplies the main-polling LiveData that initBlock observes; a null return is tolerated
     * there.
     */
    public interface IProvider {
        MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling> getMainPollingLiveData();
    }

    @Override
    public void stopPartySeatPolling(){
        if (null != mPartySeatsPresenter) {
            mPartySeatsPresenter.stopRequestSeatInfoPolling();
        }
    }

    @Override
    public void setYouthMode(boolean youthMode) {
        if (null != mPartySeatsPresenter) {
            mPartySeatsPresenter.setYouthMode(youthMode);
        }
    }


}
