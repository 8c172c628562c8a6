/*
 * Room type codes and their report strings, with getRoomReport mapping a code to its string.
 */
package com.dorvinia.squeak.live.party.models.bean.status;

public class RoomType {

    public static final int ORDINARY_ROOM = 1;
    public static final int MEET_ROOM = 2;
    public static final String MEET_ROOM_REPORT = "meet";
    public static final String ORDINARY_ROOM_REPORT = "ordinary";


    public static final int GROUP_SPACE = 3;



    /**
     * Only MEET_ROOM yields "meet". Every other code, including GROUP_SPACE (3) and unknown
     * values, reports as "ordinary".
     */
    public static String getRoomReport(int type) {
        switch (type) {
            case MEET_ROOM:
                return MEET_ROOM_REPORT;
            case ORDINARY_ROOM:
                return ORDINARY_ROOM_REPORT;
            default:
                return ORDINARY_ROOM_REPORT;
        }
    }

}
