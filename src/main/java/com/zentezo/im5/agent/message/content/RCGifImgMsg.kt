/*
 * Carries a GIF message made of three images: a preview, the original and a still image, each with
 * its own URL, size or dimensions. The byte constructor and encode convert the twelve fields to
 * and from a flat JSON object. writeToParcel and the parcel constructor copy the same twelve
 * fields through ParcelUtils in one fixed order. Neither format carries user info or an extra
 * string.
 */
package com.zentezo.im5.agent.message.content

import android.os.Parcel
import android.os.Parcelable
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.message.MediaMessageContent
import java.io.UnsupportedEncodingException
import org.json.JSONException
import org.json.JSONObject

@MessageTag(
    value = "app:GifMsg",
    flag = (MessageTag.ISCOUNTED or MessageTag.NONE)
)
class RCGifImgMsg : MediaMessageContent {

    /**
     * The string fields start as "", and encode writes "" in place of null, so its JSON always
     * contains the id and all three URL keys.
     */
    var gifId: String? = ""
    var previewUrl: String? = ""
    var originalUrl: String? = ""
    var stillUrl: String? = ""

    /**
     * Sizes and dimensions default to 0, and decoding also leaves 0 when a key is missing or not
     * numeric. For example, a payload without "stillSize" gives stillSize = 0.
     */
    var originalSize: Long = 0 //图片大小
    var width: Int = 0 //预览图宽度
    var height: Int = 0 //预览图高度
    var originalWidth: Int = 0
    var originalHeight: Int = 0
    var stillSize: Long = 0 //静态图大小
    var stillWidth: Int = 0 //静态图宽度
    var stillHeight: Int = 0 //静态图高度


    constructor()

    /**
     * Every key is read with an opt getter, so a valid JSON object with absent keys still yields a
     * complete object filled with defaults. Errors are swallowed, so text that is not a JSON
     * object leaves every field at its initial value.
     */
    constructor(byteArray: ByteArray) : this() {
        try {
            val jsonStr: String = String(byteArray, charset("UTF-8"))
            val jsonObject = JSONObject(jsonStr)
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
        } catch (ignored: Throwable) {

        }
    }

    /**
     * Every field is written unconditionally, so decoding this output restores each numeric value,
     * and a null URL or id comes back as "".
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("gifId", gifId ?: "")
            jsonObj.put("previewUrl", previewUrl ?: "")
            jsonObj.put("originalUrl", originalUrl ?: "")
            jsonObj.put("originalSize", originalSize)
            jsonObj.put("width", width)
            jsonObj.put("height", height)
            jsonObj.put("originalWidth", originalWidth)
            jsonObj.put("originalHeight", originalHeight)
            jsonObj.put("stillUrl", stillUrl ?: "")
            jsonObj.put("stillSize", stillSize)
            jsonObj.put("stillWidth", stillWidth)
            jsonObj.put("stillHeight", stillHeight)

        } catch (e: JSONException) {
        }

        return try {
            jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * This order is the contract with the parcel constructor below. It reads string, string,
     * string, long, four ints, string, long and two ints in the same sequence. Reordering one side
     * shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelUtils.writeToParcel(dest, gifId)
        ParcelUtils.writeToParcel(dest, previewUrl)
        ParcelUtils.writeToParcel(dest, originalUrl)
        ParcelUtils.writeToParcel(dest, originalSize)
        ParcelUtils.writeToParcel(dest, width)
        ParcelUtils.writeToParcel(dest, height)
        ParcelUtils.writeToParcel(dest, originalWidth)
        ParcelUtils.writeToParcel(dest, originalHeight)
        ParcelUtils.writeToParcel(dest, stillUrl)
        ParcelUtils.writeToParcel(dest, stillSize)
        ParcelUtils.writeToParcel(dest, stillWidth)
        ParcelUtils.writeToParcel(dest, stillHeight)

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RCGifImgMsg> {
        override fun createFromParcel(parcel: Parcel): RCGifImgMsg {
            return RCGifImgMsg(parcel)
        }

        override fun newArray(size: Int): Array<RCGifImgMsg?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each position uses the typed ParcelUtils reader that matches the writer used for it in
     * writeToParcel.
     */
    constructor(`in`: Parcel) : this() {
        gifId = ParcelUtils.readFromParcel(`in`)
        previewUrl = ParcelUtils.readFromParcel(`in`)
        originalUrl = ParcelUtils.readFromParcel(`in`)
        originalSize = ParcelUtils.readLongFromParcel(`in`)
        width = ParcelUtils.readIntFromParcel(`in`)
        height = ParcelUtils.readIntFromParcel(`in`)
        originalWidth = ParcelUtils.readIntFromParcel(`in`)
        originalHeight = ParcelUtils.readIntFromParcel(`in`)
        stillUrl = ParcelUtils.readFromParcel(`in`)
        stillSize = ParcelUtils.readLongFromParcel(`in`)
        stillWidth = ParcelUtils.readIntFromParcel(`in`)
        stillHeight = ParcelUtils.readIntFromParcel(`in`)
    }
}
