/*
 * Carries no fields for a message type that is not recognised. Encoding yields an empty byte array
 * and the byte constructor ignores its input. Parcelling moves a single int 0, so the write in
 * writeToParcel and the read in the Parcel constructor stay paired.
 */
package com.zentezo.im5.agent.message.content;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

/**
 *  @功能：未知消息类型
 */
public class IMUnknownMessage extends IMMsgContent {


    public IMUnknownMessage(byte[] data) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, 0);
    }

    public IMUnknownMessage() {
    }

    public IMUnknownMessage(Parcel in) {
        // Consumes the int that writeToParcel wrote and discards it.
        ParcelUtils.readIntFromParcel(in);
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<IMUnknownMessage> CREATOR = new Parcelable.Creator<IMUnknownMessage>() {
        @Override
        public IMUnknownMessage createFromParcel(Parcel in) {
            return new IMUnknownMessage(in);
        }

        @Override
        public IMUnknownMessage[] newArray(int size) {
            return new IMUnknownMessage[size];
        }
    };
}
