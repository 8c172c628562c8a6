/*
 * Models a response envelope with a numeric code, a message and a Data payload. The defaults of
 * -1, empty text and an empty Data stay until Gson fills them in.
 */
package com.zentezo.quasafen.dispatchcenter.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RespResources : Serializable {
    @SerializedName("code")
    var code: Int = -1

    @SerializedName("msg")
    var msg: String = ""

    @SerializedName("data")
    var data: Data = Data()

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
