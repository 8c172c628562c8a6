/*
 * Defines a custom IM message type for a GIF. It records an id plus URLs, byte sizes and
 * dimensions for its preview, original and still versions. Its fields move as JSON: decode reads
 * keys from the content string, and encode adds them to the base class's JSON. They also move
 * through a Parcel: writeToParcel and the Parcel constructor must handle the twelve values in the
 * same order.
 */
package com.dorvinia.squeak.common.base.bean.im

import android.os.Parcel
import android.os.Parcelable
import com.zentezo.im5.sdk.message.model.MediaMessageContent
import com.zentezo.im5.sdk.message.model.MessageTag
import io.rong.common.ParcelUtils
import kotlin.jvm.JvmField
import org.json.JSONException
import org.json.JSONObject

@MessageTag(flag = 3, type = 10023)
class GifImgMsg: MediaMessageContent, Parcelable {

    companion object {
        const val OBJECT_NAME = "app:GifImgMsg"
        /**
         * Android uses this creator to rebuild instances from a Parcel, by way of the Parcel
         * constructor.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<GifImgMsg> {
            override fun createFromParcel(parcel: Parcel): GifImgMsg {
                return GifImgMsg(parcel)
            }

            override fun newArray(size: Int): Array<GifImgMsg?> = arrayOfNulls(size)

        }
    }
    /**
     * Each of the three versions has its own URL. The preview keeps only width and height. The
     * original and the still each also record a byte size.
     */
    var gifId: String? = ""
    var previewUrl : String? = ""
    var originalUrl : String? = ""
    var stillUrl : String? = ""
    var originalSize : Long = 0L
    var width : Int = 0
    var height : Int = 0
    var originalWidth : Int = 0
    var originalHeight : Int = 0
    var stillSize : Long = 0L
    var stillWidth : Int = 0
    var stillHeight : Int = 0

    constructor() {
    }

    override fun decode(contentStr: String): Boolean {
        // If contentStr is malformed, the error is swallowed and the fields keep their earlier
        // values, but the base class still decodes the same string.
        kotlin.runCatching {
            val jsonObject = JSONObject(contentStr)
            // optString gives an empty string for a missing key, so after decoding the string
            // fields are never null. Missing numeric keys become 0.
            gifId = jsonObject.optString("gifId")
            previewUrl = jsonObject.optString("previewUrl")
            originalUrl = jsonObject.optString("originalUrl")
            originalSize = jsonObject.optLong("originalSize")
            width = jsonObject.optInt("width")
            height = jsonObject.optInt("height")
            originalWidth = jsonObject.optInt("originalWidth")
            originalHeight = jsonObject.optInt("originalHeight")

            stillUrl = jsonObject.optString("stillUrl")
            stillSize = jsonObject.optLong("stillSize")
            stillWidth = jsonObject.optInt("stillWidth")
            stillHeight = jsonObject.optInt("stillHeight")
        }
        return super.decode(contentStr)
    }

    override fun encode(): String? {
        return try {
            // The keys are added on top of the base class's own JSON. A JSONException at any step
            // makes encode return null instead of a partial string.
            val jsonObject = JSONObject(super.encode())
            // Null strings are sent as empty strings, so every key is always present in the
            // encoded output.
            jsonObject.put("gifId", gifId ?: "")
            jsonObject.put("previewUrl", previewUrl ?: "")
            jsonObject.put("originalUrl", originalUrl ?: "")
            jsonObject.put("originalSize", originalSize)
            jsonObject.put("width", width)
            jsonObject.put("height", height)
            jsonObject.put("originalWidth", originalWidth)
            jsonObject.put("originalHeight", originalHeight)

            jsonObject.put("stillUrl", stillUrl ?: "")
            jsonObject.put("stillSize", stillSize)
            jsonObject.put("stillWidth", stillWidth)
            jsonObject.put("stillHeight", stillHeight)
            jsonObject.toString()
        } catch (e: JSONException) {
            null
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The twelve values are written in a fixed order. A new field must go in at the same position
     * here and in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ParcelUtils.writeToParcel(parcel, gifId);
        ParcelUtils.writeToParcel(parcel, previewUrl);
        ParcelUtils.writeToParcel(parcel, originalUrl);
        ParcelUtils.writeToParcel(parcel, originalSize);
        ParcelUtils.writeToParcel(parcel, width);
        ParcelUtils.writeToParcel(parcel, height);
        ParcelUtils.writeToParcel(parcel, originalWidth);
        ParcelUtils.writeToParcel(parcel, originalHeight);
        ParcelUtils.writeToParcel(parcel, stillUrl)
        ParcelUtils.writeToParcel(parcel, stillSize);
        ParcelUtils.writeToParcel(parcel, stillWidth);
        ParcelUtils.writeToParcel(parcel, stillHeight);
    }

    /**
     * The reads follow the order of writeToParcel exactly. One mismatch would shift every later
     * field, for example putting the width value into height.
     */
    constructor(parcel: Parcel) : this() {
        gifId = ParcelUtils.readFromParcel(parcel);
        previewUrl = ParcelUtils.readFromParcel(parcel);
        originalUrl = ParcelUtils.readFromParcel(parcel)
        originalSize = ParcelUtils.readLongFromParcel(parcel)
        width = ParcelUtils.readIntFromParcel(parcel)
        height = ParcelUtils.readIntFromParcel(parcel)
        originalWidth = ParcelUtils.readIntFromParcel(parcel)
        originalHeight = ParcelUtils.readIntFromParcel(parcel)
        stillUrl = ParcelUtils.readFromParcel(parcel)
        stillSize = ParcelUtils.readLongFromParcel(parcel)
        stillWidth = ParcelUtils.readIntFromParcel(parcel)
        stillHeight = ParcelUtils.readIntFromParcel(parcel)
    }

}
