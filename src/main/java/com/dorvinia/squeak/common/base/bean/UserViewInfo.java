/*
 * Carries one preview picture's address, thumbnail bounds, video address and fallback address, and
 * sends them across components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order. CREATOR is how the platform rebuilds the object on the receiving side, and
 * newArray gives it typed arrays.
 */
package com.dorvinia.squeak.common.base.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One picture handed to the picture preview: its url and the on-screen bounds of its thumbnail.
 */
public class UserViewInfo implements IThumbViewInfo {
    private String url;
    private Rect mBounds;
    /**
     * No setter fills videoUrl; only the Parcel constructor sets it, so an object built from a url
     * alone returns null from getVideoUrl.
     */
    private String videoUrl;
    /** The picture shown when the url cannot be loaded (the local copy of a sent picture). */
    private String errorUrl;

    public UserViewInfo(String url) {
        this.url = url;
    }

    /**
     * Reads in exactly the order writeToParcel writes: url, bounds, videoUrl, errorUrl. Rect's
     * class loader is passed so the nested Rect can be rebuilt; reordering either side shifts
     * every later field.
     */
    protected UserViewInfo(Parcel in) {
        this.url = in.readString();
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
        this.videoUrl = in.readString();
        this.errorUrl = in.readString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        this.mBounds = bounds;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeParcelable(this.mBounds, flags);
        dest.writeString(this.videoUrl);
        dest.writeString(this.errorUrl);
    }

    public static final Parcelable.Creator<UserViewInfo> CREATOR = new Parcelable.Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
