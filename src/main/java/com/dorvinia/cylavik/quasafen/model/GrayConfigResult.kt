/*
 * Gson-mapped response envelope with a result code, a message and a map from string keys to
 * ModuleConfig entries.
 */
package com.dorvinia.cylavik.quasafen.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.HashMap

class GrayConfigResult : Serializable {

    @SerializedName("rcode")
    val rcode: Int? = null

    @SerializedName("msg")
    val msg: String? = null

    @SerializedName("data")
    val data: HashMap<String, ModuleConfig>? = null

}
