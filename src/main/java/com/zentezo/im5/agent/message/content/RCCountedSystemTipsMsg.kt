/*
 * Carries a counted system tip between JSON bytes and Android parcels. The byte constructor and
 * encode convert to and from a JSON object holding subType, receiverTipsContent, extra and an
 * optional user object. writeToParcel and the parcel constructor move the same values in a fixed
 * order. A missing or null subType becomes 1 on every path, so a round trip never yields null for
 * it. The extra value is kept in customExtra behind the getExtra and setExtra overrides.
 */
package com.zentezo.im5.agent.message.content

import android.os.Parcel
import android.os.Parcelable
import io.rong.imlib.MessageTag
import io.rong.imlib.model.UserInfo
import io.rong.message.MediaMessageContent
import java.io.UnsupportedEncodingException
import org.json.JSONException
import org.json.JSONObject

@MessageTag(
    value = "app:CountedSystemTipsMsg",
    flag = (MessageTag.ISCOUNTED or MessageTag.NONE)
)
class RCCountedSystemTipsMsg : MediaMessageContent {

    var subType: Int? = null
    var receiverTipsContent: String? = null
    var customExtra: String? = null

    constructor()

    /**
     * Any decoding failure is swallowed, so malformed bytes give an object with only the fields
     * set before the error. optString turns an absent key into "", so a payload without "extra"
     * sets customExtra to "", and encode then writes "extra":"" back.
     */
    constructor(byteArray: ByteArray) : this() {
        try {
            val jsonStr: String = String(byteArray, charset("UTF-8"))
            val jsonObject = JSONObject(jsonStr)
            subType = jsonObject.optInt("subType", 1)
            receiverTipsContent = jsonObject.optString("receiverTipsContent")
            customExtra = jsonObject.optString("extra")
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")))
            }
        } catch (ignored: Throwable) {

        }
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("subType", subType ?: 1)
            jsonObj.put("receiverTipsContent", receiverTipsContent)
            if (customExtra != null) {
                jsonObj.put("extra", customExtra)
            }
            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
            }
        } catch (e: JSONException) {
        }

        return try {
            jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
    }

    override fun getExtra(): String? {
        return customExtra
    }

    override fun setExtra(mExtra: String?) {
        this.customExtra = mExtra
    }

    /**
     * The parcel constructor reads subType, tip text, extra and then user info in exactly this
     * order, so any change must be made in both places. A null subType is written as 1.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(subType ?: 1)
        dest.writeString(receiverTipsContent)
        dest.writeString(customExtra)
        dest.writeParcelable(userInfo, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RCCountedSystemTipsMsg> {
        override fun createFromParcel(parcel: Parcel): RCCountedSystemTipsMsg {
            return RCCountedSystemTipsMsg(parcel)
        }

        override fun newArray(size: Int): Array<RCCountedSystemTipsMsg?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        subType = parcel.readInt()
        receiverTipsContent = parcel.readString()
        this.customExtra = parcel.readString()
        setUserInfo(parcel.readParcelable(UserInfo::class.java.classLoader))
    }
}
