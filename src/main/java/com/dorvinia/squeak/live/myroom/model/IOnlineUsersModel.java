/*
 * Contract for party online-user requests: fetching the list, inviting a user to attend and
 * replying to an invitation; ICallback reports the invite outcome.
 */
package com.dorvinia.squeak.live.myroom.model;

import com.dorvinia.squeak.base.mvp.IBaseModel;

public interface IOnlineUsersModel extends IBaseModel {

    void getPartyOnlineUsers(long partyId);

    void requestInviteUserToAttend(long partyId, long uid);

    void requestInvitationToReply(long partyId, boolean isAgree);

    interface ICallback {
        void onResponseOfInviteUserToAttendSucceed();
        void onResponseOfInviteUserToAttendFail();
    }

}
