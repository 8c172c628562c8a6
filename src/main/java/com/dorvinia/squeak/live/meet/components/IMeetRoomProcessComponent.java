/*
 * Contract between the meet room's process presenter and the view it drives. The presenter loads a
 * party by id, polls the room's main data, answers owner and manager questions, reports its own
 * volume and leaves the party. The view extends the party room's process view and adds the meet
 * room's needs: its fragment, base info, role refresh, random party info and game starts.
 * MeetRoomFragment implements the view and builds MeetRoomProcessPresenter with itself, then calls
 * initWithPartyId once its views and blocks exist.
 */
package com.dorvinia.squeak.live.meet.components;

import androidx.fragment.app.Fragment;

import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveSeatState;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.meet.game.StartGameCommentCardScene;
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallAcceptInviteEvent;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

/**
 * Main contract of a meet room: the party room's process view plus what the meet room adds
 * (its fragment for view models, base info, role refresh, random party info, game start).
 */
public interface IMeetRoomProcessComponent {

    interface IPresenter extends IBasePresenter {

        long getPartyOwnerId();

        String getTopic();

        /**
         * MeetRoomFragment passes false for shouldKeepPlaying, both on the first load and when the
         * retry button on the no-network panel loads the party again.
         */
        void initWithPartyId(long partyId, boolean shouldKeepPlaying);

        boolean loginUserIsManager();

        boolean loginUserIsRoomOwner();

        void onTriggerAddFriendEvent();

        /**
         * MeetRoomFragment passes its own log TAG as pendingLeaveTag.
         */
        void requestLeaveParty(long partyId, String pendingLeaveTag);

        void requestPartyMainDataPolling();

        String getLiveAppid();

        void selfVolumeReport(LiveInteractiveSeatState meetInteractiveSeatState);

        void startRequestPartyMainDataPolling();

        void stopRequestPartyMainDataPolling();

        void onEventVoiceCallAcceptInvite(VoiceCallAcceptInviteEvent event);
    }

    interface IView extends IPartyProcessComponent.IView {

        Fragment getFragment();

        void onPartyBaseInfo(PartyBaseInfo partyBaseInfo);

        void refreshViewByRoleStatus();

        void updateRandomPartyInfo(ZYPartyModelPtlbuf.RandomPartyInfo randomPartyInfo);

        void startRelatedPolling();

        void closeWebView();

        void closeReport();

        void startGame(StartGameCommentCardScene startGameCommentCardScene);
    }
}
