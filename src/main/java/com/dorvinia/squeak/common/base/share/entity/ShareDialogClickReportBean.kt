/*
 * Holds the details of a click on a share dialog element and passes them between Android
 * components as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so any added or reordered field must change both together. CREATOR
 * always rebuilds the base class, so a parcelled subclass comes back as
 * ShareDialogClickReportBean.
 */
package com.dorvinia.squeak.common.base.share.entity

import android.os.Parcel
import android.os.Parcelable
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType

open class ShareDialogClickReportBean : Parcelable {

    @ShareUrlReqType
    val type: Int

    val pageBusinessId: String?

    val elementBusinessType: String

    val isSystemDialog: Boolean

    val reportJson: String?

    val elementBusinessId: Long?

    var elementBusinessContent: String?

    val businessNum: Int?

    constructor(
        @ShareUrlReqType
        type: Int,
        pageBusinessId: String?,
        elementBusinessType: String,
        isSystemDialog: Boolean,
        reportJson: String? = null,
        elementBusinessId: Long? = null,
        elementBusinessContent: String? = null,
        businessNum: Int? = null
    ) {
        this.type = type
        this.pageBusinessId = pageBusinessId
        this.elementBusinessType = elementBusinessType
        this.isSystemDialog = isSystemDialog
        this.reportJson = reportJson
        this.elementBusinessId = elementBusinessId
        this.elementBusinessContent = elementBusinessContent
        this.businessNum = businessNum
    }

    constructor(parcel: Parcel) {
        type = parcel.readInt()
        pageBusinessId = parcel.readString()
        // A null string read back becomes an empty string, which keeps this field non-null after a
        // round trip.
        elementBusinessType = parcel.readString() ?: ""
        // The boolean travels as one byte: 1 for true, 0 for false, and any nonzero byte reads as
        // true.
        isSystemDialog = parcel.readByte() != 0.toByte()
        reportJson = parcel.readString()
        // writeValue/readValue keep null distinct from a number; the safe cast yields null if the
        // stored value is not a Long.
        elementBusinessId = parcel.readValue(Long::class.java.classLoader) as? Long
        elementBusinessContent = parcel.readString()
        businessNum = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(pageBusinessId)
        parcel.writeString(elementBusinessType)
        // The byte written here must match the nonzero check in the parcel constructor.
        parcel.writeByte(if (isSystemDialog) 1 else 0)
        parcel.writeString(reportJson)
        parcel.writeValue(elementBusinessId)
        parcel.writeString(elementBusinessContent)
        parcel.writeValue(businessNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareDialogClickReportBean> {
        override fun createFromParcel(parcel: Parcel): ShareDialogClickReportBean {
            return ShareDialogClickReportBean(parcel)
        }

        override fun newArray(size: Int): Array<ShareDialogClickReportBean?> {
            return arrayOfNulls(size)
        }
    }
}
