package com.dorvinia.cylavik.quasafen.util

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One record of the "Answer" list in a public DNS JSON response.
 */
class Answer : Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("type")
    var type: Int = 0

    /**
     * Gson fills this from the uppercase TTL key through the annotation, not the property name.
     */
    @SerializedName("TTL")
    var tTL: Int = 0

    @SerializedName("data")
    var data: String? = null
}
