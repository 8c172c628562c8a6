/*
 * Tells whether a user id appears among a party's waiting user ids, returning false for null
 * input, a null list or no match.
 */
package com.dorvinia.squeak.live.party.helpers;

import com.dorvinia.squeak.live.party.models.bean.PartyFunWaitingUsers;

import java.util.List;

public class WaitingSeatHelper {

    public static boolean isUserOnWaiting(long userId, PartyFunWaitingUsers waitingUsers){
        if (waitingUsers != null) {
            List<Long> waitingUserIds = waitingUsers.getWaitingUserIds();
            if (waitingUserIds != null) {
                for (Long l : waitingUserIds) {
                    // The null check runs before the Long is unboxed for the comparison with the
                    // primitive id.
                    if (l != null && l == userId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
