/*
 * Carries one speaker's uid, volume and zegoUid across a Parcel. writeToParcel and the Parcel
 * constructor must use the same order (long, int, string), or values land in the wrong fields when
 * read back.
 */
package com.dorvinia.cylavik.audio;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioSpeakerInfo implements Parcelable {
    public long uid;
    public int volume;
    public String zegoUid;

    /**
     * Android uses this to rebuild single objects and arrays from a Parcel. createFromParcel hands
     * the Parcel to the protected constructor, which reads fields in the order they were written.
     */
    public static final Creator<AudioSpeakerInfo> CREATOR = new Creator<AudioSpeakerInfo>() {
        @Override
        public AudioSpeakerInfo createFromParcel(Parcel source) {
            return new AudioSpeakerInfo(source);
        }

        @Override
        public AudioSpeakerInfo[] newArray(int size) {
            return new AudioSpeakerInfo[size];
        }
    };

    public AudioSpeakerInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeInt(this.volume);
        dest.writeString(this.zegoUid);
    }

    protected AudioSpeakerInfo(Parcel in) {
        this.uid = in.readLong();
        this.volume = in.readInt();
        this.zegoUid = in.readString();
    }
}
