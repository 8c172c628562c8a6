/*
 * Declares the group-space view contract: the party view plus a kick-out click handler and a role
 * lookup by user id.
 */
package com.dorvinia.squeak.live.groupspace.components;

import com.dorvinia.squeak.live.party.components.IPartyProcessComponent;

public interface IGroupSpaceProcessComponent {

    interface IGroupSpaceView extends IPartyProcessComponent.IView {

        void onClickKickOut(long partyId, long userId);

        int getTargetUserRole(Long userId);

    }
}
