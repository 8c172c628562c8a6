/*
 * Carries the profile and credentials from a third-party login between Android components as a
 * Parcelable. Its binding data travels nested as the Bundle that BindPlatform builds.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, with userId
 * first and the binding Bundle last.
 */
package com.dorvinia.squeak.login_tiya.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方用户登陆后缓存的用户数据
 */
public class ThirdPlatformUserData implements Parcelable {

    public int network;
    public String platname;
    public String nickname;
    public String cover;
    /**
     * gender is not written to the Parcel or read from it, so a copy that comes from a Parcel has
     * it null.
     */
    public Gender gender;
    public String userId;
    public String smsCode;
    public String token;
    public BindPlatform bindPlatform;

    public enum Gender {
        GENDER_NONE, GENDER_MALE, GENDER_FEMALE
    }

    public ThirdPlatformUserData() {
    }

    @Override
    public String toString() {
        return "RegisterProfileData [network=" + network + ", platname=" + platname + ", nickname=" + nickname + ", cover="
                + cover + ", gender=" + gender + "]";
    }

    protected ThirdPlatformUserData(Parcel in) {
        userId = in.readString();
        network = in.readInt();
        platname = in.readString();
        nickname = in.readString();
        cover = in.readString();
        smsCode = in.readString();
        token = in.readString();
        // Rebuilds the binding from the Bundle that putToBundle wrote, using this class's loader
        // to unparcel it.
        bindPlatform = new BindPlatform(in.readBundle(ThirdPlatformUserData.class.getClassLoader()));
    }

    public static final Creator<ThirdPlatformUserData> CREATOR = new Creator<ThirdPlatformUserData>() {
        @Override
        public ThirdPlatformUserData createFromParcel(Parcel in) {
            return new ThirdPlatformUserData(in);
        }

        @Override
        public ThirdPlatformUserData[] newArray(int size) {
            return new ThirdPlatformUserData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(network);
        dest.writeString(platname);
        dest.writeString(nickname);
        dest.writeString(cover);
        dest.writeString(smsCode);
        dest.writeString(token);
        // bindPlatform must be non-null here, or writing throws NullPointerException.
        dest.writeBundle(bindPlatform.putToBundle());
    }
}
