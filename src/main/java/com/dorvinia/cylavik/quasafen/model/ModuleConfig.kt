/*
 * One entry of a gray config result: a code defaulting to -1, an optional version and nested
 * Config.
 */
package com.dorvinia.cylavik.quasafen.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ModuleConfig : Serializable {
    @SerializedName("code")
    val code : Int ? = -1

    @SerializedName("version")
    val version: Int? = null

    @SerializedName("configs")
    val configs: Config? = null
}
