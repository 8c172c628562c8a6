/*
 * Returns true only when the party info and its owner are both present and the owner's id equals
 * userId; a null info or owner counts as not the owner.
 */
package com.dorvinia.squeak.live.party.helpers;

import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.User;

public class PartyInfoHelper {
    public static boolean isPartyRoomOwner(long userId, PartyBaseInfo partyBaseInfo) {
        if (partyBaseInfo != null) {
            User owner = partyBaseInfo.getPartyOwner();
            return owner != null && (owner.getUserId() == userId);
        }
        return false;
    }
}
