/*
 * Carries a user-state reply as an IM message body holding four optional strings. encode and
 * decode turn them into JSON layered on the base class's own JSON, while the Parcel constructor
 * and writeToParcel copy just these four strings between Android components.
 */
package com.dorvinia.squeak.common.base.bean.im

import android.os.Parcel
import android.os.Parcelable

import com.zentezo.im5.sdk.message.model.MediaMessageContent
import com.zentezo.im5.sdk.message.model.MessageTag

import org.json.JSONException
import org.json.JSONObject

@MessageTag(flag = 3, type = 10021)
class UserStateReplyMsg() : MediaMessageContent(), Parcelable {

    companion object {
        const val OBJECT_NAME = "app:UserStateReplyMsg"

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserStateReplyMsg> {
            override fun createFromParcel(parcel: Parcel): UserStateReplyMsg {
                return UserStateReplyMsg(parcel)
            }

            override fun newArray(size: Int): Array<UserStateReplyMsg?> {
                return arrayOfNulls(size)
            }
        }
    }

    var animationPath: String? = null
    var imageUrl: String? = null
    var senderContent: String? = null
    var receiverContent: String? = null

    /**
     * Reads the strings in the same order writeToParcel writes them, so adding or reordering a
     * field means changing both places together.
     */
    constructor(parcel: Parcel) : this() {
        animationPath = parcel.readString()
        imageUrl = parcel.readString()
        senderContent = parcel.readString()
        receiverContent = parcel.readString()
    }

    override fun decode(contentStr: String?): Boolean {
        try {
            // optString gives an empty string, not null, for a missing key, so {"imageUrl":"a"}
            // leaves animationPath as "". A parse failure is swallowed and leaves the earlier
            // values in place.
            val obj = JSONObject(contentStr)
            animationPath = obj.optString("animationPath")
            imageUrl = obj.optString("imageUrl")
            receiverContent = obj.optString("receiverContent")
            senderContent = obj.optString("senderContent")
        } catch (e: Throwable) {
        }
        // The base class result is returned even when the JSON above failed to parse.
        return super.decode(contentStr)
    }

    override fun encode(): String? {
        try {
            // Starts from the base class JSON so its keys survive, then adds only non-empty
            // fields, so the empty strings that decode makes for missing keys are not written
            // back.
            val obj = JSONObject(super.encode())
            if (!animationPath.isNullOrEmpty()) {
                obj.put("animationPath", animationPath)
            }
            if (!imageUrl.isNullOrEmpty()) {
                obj.put("imageUrl", imageUrl)
            }
            if (!senderContent.isNullOrEmpty()) {
                obj.put("senderContent", senderContent)
            }
            if (!receiverContent.isNullOrEmpty()) {
                obj.put("receiverContent", receiverContent)
            }
            return obj.toString()
        } catch (e: JSONException) {
        }
        return null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(animationPath)
        parcel.writeString(imageUrl)
        parcel.writeString(senderContent)
        parcel.writeString(receiverContent)
    }

    override fun describeContents(): Int {
        return 0
    }


}
