/*
 * Models one seat in a party room and is built from the protocol seat by covertFromProtocol, which
 * copies each field only when the message marks it present. speakState, isFriend and giftEffects
 * have no protocol source there, so they are left at 0, false and an empty list. callClient starts
 * at -1 so that an absent value can be told apart from 0.
 */
package com.dorvinia.squeak.live.party.models.bean;

import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位
 */
public class PartySeat {

    /**座位号*/
    private int seat;
    /**座位状态*/
    private int state;
    /**用户id*/
    private long userId;
    /**用户*/
    private User seatUser;
    /**直播流id*/
    private int uniqueId;
    /**是否是房主*/
    private boolean roomHost;
    /**通话客户端类型*/
    private int callClient = -1;
    /**说话状态*/
    private int speakState;
    /**呼叫token*/
    private String callToken;
    /**心动值*/
    private int beckoningValue;
    /**是否展示心动值*/
    private boolean hasShowBeckoningValue;
    /**房间礼物特效*/
    private List<PartyGiftEffect> giftEffects = new ArrayList<>();
    /**是否离开座位*/
    private boolean isLeave;
    /**是否好友*/
    private boolean isFriend;

    /**
     * Returns a new seat on every call. An empty message gives seat 0, state 0, userId 0,
     * callClient -1, beckoningValue 0 and a null seatUser.
     */
    public static PartySeat covertFromProtocol(ZYPartyModelPtlbuf.PartySeat seat){
        PartySeat partySeat = new PartySeat();
        if (seat.hasHasLeave()) {
            partySeat.setLeave(seat.getHasLeave());
        }
        if (seat.hasCallClient()) {
            partySeat.setCallClient(seat.getCallClient());
        }
        if (seat.hasSeat()) {
            partySeat.setSeat(seat.getSeat());
        }
        if (seat.hasRoomHost()) {
            partySeat.setRoomHost(seat.getRoomHost());
        }
        if (seat.hasUniqueId()) {
            partySeat.setUniqueId(seat.getUniqueId());
        }
        if (seat.hasUserId()) {
            partySeat.setUserId(seat.getUserId());
        }
        if (seat.hasState()) {
            partySeat.setState(seat.getState());
        }
        if (seat.hasCallToken()) {
            partySeat.setCallToken(seat.getCallToken());
        }
        // The user is converted by User.transformProtocol only when the message carries user info;
        // otherwise getSeatUser returns null.
        if (seat.hasUserInfo()) {
            partySeat.setSeatUser(User.transformProtocol(seat.getUserInfo()));
        }
        if (seat.hasBeckoningValue()) {
            partySeat.setBeckoningValue(seat.getBeckoningValue());
        }
        if(seat.hasHasShowBeckoningValue()){
            partySeat.setShowBeckoningValue(seat.getHasShowBeckoningValue());
        }
        return partySeat;
    }

    /**
     * Private, so only covertFromProtocol sets the show flag.
     */
    private void setShowBeckoningValue(boolean hasShowBeckoningValue) {
        this.hasShowBeckoningValue = hasShowBeckoningValue;
    }

    public int getBeckoningValue() {
        return beckoningValue;
    }

    public int getCallClient() {
        return callClient;
    }

    public String getCallToken() {
        return callToken;
    }

    /**
     * Returns the field itself, not a copy, so a caller that adds to it changes this seat.
     */
    public List<PartyGiftEffect> getGiftEffects() {
        return giftEffects;
    }

    public int getSeat() {
        return seat;
    }

    public User getSeatUser() {
        return seatUser;
    }

    public int getSpeakState() {
        return speakState;
    }

    public int getState() {
        return state;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public boolean isHasShowBeckoningValue() {
        return hasShowBeckoningValue;
    }

    public boolean isLeave() {
        return isLeave;
    }

    /**状态2为锁定*/
    public boolean isLockState() {
        // Any other state, including the default 0, counts as not locked.
        return state == 2 ;
    }

    public boolean isRoomHost() {
        return roomHost;
    }

    /**0 或未设置(-1)视为有效*/
    public boolean isValidCallClient(){
        // A seat built from a message without callClient keeps -1 and passes; a value of 1 fails.
        return callClient == 0 || callClient == -1;
    }

    public void setBeckoningValue(int beckoningValue) {
        this.beckoningValue = beckoningValue;
    }

    public void setCallClient(int callClient) {
        this.callClient = callClient;
    }

    public void setCallToken(String callToken) {
        this.callToken = callToken;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public void setGiftEffects(List<PartyGiftEffect> giftEffects) {
        // Replaces the list outright; passing null makes getGiftEffects return null.
        this.giftEffects = giftEffects;
    }

    public void setLeave(boolean leave) {
        isLeave = leave;
    }

    public void setRoomHost(boolean roomHost) {
        this.roomHost = roomHost;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public void setSeatUser(User seatUser) {
        this.seatUser = seatUser;
    }

    public void setSpeakState(int speakState) {
        this.speakState = speakState;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints seatUser and giftEffects through their own toString, and prints the leave flag
        // under the label hasHasLeave.
        return "PartySeat{" +
                "seat=" + seat +
                ", state=" + state +
                ", userId=" + userId +
                ", seatUser=" + seatUser +
                ", uniqueId=" + uniqueId +
                ", roomHost=" + roomHost +
                ", callClient=" + callClient +
                ", speakState=" + speakState +
                ", callToken='" + callToken + '\'' +
                ", beckoningValue=" + beckoningValue +
                ", hasShowBeckoningValue=" + hasShowBeckoningValue +
                ", giftEffects=" + giftEffects +
                ", hasHasLeave=" + isLeave +
                '}';
    }
}
