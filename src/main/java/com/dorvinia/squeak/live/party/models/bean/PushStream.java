/*
 * Describes a push stream (url, sample rate, bit rate and stream name). transformProtocol builds
 * it from the protocol, and it passes between Android components as a Parcelable. PartyBaseInfo
 * nests it on both paths.
 */
package com.dorvinia.squeak.live.party.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class PushStream implements Parcelable {

    /**直播url*/
    private String url;
    /**直播采样率*/
    private int sampleRate;
    /**直播bitRate*/
    private int bitRate;
    /**直播流id*/
    private String name;

    @Override
    public int describeContents() {
        return 0;
    }

    public PushStream() {
    }

    /**
     * Copies only the fields the message marks present, and absent ones stay null or 0; a message
     * with only a url gives sampleRate 0 and bitRate 0.
     */
    public static PushStream transformProtocol(ZYPartyModelPtlbuf.PushStream info) {
        PushStream pushStream = new PushStream();
        if(info.hasUrl()){
            pushStream.setUrl(info.getUrl());
        }
        if(info.hasSampleRate()){
            pushStream.setSampleRate(info.getSampleRate());
        }
        if(info.hasBitRate()){
            pushStream.setBitRate(info.getBitRate());
        }
        if(info.hasName()){
            pushStream.setName(info.getName());
        }
        return pushStream;
    }

    public int getBitRate() {
        return bitRate;
    }

    public String getName() {
        return name;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getUrl() {
        return url;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.sampleRate);
        dest.writeInt(this.bitRate);
        dest.writeString(this.name);
    }

    protected PushStream(Parcel in) {
        this.url = in.readString();
        this.sampleRate = in.readInt();
        this.bitRate = in.readInt();
        this.name = in.readString();
    }

    /**
     * Lets Android recreate PushStream objects and arrays, including when PartyBaseInfo reads one
     * with readParcelable.
     */
    public static final Creator<PushStream> CREATOR = new Creator<PushStream>() {
        @Override
        public PushStream createFromParcel(Parcel source) {
            return new PushStream(source);
        }

        @Override
        public PushStream[] newArray(int size) {
            return new PushStream[size];
        }
    };
}
