/*
 * Plain mutable record of one seat's speaking status: whether speech is allowed, whether speaking
 * is happening, the seat index and a type code, with toString for logging. All fields start false
 * or 0.
 */
package com.dorvinia.squeak.live.party.models.bean;

public class PartySpeakerInfo {

    /**是否可以说话*/
    private boolean canSpeak;

    /**是否说话了*/
    private boolean isSpeaking;

    /**座位号*/
    private int seatIndex;

    private int type;

    public boolean isCanSpeak() {
        return canSpeak;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public int getType() {
        return type;
    }

    public void setCanSpeak(boolean canSpeak) {
        this.canSpeak = canSpeak;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PartySpeakerInfo{" +
                "canSpeak=" + canSpeak +
                ", isSpeaking=" + isSpeaking +
                ", seatIndex=" + seatIndex +
                ", type=" + type +
                '}';
    }
}
