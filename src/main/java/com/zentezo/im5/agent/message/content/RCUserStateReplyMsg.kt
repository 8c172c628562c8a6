/*
 * Carries a user state reply with an animation path, an image URL, separate sender and receiver
 * texts, optional user info and an extra string. encode writes only the non-empty text fields into
 * JSON, and the byte constructor reads them back with defaults. The parcel pair copies all values
 * in a fixed order, with user info placed before extra. The extra value lives in customExtra
 * behind the getExtra and setExtra overrides.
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
    value = "app:UserStateReplyMsg",
    flag = (MessageTag.ISCOUNTED or MessageTag.NONE)
)
class RCUserStateReplyMsg : MediaMessageContent {

    var animationPath: String? = null  //动画path
    var imageUrl: String? = null  //图片地址
    var senderContent: String? = null  //发送方内容
    var receiverContent: String? = null //接收方内容
    var customExtra: String? = null


    constructor()

    /**
     * Failures are swallowed, including a "user" value that is not a JSON object. Text keys are
     * read with optString, so an absent key becomes "" rather than null. User info is set only
     * when a "user" key is present.
     */
    constructor(byteArray: ByteArray) : this() {
        try {
            val jsonStr: String = String(byteArray, charset("UTF-8"))
            val jsonObject = JSONObject(jsonStr)
            animationPath = jsonObject.optString("animationPath")
            imageUrl = jsonObject.optString("imageUrl")
            receiverContent = jsonObject.optString("receiverContent")
            senderContent = jsonObject.optString("senderContent")
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")))
            }
            customExtra = jsonObject.optString("extra")
        } catch (ignored: Throwable) {

        }
    }


    /**
     * Null and empty text fields are skipped, so null and "" encode the same way and both decode
     * as "". Extra, by contrast, is written whenever it is non-null, even when empty.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            if (!animationPath.isNullOrEmpty()) {
                jsonObj.put("animationPath", animationPath)
            }
            if (!imageUrl.isNullOrEmpty()) {
                jsonObj.put("imageUrl", imageUrl)
            }
            if (!senderContent.isNullOrEmpty()) {
                jsonObj.put("senderContent", senderContent)
            }
            if (!receiverContent.isNullOrEmpty()) {
                jsonObj.put("receiverContent", receiverContent)
            }
            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
            }
            if (customExtra != null) {
                jsonObj.put("extra", customExtra)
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
     * User info sits between receiverContent and customExtra, and the parcel constructor reads in
     * this same order. Moving a write without moving its matching read misaligns every later
     * value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(animationPath)
        dest.writeString(imageUrl)
        dest.writeString(senderContent)
        dest.writeString(receiverContent)
        dest.writeParcelable(userInfo, flags)
        dest.writeString(customExtra)

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RCUserStateReplyMsg> {
        override fun createFromParcel(parcel: Parcel): RCUserStateReplyMsg {
            return RCUserStateReplyMsg(parcel)
        }

        override fun newArray(size: Int): Array<RCUserStateReplyMsg?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        animationPath = parcel.readString()
        imageUrl = parcel.readString()
        senderContent = parcel.readString()
        receiverContent = parcel.readString()
        setUserInfo(parcel.readParcelable(UserInfo::class.java.classLoader))
        customExtra = parcel.readString()
    }

}
