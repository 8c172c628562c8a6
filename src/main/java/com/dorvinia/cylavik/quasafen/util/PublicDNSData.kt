/*
 * Gson-mapped model of a public DNS JSON response: the status code, the header flags as booleans,
 * the question, and a list of Answer records that stays null when the JSON has no Answer key.
 */
package com.dorvinia.cylavik.quasafen.util

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PublicDNSData : Serializable {
    @SerializedName("Status")
    var status: Int = 0

    @SerializedName("TC")
    var tC: Boolean = false

    @SerializedName("RD")
    var rD: Boolean = false

    @SerializedName("RA")
    var rA: Boolean = false

    @SerializedName("AD")
    var aD: Boolean = false

    @SerializedName("CD")
    var cD: Boolean = false

    @SerializedName("Question")
    var question: Question? = null

    @SerializedName("Answer")
    var answer: List<Answer>? = null
}
