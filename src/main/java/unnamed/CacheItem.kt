/*
 * Parcelable cache entry that pairs a byte payload with the time after which it expires.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class CacheItem() : Parcelable {

    var expireTime: Long = 0
    lateinit var mData: ByteArray

    /**
     * Reads the fields in the same order writeToParcel writes them, expiry first; the !! throws if
     * the parcel holds a null array.
     */
    private constructor(parcel: Parcel) : this() {
        expireTime = parcel.readLong()
        mData = parcel.createByteArray()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(expireTime)
        parcel.writeByteArray(mData)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the class exposes the static field Android reads when rebuilding an item
     * from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<CacheItem> {
        override fun createFromParcel(parcel: Parcel): CacheItem {
            return CacheItem(parcel)
        }

        override fun newArray(size: Int): Array<CacheItem?> {
            return arrayOfNulls(size)
        }
    }
}
