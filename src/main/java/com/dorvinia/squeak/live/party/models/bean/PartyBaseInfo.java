/*
 * Describes a party room and moves it two ways: transformProtocol builds it from the protocol
 * messages, and the Parcelable methods let Android pass it between components. The protocol path
 * copies only the fields the message marks as present, so absent ones keep Java defaults (0,
 * false, null). The response overload reuses the model overload and then adds groupId, which the
 * model overload never sets. The nested owner and push stream are converted by User and PushStream
 * and parceled as Parcelables.
 */
package com.dorvinia.squeak.live.party.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class PartyBaseInfo implements Parcelable {

    /**
     * 房间id
     */
    private long partyId;
    /**
     * 房间名字
     */
    private String name;
    /**
     * 介绍
     */
    private String introduce;
    /**
     * 房间类型
     */
    private int roomType;

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public PushStream getPushStream() {
        return pushStream;
    }

    public void setPushStream(PushStream pushStream) {
        this.pushStream = pushStream;
    }

    private String streamUrl;

    /**
     * 房间图
     */
    private String image;
    /**
     * 房间背景图
     */
    private String backgroundImage;
    /**
     * 房主信息
     */
    private User partyOwner;

    private PushStream pushStream;

    /**
     * 是否为私密房
     */
    private boolean privateMode;
    /**
     * 房间话题
     */
    private String topic;
    /**
     * 房间群组id
     */
    private long groupId;
    /**
     * 是否观众模式
     */
    private Boolean audienceMode;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * May return null when transformProtocol found no audienceMode in the message, so unboxing the
     * result directly then throws NullPointerException.
     */
    public Boolean getAudienceMode() {
        return audienceMode;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    public long getPartyId() {
        return partyId;
    }

    public User getPartyOwner() {
        return partyOwner;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getTopic() {
        return topic;
    }

    public boolean isPrivateMode() {
        return privateMode;
    }

    public void setAudienceMode(Boolean audienceMode) {
        this.audienceMode = audienceMode;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public void setPartyOwner(User partyOwner) {
        this.partyOwner = partyOwner;
    }

    public void setPrivateMode(boolean privateMode) {
        this.privateMode = privateMode;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.partyId);
        dest.writeString(this.name);
        dest.writeString(this.introduce);
        dest.writeString(this.image);
        dest.writeString(this.backgroundImage);
        // Owner and push stream are written as Parcelables, so the Parcel constructor must read
        // them at the same positions with a class loader that can find their classes.
        dest.writeParcelable(this.partyOwner, flags);
        dest.writeString(this.streamUrl);
        dest.writeParcelable(this.pushStream, flags);
        dest.writeInt(this.privateMode ? 1 : 0);
        dest.writeString(this.topic);
        dest.writeLong(this.groupId);
        // A null audienceMode is written as 0, so after a round trip it reads back as false rather
        // than null.
        dest.writeInt((this.audienceMode != null && this.audienceMode) ? 1 : 0);
    }

    public PartyBaseInfo() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them. The User and PushStream class loaders
     * let readParcelable rebuild the nested objects.
     */
    protected PartyBaseInfo(Parcel in) {
        this.partyId = in.readLong();
        this.name = in.readString();
        this.introduce = in.readString();
        this.image = in.readString();
        this.backgroundImage = in.readString();
        this.partyOwner = in.readParcelable(User.class.getClassLoader());
        this.streamUrl = in.readString();
        this.pushStream = in.readParcelable(PushStream.class.getClassLoader());
        this.privateMode = in.readInt() != 0;
        this.topic = in.readString();
        this.groupId = in.readLong();
        this.audienceMode = in.readInt() != 0;
    }

    /**
     * Starts from an empty bean and copies each field only when has...() reports it present. For
     * example, a message with only partyId 42 and a name gives a bean with those two values,
     * privateMode false, audienceMode null and groupId 0.
     */
    public static PartyBaseInfo transformProtocol(ZYPartyModelPtlbuf.PartyBaseInfo info) {
        PartyBaseInfo bean = new PartyBaseInfo();
        if (info.hasPartyId()) {
            bean.setPartyId(info.getPartyId());
        }
        if (info.hasBackgroundImage()) {
            bean.setBackgroundImage(info.getBackgroundImage());
        }
        if (info.hasImage()) {
            bean.setImage(info.getImage());
        }
        if (info.hasIntroduce()) {
            bean.setIntroduce(info.getIntroduce());
        }
        if (info.hasName()) {
            bean.setName(info.getName());
        }
        if (info.hasStreamUrl()) {
            bean.setStreamUrl(info.getStreamUrl());
        }

        if (info.hasPartyOwner()) {
            bean.setPartyOwner(User.transformProtocol(info.getPartyOwner()));
        }
        if (info.hasPushStream()) {
            bean.setPushStream(PushStream.transformProtocol(info.getPushStream()));
        }

        if (info.hasPrivateMode()) {
            bean.setPrivateMode(info.getPrivateMode());
        }
        if (info.hasTopic()) {
            bean.setTopic(info.getTopic());
        }
        // This is the only place the protocol path makes audienceMode non-null; without the field
        // it stays null.
        if (info.hasAudienceMode()) {
            bean.setAudienceMode(info.getAudienceMode());
        }
        return bean;
    }

    /**
     * Builds the base fields from the nested PartyBaseInfo, then takes groupId from the response
     * itself; without it groupId stays 0.
     */
    public static PartyBaseInfo transformProtocol(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo info) {
        PartyBaseInfo bean = PartyBaseInfo.transformProtocol(info.getPartyBaseInfo());
        if (info.hasGroupId()) {
            bean.setGroupId(info.getGroupId());
        }
        return bean;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel, delegating to the
     * protected Parcel constructor.
     */
    public static final Creator<PartyBaseInfo> CREATOR = new Creator<PartyBaseInfo>() {
        @Override
        public PartyBaseInfo createFromParcel(Parcel source) {
            return new PartyBaseInfo(source);
        }

        @Override
        public PartyBaseInfo[] newArray(int size) {
            return new PartyBaseInfo[size];
        }
    };
}
