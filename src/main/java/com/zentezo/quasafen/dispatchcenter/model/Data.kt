/*
 * Holds a dispatch payload: a list of request-response URL strings and a list of push entries.
 * Gson maps both to JSON keys, and toString renders the object back as JSON.
 */
package com.zentezo.quasafen.dispatchcenter.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Data : Serializable {
    @SerializedName("reqResp")
    var reqResp:  MutableList<String> = arrayListOf()

    @SerializedName(PUSH)
    var push: List<Proxy> = arrayListOf()

    override fun toString(): String {
        return Gson().toJson(this)
    }

    companion object {
        const val REQ_RESP = "req-resp"

        const val PUSH = "push"
    }
}
