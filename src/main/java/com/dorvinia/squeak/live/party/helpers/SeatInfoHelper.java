/*
 * Answers whether a user sits on a party seat and whether that seat's mic is open, checking the
 * host seat first and then each listed seat. Null seat info, a null seat list or no match all give
 * false.
 */
package com.dorvinia.squeak.live.party.helpers;

import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;

import java.util.List;

public class SeatInfoHelper {

    // 麦上的人 麦状态
    public static final int OPEN_MIC = 3;
    private static final int CLOSE_MIC = 4;

    public static boolean isUserOnSeat(long userId, SeatInfo mySeatInfo) {
        if (mySeatInfo != null) {
            PartySeat hostSeat = mySeatInfo.getHostSeat();
            if (hostSeat != null && hostSeat.getUserId() == userId) {
                return true;
            }

            List<PartySeat> partySeats = mySeatInfo.getPartySeats();
            if (partySeats != null) {
                for (PartySeat p : partySeats) {
                    if (p.getUserId() == userId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isOpenMicOnSeat(long userId, SeatInfo mySeatInfo){
        if (mySeatInfo != null) {
            PartySeat hostSeat = mySeatInfo.getHostSeat();
            if (hostSeat != null && hostSeat.getUserId() == userId) {
                // The first matching seat decides the result, so a user not seated and a seated
                // user whose state is not OPEN_MIC both give false.
                return hostSeat.getState() == OPEN_MIC;
            }

            List<PartySeat> partySeats = mySeatInfo.getPartySeats();
            if (partySeats != null) {
                for (PartySeat p : partySeats) {
                    if (p.getUserId() == userId) {
                        return p.getState() == OPEN_MIC;
                    }
                }
            }
        }
        return false;
    }
}
