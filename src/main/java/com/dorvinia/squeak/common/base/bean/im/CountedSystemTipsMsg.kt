/*
 * Defines a custom IM message type that carries a sub-type code and optional tip text for the
 * receiver. It moves by two routes. One is JSON: decode reads from the JSON string and encode adds
 * its keys to the base class's JSON. The other is a Parcel: writeToParcel and the Parcel
 * constructor must use the same field order.
 */
package com.dorvinia.squeak.common.base.bean.im

import android.os.Parcel
import android.os.Parcelable
import com.zentezo.im5.sdk.message.model.MediaMessageContent
import com.zentezo.im5.sdk.message.model.MessageTag
import kotlin.jvm.JvmField
import org.json.JSONException
import org.json.JSONObject

@MessageTag(flag = 3, type = 10022)
class CountedSystemTipsMsg: MediaMessageContent, Parcelable {

    companion object {
        const val OBJECT_NAME = "app:CountedSystemTipsMsg"
        const val SUB_TYPE_NORMAL = 1
        const val SUB_TYPE_CREATE_GROUP_WELCOME_TIPS = 2

        @JvmField val CREATOR = object : Parcelable.Creator<CountedSystemTipsMsg> {
            override fun createFromParcel(parcel: Parcel): CountedSystemTipsMsg {
                return CountedSystemTipsMsg(parcel)
            }

            override fun newArray(size: Int): Array<CountedSystemTipsMsg?> = arrayOfNulls(size)

        }
    }

    var subType: Int? = null
    var receiverTipsContent : String? = null

    constructor() {
    }

    override fun decode(contentStr: String): Boolean {
        // If contentStr is malformed, the error is swallowed and the fields keep their earlier
        // values, but the base class still decodes the same string.
        kotlin.runCatching {
            val jsonObject = JSONObject(contentStr)
            // optInt gives 0 when the key is missing, so such a message ends up with subType 0,
            // not SUB_TYPE_NORMAL.
            subType = jsonObject.optInt("subType")
            receiverTipsContent = jsonObject.optString("receiverTipsContent")
        }
        return super.decode(contentStr)
    }

    override fun encode(): String? {
        return try {
            val jsonObject = JSONObject(super.encode())
            // A null subType is sent as SUB_TYPE_NORMAL (1). receiverTipsContent is left out of
            // the JSON when it is null.
            jsonObject.put("subType", subType ?: SUB_TYPE_NORMAL)
            receiverTipsContent?.let {
                jsonObject.put("receiverTipsContent", it)
            }
            jsonObject.toString()
        } catch (e: JSONException) {
            null
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The field order here must match the reads in the Parcel constructor below.
        dest.writeValue(subType ?: SUB_TYPE_NORMAL)
        dest.writeString(receiverTipsContent)
    }

    constructor(parcel: Parcel) : this() {
        subType = parcel.readValue(Int::class.java.classLoader) as? Int
        receiverTipsContent = parcel.readString()
    }

}
