/*
 * Declares the MVP contract for the panel a seated user uses to mute or unmute the mic or leave
 * the seat. The presenter's showPanel and the model's updateWithPartyId take the party id, and the
 * model sends forced-leave and mute requests. The model reports seat state as three flags through
 * ICallback.onGetSeatState, the same flags IView.renderPanelStatus takes.
 */
package com.dorvinia.squeak.live.party.components;

import androidx.fragment.app.FragmentActivity;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;

import org.greenrobot.eventbus.Subscribe;

public interface IPartyOnSeatOperationComponent {
    interface IPresenter extends IBasePresenter {
        void forceLeave();
        void operateMicState();
        void showPanel(long partyId);
        void sureLeave();
    }
    interface IModel extends IBaseModel {
        void updateWithPartyId(long partyId);
        void requestForceLeave();
        void requestMuteOrUnMute();
        interface ICallback {
            void onGetSeatState(boolean isMyOnSeat, boolean isMyMute, boolean isLock);
        }
        //EventBus
        @Subscribe
        void onEventPartyBaseInfoChanged(PartyBaseInfoEvent partyBaseInfoEvent);

        @Subscribe
        void onEventPartySeatInfo(PartySeatInfoEvent partySeatInfoEvent);
    }
    interface IView extends IBaseView {
        void initPanelWithPartyId(FragmentActivity activity, long partyId);
        void renderPanelStatus(boolean isMyOnSeat, boolean isMyMute, boolean isLock);
        void showSureToLeaveDialog();
        void showPanel(long partyId);
    }
}
