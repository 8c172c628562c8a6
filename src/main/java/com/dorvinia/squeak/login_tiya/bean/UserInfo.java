/*
 * Holds a user's profile fields and lets them move between Android components as a Parcelable.
 * writeToParcel, the Parcel constructor and readFromParcel all use one fixed field order, and
 * CREATOR builds instances through that constructor. A field added or moved must therefore change
 * in all three places, or later fields will be read from the wrong bytes. The fields are public
 * and also have getters and setters.
 */
package com.dorvinia.squeak.login_tiya.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息
 */
public class UserInfo implements Parcelable {
    /**
     * 性别-男
     */
    public static final int GENDER_MALE = 1;
    /**
     * 性别-女
     */
    public static final int GENDER_FEMALE = 2;

    /**
     * Defaults describe a blank user: id 0, empty strings, gender 0 (which matches neither gender
     * constant) and bindPlatform 1. Reading from a Parcel overwrites all of them.
     */
    public long userId = 0;
    public String nickname = "";
    public String avatar = "";
    public String birthday = "";
    public int gender = 0;
    public String country = "";
    public String city = "";
    public boolean isDefaultPortrait = false;
    public boolean isNewRegister = false;
    /**
     * Kept until a register type is set; setRegisterType stores whatever it is given.
     */
    public String registerType = "unknown";
    public int bindPlatform = 1;

    public UserInfo() {
    }

    public void setBindPlatform(int bindPlatform) {
        this.bindPlatform = bindPlatform;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isDefaultPortrait() {
        return isDefaultPortrait;
    }

    public void setDefaultPortrait(boolean defaultPortrait) {
        isDefaultPortrait = defaultPortrait;
    }

    public boolean isNewRegister() {
        return isNewRegister;
    }

    public void setNewRegister(boolean newRegister) {
        this.isNewRegister = newRegister;
    }

    public String getRegisterType() {
        return registerType;
    }

    /**
     * @param registerType 注册的类型
     */
    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public int getBindPlatform() {
        return bindPlatform;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the long id, five strings, the gender int,
     * two flag bytes, the register type string and bindPlatform.
     */
    protected UserInfo(Parcel in) {
        userId = in.readLong();
        nickname = in.readString();
        avatar = in.readString();
        birthday = in.readString();
        country = in.readString();
        city = in.readString();
        gender = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        isDefaultPortrait = in.readByte() != 0;
        isNewRegister = in.readByte() != 0;
        registerType = in.readString();
        bindPlatform = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout; e.g. country is the fifth value and city the sixth, so
        // swapping only these two lines would swap the two fields on read.
        dest.writeLong(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.birthday);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeInt(this.gender);
        dest.writeByte(this.isDefaultPortrait ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNewRegister ? (byte) 1 : (byte) 0);
        dest.writeString(this.registerType);
        dest.writeInt(this.bindPlatform);
    }

    /**
     * Same order as the Parcel constructor, but it fills this existing instance instead of a new
     * one.
     */
    public void readFromParcel(Parcel source) {
        this.userId = source.readLong();
        this.nickname = source.readString();
        this.avatar = source.readString();
        this.birthday = source.readString();
        this.country = source.readString();
        this.city = source.readString();
        this.gender = source.readInt();
        this.isDefaultPortrait = source.readByte() != 0;
        this.isNewRegister = source.readByte() != 0;
        this.registerType = source.readString();
        this.bindPlatform = source.readInt();
    }

    /**
     * Android reads this static field to rebuild instances; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
