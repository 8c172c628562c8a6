/*
 * Carries two ints, rate and size, across an Android Parcel. writeToParcel writes rate and then
 * size, and CREATOR reads them back in that same order, so the two must always change together.
 */
package com.dorvinia.squeak.common.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayingData implements Parcelable {
    public int rate;
    public int size;
    public static final Creator<PlayingData> CREATOR = new Creator<PlayingData>() {
        @Override
        public PlayingData createFromParcel(Parcel parcel) {
            PlayingData playingData = new PlayingData();
            playingData.rate = parcel.readInt();
            playingData.size = parcel.readInt();
            return playingData;
        }

        @Override
        public PlayingData[] newArray(int i) {
            return new PlayingData[i];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no special content, such as file descriptors, is flagged for this parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(rate);
        parcel.writeInt(size);
    }
}
