/*
 * Polled seat state for one party: the ordinary seats, the host seat, a timestamp and the number
 * of users waiting for a seat. Each seat is converted by PartySeat.covertFromProtocol.
 */
package com.dorvinia.squeak.live.party.models.bean;

import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class SeatInfo {
    /**房间id*/
    private long partyId;
    /**普通麦*/
    private List<PartySeat> partySeats;
    /**房主麦*/
    private PartySeat hostSeat;
    /**时间戳*/
    private long timestamp;
    /**申请麦的用户数量*/
    private int waitingUserCount;


    /**
     * partyId comes from the caller rather than the message, so it is set even when ptlbuf is
     * null; in that case the bean holds only the id.
     */
    public static SeatInfo covertFromProtocol(long partyId, ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling ptlbuf) {
        SeatInfo bean = new SeatInfo();
        bean.setPartyId(partyId);
        if (ptlbuf == null) {
            return bean;
        }
        // partySeats stays null when the response has no seats. Otherwise it keeps the response
        // order, so three seats give a three-element list with the first seat at index 0.
        if (ptlbuf.getSeatsCount() > 0) {
            List<PartySeat> partySeats = new ArrayList<>();
            for (int index = 0; index < ptlbuf.getSeatsList().size(); ++index) {
                partySeats.add(PartySeat.covertFromProtocol(ptlbuf.getSeatsList().get(index)));
            }
            bean.setPartySeats(partySeats);
        }
        if (ptlbuf.hasTimestamp()) {
            bean.setTimestamp(ptlbuf.getTimestamp());
        }
        // hostSeat is kept apart from partySeats and stays null when the response has no host
        // seat.
        if (ptlbuf.hasHostSeat()) {
            bean.setHostSeat(PartySeat.covertFromProtocol(ptlbuf.getHostSeat()));
        }
        if (ptlbuf.hasWaitingUserCount()) {
            bean.setWaitingUserCount(ptlbuf.getWaitingUserCount());
        }
        return bean;
    }

    public PartySeat getHostSeat() {
        return hostSeat;
    }

    public long getPartyId() {
        return partyId;
    }

    public List<PartySeat> getPartySeats() {
        return partySeats;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getWaitingUserCount() {
        return waitingUserCount;
    }

    public void setHostSeat(PartySeat hostSeat) {
        this.hostSeat = hostSeat;
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public void setPartySeats(List<PartySeat> partySeats) {
        this.partySeats = partySeats;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWaitingUserCount(int waitingUserCount) {
        this.waitingUserCount = waitingUserCount;
    }
}
