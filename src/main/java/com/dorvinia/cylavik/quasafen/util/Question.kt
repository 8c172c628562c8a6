package com.dorvinia.cylavik.quasafen.util

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The "Question" of a public DNS JSON response: the name asked for and the record type.
 */
class Question : Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("type")
    var type: Int = 0
}
