/*
 * Holds one file's name, bucket name, path, content Uri and byte length as a Parcelable value;
 * CREATOR rebuilds it through the Parcel constructor, which reads the fields back in the order
 * writeToParcel writes them.
 */
package com.zentezo.component.externalscoped

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class FileInfo(
        val name: String?,
        val bucketName: String?,
        val path: String?,
        val uri: Uri?,
        val length: Long
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly; swapping any two would hand later fields
     * the wrong values or corrupt the read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(bucketName)
        parcel.writeString(path)
        parcel.writeParcelable(uri, flags)
        parcel.writeLong(length)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileInfo> {
        override fun createFromParcel(parcel: Parcel): FileInfo {
            return FileInfo(parcel)
        }

        override fun newArray(size: Int): Array<FileInfo?> {
            return arrayOfNulls(size)
        }
    }


}
