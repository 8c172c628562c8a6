/*
 * Carries an image picked for a message between Android components: the original and thumbnail
 * URIs, pixel width and height, and the isOrigin flag.
 */
package com.dorvinia.squeak.im.im.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageMessageInfo implements Parcelable {

    public Uri originUri;
    public Uri thumbUri;
    public int width;
    public int height;
    public boolean isOrigin;

    public ImageMessageInfo(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order thumb, origin, width, height, flag must match the reads in the Parcel
        // constructor; swapping either side mixes up the two URIs.
        dest.writeParcelable(this.thumbUri, flags);
        dest.writeParcelable(this.originUri, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // The flag is stored as byte 1 or 0, and reading treats any nonzero byte as true.
        dest.writeByte((byte) (this.isOrigin ? 1 : 0));
    }

    protected ImageMessageInfo(Parcel in) {
        this.thumbUri = in.readParcelable(Uri.class.getClassLoader());
        this.originUri = in.readParcelable(Uri.class.getClassLoader());
        this.width = in.readInt();
        this.height = in.readInt();
        this.isOrigin = in.readByte() != 0;
    }

    public static final Creator<ImageMessageInfo> CREATOR = new Creator<ImageMessageInfo>() {
        @Override
        public ImageMessageInfo createFromParcel(Parcel source) {
            return new ImageMessageInfo(source);
        }

        @Override
        public ImageMessageInfo[] newArray(int size) {
            return new ImageMessageInfo[size];
        }
    };
}
