/*
 * Parcelable holder of an expiry time and a byte payload, used by the MMKV cache to store each
 * entry as one value.
 */
package com.dorvinia.cylavik.quasafen.cache

import android.os.Parcel
import android.os.Parcelable

class CacheItem : Parcelable {
    var mExpireTime: Long = 0
    lateinit var mData: ByteArray

    constructor() {}

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side alone breaks
     * decoding of stored entries.
     */
    private constructor(`in`: Parcel) {
        mExpireTime = `in`.readLong()
        mData = `in`.createByteArray()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(mExpireTime)
        dest.writeByteArray(mData)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CacheItem> = object : Parcelable.Creator<CacheItem> {
            override fun createFromParcel(`in`: Parcel): CacheItem {
                return CacheItem(`in`)
            }

            override fun newArray(size: Int): Array<CacheItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
